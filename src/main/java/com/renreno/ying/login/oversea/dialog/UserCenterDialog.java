/*
 * Builds the user-center dialog: a centred 340×300 dp window whose inflated layout holds fixed
 * rows for password change, policy, terms, logout and account deletion, plus a grid of link
 * buttons generated from the list OverseaLogic returns. onCreate wires the fixed rows to this
 * dialog's onClick, fetches the link list and hands it to initViewData. initViewData walks the
 * list from its end, adding a two-cell row from initDoubleView for each pair and a one-cell row
 * from initSingleView for a leftover first item. Every generated cell shows an icon from
 * ImgHttpUtils and a title from getTitleName, and opens its own jump URL through startBrowser.
 * refresh toggles the account row from OverseaSP state and depends on views bound in onCreate.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreno.ying.base.utils.ImgHttpUtils;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.PhoneUtils;
import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.bean.UhLinks;

import java.util.List;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Prefix plus simple class name, so log lines read "YingOS-UserCenterDialog".
     */
    public static String TAG = "YingOS-" + UserCenterDialog.class.getSimpleName();


    /**
     * Used by dip2px, by every view built in code, by resource lookups and to launch the browser
     * intent.
     */
    Context context;
    TextView emailTV;
    /**
     * Receives the generated link rows; it is bound in onCreate just before initViewData adds to
     * it.
     */
    LinearLayout configLl;
    /**
     * Row shown or hidden by refresh; it stays null until onCreate has run.
     */
    LinearLayout accountLl;

    /**
     * Link entries read from OverseaLogic in onCreate; initViewData and the row builders only read
     * it.
     */
    private List<UhLinks> list;

    /**
     * Sizes and centres the window and makes its background transparent before inflating the
     * layout, so only the layout's own drawing shows. At a density of 2.0 the window comes out 680
     * by 600 pixels.
     */
    public UserCenterDialog(Context context) {
        super(context);
        // Has to be assigned before the dip2px calls below, which read the display density through
        // this field.
        this.context = context;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dip2px(340);
        params.height = dip2px(300);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(getLayoutId("yingos_dialog_user_center"));
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds positive results to the nearest pixel. At density 1.5, 15 dp gives 22.5 +
     * 0.5 = 23.0, so 23, and 22 dp gives 33.0 + 0.5 = 33.5, so 33.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These five fixed rows route to this dialog's onClick; the generated link cells get their
        // own listeners in initDoubleView and initSingleView.
        findViewById("yingos_ll_center_pwd").setOnClickListener(this);
        findViewById("yingos_ll_center_policy").setOnClickListener(this);
        findViewById("yingos_ll_center_agreement").setOnClickListener(this);
        findViewById("yingos_ll_center_logout").setOnClickListener(this);
        findViewById("yingos_ll_center_deletion").setOnClickListener(this);
        accountLl = (LinearLayout) findViewById("yingos_ll_account");
        configLl = (LinearLayout) findViewById("yingos_ll_center");
        // Read once per onCreate. initViewData calls size() on it straight away, so a list has to
        // come back; an empty list simply adds no rows.
        list = OverseaLogic.getInstance().getUhLinksData();
        initViewData();
    }

    /**
     * Pairs items from the tail. i starts at size; each pass with i > 1 builds a row from item i-1
     * (left) and item i-2 (right), then steps i down once more so the loop's own decrement moves
     * past the right item. Five links give rows (4,3), (2,1) and then a single row for item 0.
     * Four links give (3,2) and (1,0). Rows therefore appear in reverse list order, and with an
     * odd count the first item ends up alone in the last row.
     */
    private void initViewData() {
        Log.d(TAG, "initViewData: " + list.size());
        for (int i = list.size(); i > 0; i--) {
            Log.d(TAG, "initViewData for : " + i);
            if (i > 1) {
                UhLinks uhLinksLeft = list.get(i - 1);
                UhLinks uhLinksRight = list.get(i - 2);
                configLl.addView(initDoubleView(uhLinksLeft, uhLinksRight));
                // Together with the loop's i-- this lowers i by two for each pair.
                i = i - 1;
                Log.d(TAG, "initViewData for --  : " + i);
            } else {
                UhLinks uhLinks = list.get(i - 1);
                configLl.addView(initSingleView(uhLinks));
                Log.d(TAG, "initViewData for esle : " + i);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    /**
     * Builds one horizontal row of two 150×30 dp cells. Each cell is an icon and a title on the
     * gray button background, and each opens its own item's jump URL when tapped. With the row's
     * 10 dp left margin and the right cell's 15 dp gap, the row spans 10 + 150 + 15 + 150 = 325 dp
     * of the 340 dp dialog width.
     */
    private LinearLayout initDoubleView(UhLinks uhLinksLeft, UhLinks uhLinksRight) {


        //外面总的布局
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp left and 18 dp top margins match initSingleView's, so single and double rows
        // line up.
        mainParams.setMargins(dip2px(10), dip2px(18), 0, 0);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        //左边的布局
        LinearLayout linearLayoutLeft = new LinearLayout(context);
        linearLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
        //内容居中
        linearLayoutLeft.setGravity(Gravity.CENTER);
        //用背景来代替button 以及点击事件
        linearLayoutLeft.setBackgroundResource(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_gray"));
        // The width and height set again below equal the constructor arguments, so the cell stays
        // 150×30 dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(dip2px(150), dip2px(30));
        lp1.height = dip2px(30);
        lp1.width = dip2px(150);
        linearLayoutLeft.setLayoutParams(lp1);
        //左边布局里边的ImagView
        ImageView imageViewLeft = new ImageView(context);
        // The bitmap is requested while the view is being built, using the item's icon URL, and
        // whatever getBitmap returns is set as is.
        imageViewLeft.setImageBitmap(ImgHttpUtils.getInstance().getBitmap(context, uhLinksLeft.getIcon_url()));
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.height = dip2px(22);
        layoutParamsLeft.width = dip2px(22);
        layoutParamsLeft.setMargins(dip2px(4), 0, 0, 0);
        imageViewLeft.setLayoutParams(layoutParamsLeft);
        // 5 dp padding on each side of the 22 dp box leaves 12 dp for the image itself.
        imageViewLeft.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        linearLayoutLeft.addView(imageViewLeft);


        //左边布局里边的TextView
        TextView textViewLeft = new TextView(context);
        textViewLeft.setText(getTitleName(uhLinksLeft));
        // Alpha 0xCC is 204 of 255, so the text is white at about 80 % opacity; the size of 12 is
        // in sp.
        textViewLeft.setTextColor(0xCCFFFFFF);
        textViewLeft.setTextSize(12);
        textViewLeft.setBackground(null);
        textViewLeft.setGravity(Gravity.CENTER_VERTICAL);
        textViewLeft.setPadding(dip2px(6), 0, 0, 0);
        LinearLayout.LayoutParams textParamsLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParamsLeft.height = dip2px(30);
        // Icon 22 dp plus its 4 dp margin plus this 120 dp text is 146 dp, which fits inside the
        // 150 dp cell.
        textParamsLeft.width = dip2px(120);
        textViewLeft.setLayoutParams(textParamsLeft);

        // The listener captures uhLinksLeft, so this cell always opens the link it was built for.
        linearLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: " + uhLinksLeft.getJump_url());
                startBrowser(uhLinksLeft.getJump_url());
            }
        });

        linearLayoutLeft.addView(textViewLeft);

        //将左边布局添加到外面总布局
        mainLayout.addView(linearLayoutLeft);


        //右边的布局
        LinearLayout linearLayoutRight = new LinearLayout(context);
        linearLayoutRight.setOrientation(LinearLayout.HORIZONTAL);
        //内容居中
        linearLayoutRight.setGravity(Gravity.CENTER);
        //用背景来代替button 以及点击事件
        linearLayoutRight.setBackgroundResource(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_gray"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(150), dip2px(30));
        lp.height = dip2px(30);
        lp.width = dip2px(150);
        // This 15 dp left margin is the gap between the two cells; the left cell has none.
        lp.setMargins(dip2px(15), 0, 0, 0);
        linearLayoutRight.setLayoutParams(lp);
        //右边布局里边的ImagView
        ImageView imageViewRight = new ImageView(context);
        imageViewRight.setImageBitmap(ImgHttpUtils.getInstance().getBitmap(context, uhLinksRight.getIcon_url()));
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsRight.height = dip2px(22);
        layoutParamsRight.width = dip2px(22);
        layoutParamsRight.setMargins(dip2px(4), 0, 0, 0);
        imageViewRight.setLayoutParams(layoutParamsRight);
        imageViewRight.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        linearLayoutRight.addView(imageViewRight);


        //右边布局里边的TextView
        TextView textViewRight = new TextView(context);
        textViewRight.setText(getTitleName(uhLinksRight));
        textViewRight.setTextColor(0xCCFFFFFF);
        textViewRight.setTextSize(12);
        textViewRight.setBackground(null);
        textViewRight.setGravity(Gravity.CENTER_VERTICAL);
        textViewRight.setPadding(dip2px(6), 0, 0, 0);
        LinearLayout.LayoutParams textParamsRight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParamsRight.height = dip2px(30);
        textParamsRight.width = dip2px(120);
        textViewRight.setLayoutParams(textParamsRight);
        linearLayoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: " + uhLinksRight.getJump_url());
                startBrowser(uhLinksRight.getJump_url());
            }
        });

        linearLayoutRight.addView(textViewRight);

        //将右边布局添加到外面总布局
        mainLayout.addView(linearLayoutRight);

        //返回总布局
        return mainLayout;
    }

    /**
     * Builds the row for a lone item: a RelativeLayout with the same margins as a double row,
     * holding one cell pinned to its left edge so it sits where a left cell would. initViewData
     * uses it only for item 0 when the count is odd.
     */
    private RelativeLayout initSingleView(UhLinks uhLinks) {

        //外面总的布局
        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(dip2px(10), dip2px(18), 0, 0);
        mainLayout.setLayoutParams(mainParams);

        //左边的布局
        LinearLayout linearLayoutLeft = new LinearLayout(context);
        linearLayoutLeft.setOrientation(LinearLayout.HORIZONTAL);
        //内容居中
        linearLayoutLeft.setGravity(Gravity.CENTER);
        //用背景来代替button 以及点击事件
        linearLayoutLeft.setBackgroundResource(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_gray"));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dip2px(150), dip2px(30));
        lp1.height = dip2px(30);
        lp1.width = dip2px(150);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayoutLeft.setLayoutParams(lp1);
        //左边布局里边的ImagView
        ImageView imageViewLeft = new ImageView(context);
        imageViewLeft.setImageBitmap(ImgHttpUtils.getInstance().getBitmap(context, uhLinks.getIcon_url()));
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.height = dip2px(22);
        layoutParamsLeft.width = dip2px(22);
        layoutParamsLeft.setMargins(dip2px(4), 0, 0, 0);
        imageViewLeft.setLayoutParams(layoutParamsLeft);
        imageViewLeft.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        linearLayoutLeft.addView(imageViewLeft);


        //左边布局里边的TextView
        TextView textViewLeft = new TextView(context);
        textViewLeft.setText(getTitleName(uhLinks));
        textViewLeft.setTextColor(0xCCFFFFFF);
        textViewLeft.setTextSize(12);
        textViewLeft.setBackground(null);
        textViewLeft.setGravity(Gravity.CENTER_VERTICAL);
        textViewLeft.setPadding(dip2px(6), 0, 0, 0);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.height = dip2px(30);
        textParams.width = dip2px(120);
        textViewLeft.setLayoutParams(textParams);
        linearLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: " + uhLinks.getJump_url());
                startBrowser(uhLinks.getJump_url());
            }
        });

        linearLayoutLeft.addView(textViewLeft);

        //将左边布局添加到外面总布局
        mainLayout.addView(linearLayoutLeft);

        //返回总布局
        return mainLayout;

    }


    /**
     * Matches the clicked view against ids looked up by name. Rows that hand off to another screen
     * or end the session dismiss this dialog first, while the policy and agreement rows open a
     * page through showWeb and leave it open.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == getId("yingos_ll_center_pwd")) {
            dismiss();
            // The dialog is dismissed before the password dialog is shown, and the event pair is
            // passed to setEventCallBack afterwards.
            DialogManager.getInstance().showChangePasswd();
            OverseaLogic.getInstance().setEventCallBack("lot_change_password", "change_password");
        } else if (view.getId() == getId("yingos_ll_center_fb")) {
            dismiss();
            OverseaLogic.getInstance().setEventCallBack("lot_user_center", "user_fb");
            startBrowser("https://social.example/fanpage");
        } else if (view.getId() == getId("yingos_ll_center_discord")) {
            dismiss();
            startBrowser("https://chat.example/invite");
            OverseaLogic.getInstance().setEventCallBack("lot_user_center", "user_discord");
        } else if (view.getId() == getId("yingos_ll_center_line")) {
            dismiss();
            startBrowser("http://messenger.example/group");
            OverseaLogic.getInstance().setEventCallBack("lot_user_center", "user_line");
        } else if (view.getId() == getId("yingos_ll_center_policy")) {
            // The page address is a fixed base with OverseaLogic's privacy-policy path appended
            // directly, with no separator added.
            OverseaLogic.getInstance().showWeb("https://www.publisher.example/" + OverseaLogic.getInstance().getPrivacypolicy());
        } else if (view.getId() == getId("yingos_ll_center_agreement")) {
            OverseaLogic.getInstance().showWeb("https://www.publisher.example/" + OverseaLogic.getInstance().getTermsofservice());
        } else if (view.getId() == getId("yingos_ll_center_logout")) {
            dismiss();
            OverseaLogic.getInstance().logout();
            OverseaLogic.getInstance().setEventCallBack("lot_user_center", "user_out");
        } else if (view.getId() == getId("yingos_ll_center_deletion")) {
            dismiss();
            // Dismisses, then leaves account deletion to OverseaLogic; no event is reported on
            // this path.
            OverseaLogic.getInstance().accountLogout();
        }
    }

    /**
     * Shows the account row only when the stored login type is exactly "email". Any other value,
     * null included, hides it. accountLl is bound in onCreate, so that must have run first.
     */
    public void refresh() {
        Log.d(TAG, "onCreate loginName : " + OverseaSP.getLoginName());
        Log.d(TAG, "onCreate getLoginType : " + OverseaSP.getLoginType());

        if (!"email".equals(OverseaSP.getLoginType())) {
            accountLl.setVisibility(View.GONE);
        } else {
            accountLl.setVisibility(View.VISIBLE);
            // emailTV is looked up on each email refresh and filled with the stored login name; on
            // the other branch it is left untouched.
            emailTV = (TextView) findViewById("yingos_tv_account");
            emailTV.setText(OverseaSP.getLoginName());
        }

    }

    /**
     * Fires an ACTION_VIEW intent for the URL through the stored context. Any exception on parse
     * or launch, such as no activity that can handle the link, is caught and logged, so a bad link
     * leaves the dialog running.
     */
    private void startBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (Exception e) {
            Log.e(TAG, "startBrowser " + e.getMessage());
        }
    }

    /**
     * Chooses the localized title. A language value that starts with "zh" and ends with "CN" picks
     * the zhCN name, any other "zh" value picks zhTW, and everything else falls back to enUS. So
     * zh-CN gives zhCN, zh-TW or zh-HK gives zhTW, and fr-FR gives enUS.
     */
    private String getTitleName(UhLinks uhLinks){
        String name = "";
        String language = PhoneUtils.getLaguage(context);
        if(language.startsWith("zh")){
            if(language.endsWith("CN")){
                name = uhLinks.getIcon_name().getZhCN();
            }else {
                name = uhLinks.getIcon_name().getZhTW();
            }
        }else{
            name = uhLinks.getIcon_name().getEnUS();
        }
        Log.d(TAG, "getTitleName : " + name);
        return name;
    }
}
