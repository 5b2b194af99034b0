/*
 * Builds the community dialog: the same centred 340×300 dp transparent window, whose only content
 * built in code is a grid of link buttons drawn from OverseaLogic's link list. onCreate fetches
 * that list and binds the container, then initViewData walks the list from its end. It adds a
 * paired row from initDoubleView for every two items and a one-cell row from initSingleView for a
 * leftover first item. Each cell pairs an icon loaded through ImgHttpUtils with a title chosen by
 * getTitleName, and tapping it hands the item's jump URL to startBrowser. refresh only logs the
 * stored login state.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.renreno.ying.login.oversea.bean.UhLinks;

import java.util.List;

public class UserCommunityDialog extends BaseDialog {
    /**
     * Prefix plus simple class name, so log lines read "YingOS-UserCommunityDialog".
     */
    public static String TAG = "YingOS-" + UserCommunityDialog.class.getSimpleName();


    /**
     * Read by dip2px, by every view built in code and by startBrowser to launch the intent.
     */
    Context context;
    TextView emailTV;
    /**
     * Set in onCreate; initViewData and the row builders only read it.
     */
    private List<UhLinks> list;
    /**
     * Container for the generated rows, bound by the "yingos_rl_center" id before initViewData
     * adds to it.
     */
    LinearLayout configLl;
    /**
     * Sizes the window through dip2px, which needs context set first, then inflates the community
     * layout. At density 3.0 the window is 1020 by 900 pixels.
     */
    public UserCommunityDialog(Context context){
        super(context);
        this.context = context;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dip2px(340);
        params.height = dip2px(300);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);

        setContentView(getLayoutId("yingos_dialog_user_community"));
        setCanceledOnTouchOutside(true);
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, so positive values
     * round to the nearest pixel: 150 dp at density 1.5 is 225.0 + 0.5 = 225.5, giving 225.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per onCreate; size() is called on it at once in initViewData, so a list has
        // to be returned, and an empty one yields no rows.
        list = OverseaLogic.getInstance().getUhLinksData();
        configLl = (LinearLayout) findViewById("yingos_rl_center");

        initViewData();
    }

    /**
     * Starts at the last index and takes two items per row, right-hand item one index lower than
     * the left. Six links give rows (5,4), (3,2), (1,0). Three links give (2,1) and then a single
     * row for item 0, so an odd item out is always the first one.
     */
    private void initViewData() {
        Log.d(TAG, "initViewData: " + list.size());
        for (int i = list.size(); i > 0; i--) {
            Log.d(TAG, "initViewData for : " + i);
            if(i > 1) {
                UhLinks uhLinksLeft = list.get(i - 1);
                UhLinks uhLinksRight = list.get(i -2);
                configLl.addView(initDoubleView(uhLinksLeft, uhLinksRight));
                // Paired with the loop's decrement, this moves i down by two after each pair.
                i = i - 1;
                Log.d(TAG, "initViewData for --  : " + i);
            }else{
                UhLinks uhLinks = list.get(i - 1);
                configLl.addView(initSingleView(uhLinks));
                Log.d(TAG, "initViewData for esle : " + i);
            }


        }
    }

    /**
     * Wraps one cell in a RelativeLayout pinned to the left, with the same 10 dp and 18 dp margins
     * as a paired row, so a lone cell lines up under the left column.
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
        // Sets whatever bitmap getBitmap returns for the icon URL at build time.
        imageViewLeft.setImageBitmap(ImgHttpUtils.getInstance().getBitmap(context, uhLinks.getIcon_url()));
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.height = dip2px(22);
        layoutParamsLeft.width = dip2px(22);
        layoutParamsLeft.setMargins(dip2px(4), 0, 0, 0);
        imageViewLeft.setLayoutParams(layoutParamsLeft);
        // 22 dp minus 5 dp padding on both sides leaves 12 dp for the image.
        imageViewLeft.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        linearLayoutLeft.addView(imageViewLeft);


        //左边布局里边的TextView
        TextView textViewLeft = new TextView(context);
        textViewLeft.setText(getTitleName(uhLinks));
        // 0xCC alpha gives white text at 204/255, about 80 % opacity; the size is 12 sp.
        textViewLeft.setTextColor(0xCCFFFFFF);
        textViewLeft.setTextSize(12);
        textViewLeft.setBackground(null);
        textViewLeft.setGravity(Gravity.CENTER_VERTICAL);
        textViewLeft.setPadding(dip2px(6), 0, 0, 0);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.height = dip2px(30);
        // A 120 dp text plus the 22 dp icon and its 4 dp margin fills 146 of the cell's 150 dp.
        textParams.width = dip2px(120);
        textViewLeft.setLayoutParams(textParams);
        // Captures this call's uhLinks, so each cell keeps its own jump URL.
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
     * Lays out two 150×30 dp cells side by side in one horizontal row; the right cell's 15 dp gap
     * plus the row's 10 dp margin makes a 325 dp row inside the 340 dp window.
     */
    private LinearLayout initDoubleView(UhLinks uhLinksLeft, UhLinks uhLinksRight) {


        //外面总的布局
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
        // The explicit width and height below repeat the constructor values, so the cell stays
        // 150×30 dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(dip2px(150), dip2px(30));
        lp1.height = dip2px(30);
        lp1.width = dip2px(150);
        linearLayoutLeft.setLayoutParams(lp1);
        //左边布局里边的ImagView
        ImageView imageViewLeft = new ImageView(context);
        imageViewLeft.setImageBitmap(ImgHttpUtils.getInstance().getBitmap(context, uhLinksLeft.getIcon_url()));
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLeft.height = dip2px(22);
        layoutParamsLeft.width = dip2px(22);
        layoutParamsLeft.setMargins(dip2px(4), 0, 0, 0);
        imageViewLeft.setLayoutParams(layoutParamsLeft);
        imageViewLeft.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        linearLayoutLeft.addView(imageViewLeft);


        //左边布局里边的TextView
        TextView textViewLeft = new TextView(context);
        textViewLeft.setText(getTitleName(uhLinksLeft));
        textViewLeft.setTextColor(0xCCFFFFFF);
        textViewLeft.setTextSize(12);
        textViewLeft.setBackground(null);
        textViewLeft.setGravity(Gravity.CENTER_VERTICAL);
        textViewLeft.setPadding(dip2px(6), 0, 0, 0);
        LinearLayout.LayoutParams textParamsLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParamsLeft.height = dip2px(30);
        textParamsLeft.width = dip2px(120);
        textViewLeft.setLayoutParams(textParamsLeft);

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
        // This margin separates the right cell from the left one; the left cell carries none.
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
        // Captures uhLinksRight, so this cell opens the right-hand item's link, independent of the
        // left cell.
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
     * Only logs the stored login name and type; no view is changed here.
     */
    public void refresh(){
        Log.d(TAG, "onCreate loginName : " + OverseaSP.getLoginName());
        Log.d(TAG, "onCreate getLoginType : " + OverseaSP.getLoginType());

    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the stored context; a parse or launch failure
     * is caught and logged rather than propagated.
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
     * A language value starting with "zh" and ending with "CN" selects zhCN, any other "zh" value
     * selects zhTW, and all others use enUS. For example zh-TW gives zhTW and de-DE gives enUS.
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
