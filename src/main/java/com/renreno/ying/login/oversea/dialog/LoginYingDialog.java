/*
 * Presents the email/password login form, together with guest login, the register and
 * forgot-password links, and a drop-down of recently used accounts. onCreate wires the views and
 * builds the ListView that EmailAdapter fills, and onClick routes taps after a fast-click check.
 * login validates the input before posting an email login, while guestLogin posts a guest request;
 * both read the response's "data" object, store its temporary token and then either open the
 * cancel-deletion dialog when "in_write_off" is true or save the user info. Recent accounts live
 * in emailList, are persisted under "YingOS_Email_SP"/"emailSP", are reloaded by refreshEmailUser
 * and are reordered newest-first by saveEmail and by row taps.
 */
package com.renreno.ying.login.oversea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renreno.ying.base.constant.SdkParamOS;
import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.bean.User;
import com.renreno.ying.login.oversea.consts.LoginConstants;
import com.renreno.ying.login.oversea.util.ClickUtils;
import com.renreno.ying.login.oversea.util.SharedPreferenceUtil;
import com.renreno.ying.login.oversea.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onKeyDown swallows the back key, so the user leaves this dialog only through its own buttons or
 * a completed login.
 */
public class LoginYingDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "YingOS-LoginYingDialog";
    EditText emailEt, pwdEt;
    Button btn;
    Context context;
    /**
     * Set from the email field when login is pressed, or from storage by refreshEmailUser;
     * saveEmail and saveLoginName read it inside the login callback, so it must hold the submitted
     * account at that point.
     */
    String emailStr;
    String pwdStr;
    /**
     * Newest entry is at index 0. saveEmail keeps the list at no more than five entries when it
     * held at most five before the call.
     */
    List<User> emailList;
    private EmailAdapter adapter;
    private ListView listView;
    /**
     * Created lazily on the first drop-down open and reused afterwards.
     */
    private PopupWindow pop;

    public LoginYingDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is set in the constructor, before onCreate runs, so the findViewById calls in
        // onCreate resolve against it.
        setContentView(getLayoutId("yingos_dialog_login_ying"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        emailEt = (EditText) findViewById("yingos_et_login_email");
        pwdEt = (EditText) findViewById("yingos_et_login_pwd");
        // Forces the default typeface on the password field so that it matches the other inputs.
        pwdEt.setTypeface(Typeface.DEFAULT); 
        btn = (Button) findViewById("yingos_btn_login_email");
        btn.setOnClickListener(this);
        // Starts empty, so until refreshEmailUser loads stored accounts the drop-down has no rows.
        emailList = new ArrayList<>();
        adapter = new EmailAdapter();
        // This ListView is not part of the layout; it becomes the content of the popup in
        // setUpEmailListeners.
        listView = new ListView(context);
        listView.setAdapter(adapter);

        findViewById("yingos_btn_login_guest").setOnClickListener(this);
        findViewById("yingos_tv_login_register").setOnClickListener(this);
        findViewById("yingos_tv_login_findpwd").setOnClickListener(this);
        findViewById("yingos_img_login_select").setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        // The fast-click guard runs before any branch, so it throttles every control routed here,
        // including the drop-down arrow.
        if (ClickUtils.isFastClick()) {
            Log.e(TAG, "onClick  is fast ");
            return;
        }
        int id = v.getId();
        if (id == btn.getId()) {
            login();
        } else if (id == getId("yingos_btn_login_guest")) {
            guestLogin();
        } else if (id == getId("yingos_tv_login_register")) {
            // When registration is switched off the tip is shown and this dialog stays open;
            // otherwise the register dialog is requested before this one is dismissed.
            if (LoginConstants.SWITCH_OFF.equals(OverseaSP.getSwitchRegister())) {
                ShowTip(languageTips("yingos_registered_closed"));
                return;
            }
            OverseaLogic.getInstance().logReport("yingos_register_show");
            OverseaLogic.getInstance().setEventCallBack("lot_sign_up", "sign_up");
            DialogManager.getInstance().showRegister();
            dismiss();
        } else if (id == getId("yingos_img_login_select")) {
            setUpEmailListeners();
            OverseaLogic.getInstance().setEventCallBack("lot_log_in", "log_down");
        } else if (id == getId("yingos_tv_login_findpwd")) {
            DialogManager.getInstance().showForgetPasswd();
            dismiss();
            OverseaLogic.getInstance().setEventCallBack("lot_forget_password", "forget_password");
        }
    }


    /**
     * The checks run in order: email against SdkParamOS.Regular_email, then a non-empty password,
     * then StringUtils.isPwd. The first check that fails shows its tip and returns before any
     * request is made.
     */
    private void login() {
        OverseaLogic.getInstance().logReport("yingos_btn_login_email");
        emailStr = emailEt.getText().toString();
        pwdStr = pwdEt.getText().toString();
        Log.d(TAG, "getToken email: " + emailStr);
        if (!Pattern.matches(SdkParamOS.Regular_email, emailStr)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            Log.d(TAG, "密码不能为空");
            ShowTip(languageTips("yingos_pwd_not_empty"));
            return;
        }
        if (!StringUtils.isPwd(pwdStr)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        // The button stays disabled until a callback re-enables it, which blocks a second
        // submission while the request is pending.
        btn.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("identifier", emailStr);
        params.put("identifier_type", "email");
        params.put("password", pwdStr);
        params.put("device_id", OverseaContact.getDistinctId());
        DialogManager.getInstance().showloadProgress();
        OverseaContact.login(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String tips, Object obj) {
                Log.d(TAG, "onSuccess: " + tips);
                try {
                    // obj is cast to String and parsed as JSON; the rest of the handling runs only
                    // when the response has a "data" object.
                    JSONObject jsonObject = new JSONObject((String) obj);
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (json != null) {
                        // optBoolean yields false when "in_write_off" is absent, so such a
                        // response takes the normal success branch. The temporary token is stored
                        // in both branches, and LogoutCancelDialog later sends it as its
                        // identifier.
                        boolean isWriteOff = json.optBoolean("in_write_off");
                        OverseaSP.saveTemporaryToken(json.optString("temporary_token"));
                        // 是否注销
                        if (isWriteOff) {
                            DialogManager.getInstance().showLogoutCancelDialog();
                        } else {
                            ShowTip("success");
                            OverseaLogic.getInstance().saveUserInfo((String) obj, false);
                            DialogManager.getInstance().dismissLoadProgress();
                            // Both calls use the emailStr captured when login was pressed, not the
                            // current text of the field.
                            OverseaSP.saveLoginName(emailStr);
                            saveEmail();
                        }
                        // The button is re-enabled and the dialog dismissed in both branches.
                        btn.setEnabled(true);
                        dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String tips) {
                // On failure the progress is hidden, the button is re-enabled and the server's tip
                // is shown, while the dialog stays open for another try.
                Log.d(TAG, "onFail: " + tips);
                DialogManager.getInstance().dismissLoadProgress();
                btn.setEnabled(true);
                ShowTip(tips);
            }
        });
    }

    /**
     * 游客登录
     */
    public void guestLogin() {
        // Handles the response the same way login does, but it validates no input, disables no
        // button and records no account; it reports the "log_guest" event only on the normal
        // success branch.
        OverseaLogic.getInstance().logReport("yingos_btn_login_guest");
        DialogManager.getInstance().showloadProgress();
        OverseaLogic.getInstance().guestRequest(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String tips, Object obj) {
                Log.d(TAG, "游客登录onSuccess: " + tips);
                try {
                    JSONObject jsonObject = new JSONObject((String) obj);
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (json != null) {
                        boolean isWriteOff = json.optBoolean("in_write_off");
                        OverseaSP.saveTemporaryToken(json.optString("temporary_token"));
                        // 是否注销
                        if (isWriteOff) {
                            DialogManager.getInstance().showLogoutCancelDialog();
                        } else {
                            ShowTip("success");
                            DialogManager.getInstance().dismissLoadProgress();
                            OverseaLogic.getInstance().saveUserInfo((String) obj, false);
                            OverseaLogic.getInstance().setEventCallBack("lot_log_in", "log_guest");
                        }
                        // Dismissed in both branches whenever "data" is present.
                        dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String tips) {
                Log.d(TAG, "onFail: " + tips);
                ShowTip(tips);
                DialogManager.getInstance().dismissLoadProgress();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown : " + keyCode);
        // Returning true consumes the back key so that it cannot close the dialog. Other keys
        // return false and are left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }


    /**
     * Rows of the recent-account drop-down. The adapter reads the outer emailList field, so it
     * sees the list that refreshEmailUser assigns.
     */
    class EmailAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public EmailAdapter() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return emailList.size();
        }

        @Override
        public Object getItem(int position) {
            return emailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String loginaccount = emailList.get(position).getAccount();
            YLog.d(TAG, "loginaccount===" + loginaccount);
            // The password is read only for the masked log line in the row listener.
            final String loginpwd = emailList.get(position).getPassword();
            ViewHolder holder = null;
            // Rows are recycled: a new row inflates "yingos_popup" and caches its two views in a
            // ViewHolder tag, and a recycled row reads them back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                int popupId = LoginYingDialog.this.getLayoutId("yingos_popup");
                convertView = mInflater.inflate(popupId, null);
                holder.view = convertView.findViewById(getId("yingos_tv_account"));
                holder.button = convertView.findViewById(getId("yingos_img_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.view.setText(loginaccount);
            // Listeners are rebound on every getView call so that they capture this row's current
            // position.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YLog.d(TAG, "当前选中的账号:" + loginaccount);
                    YLog.d(TAG, "当前选中的账号的配套密码:" + (TextUtils.isEmpty(loginpwd) ? "" : "***"));
                    emailEt.setText(loginaccount);
                    // Moves the tapped user to the front by shifting entries 0..position-1 down
                    // one place. Example: [A,B,C] with C at position 2 becomes [A,A,B] after the
                    // loop and [C,A,B] after set(0). This reorder is made in memory only and is
                    // not saved here.
                    User user = emailList.get(position);
                    for (int i = position; i > 0; i--) {
                        emailList.set(i, emailList.get(i - 1));
                    }
                    emailList.set(0, user);
                    YLog.d(TAG, "emailList:" + emailList.toString());
                    YLog.d(TAG, "position:" + position);
                    // pop is non-null at this point because rows are shown only inside the popup.
                    pop.dismiss();
                }
            });
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first; the negative button has no listener,
                    // so it only closes the alert.
                    new AlertDialog.Builder(context).setMessage(languageTips("yingos_tips_delete"))
                            .setNegativeButton(languageTips("yingos_str_cancel"), null)
                            .setPositiveButton(languageTips("yingos_confirm"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String deletePopAccount = emailList.get(position).getAccount();
                                    String deleteEditAccount = emailEt.getText().toString();
                                    Log.d(TAG, "position:" + position);
                                    Log.d(TAG, "deletePopAccount" + deletePopAccount);
                                    Log.d(TAG, "deleteEditAccount" + deleteEditAccount);
                                    // When the deleted account is the one currently in the email
                                    // field, both inputs are cleared.
                                    if (deletePopAccount.equals(deleteEditAccount)) {
                                        Log.d(TAG, "正在准备删除记录的账号");
                                        emailEt.setText("");
                                        pwdEt.setText("");
                                    }
                                    // The list is saved after removal, then refreshEmailUser
                                    // reloads it from storage and puts the new first entry into
                                    // the email field.
                                    emailList.remove(position);
                                    SharedPreferenceUtil.save(context, "YingOS_Email_SP", "emailSP", emailList);
                                    adapter.notifyDataSetChanged();
                                    refreshEmailUser();
                                }
                            }).show();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView view;
            ImageButton button;

            void setId(int id) {
                view.setId(id);
                button.setId(id);
            }
        }
    }

    /**
     * Reloads the stored accounts into the email field and clears the password.
     */
    public void refresh() {
        refreshEmailUser();
        pwdEt.setText("");

    }

    public void refreshEmailUser() {
        YLog.d(TAG, "查询 refresh");
        Object object = SharedPreferenceUtil.get(context, "YingOS_Email_SP", "emailSP");
        if (object != null) {
            // The stored object is cast to List<User> and replaces the field, which the adapter
            // then reads. An empty list leaves the email field blank; otherwise the field gets the
            // account at index 0, the newest.
            emailList = (List<User>) object;
            if (emailList.size() == 0) {
                emailStr = "";
            } else {
                emailStr = emailList.get(0).getAccount();
            }
        } else {
            Log.e(TAG, "refreshEmailUser object is null ");
            emailStr = "";
        }
        emailEt.setText(emailStr);
    }

    /**
     * The popup's width is taken from emailEt the first time it opens and stays fixed on later
     * opens; setFocusable lets it take focus while shown.
     */
    public void setUpEmailListeners() {
        Log.d(TAG, "setUpEmailListeners: ");
        if (pop == null) {
            pop = new PopupWindow(listView, emailEt.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
        }
        pop.showAsDropDown(emailEt);
    }


    /**
     * Closes the drop-down, then moves emailStr to the front of the list; an empty emailStr leaves
     * the list untouched. Stored entries always carry an empty password, so only the account is
     * kept.
     */
    private void saveEmail() {
        Log.d(TAG, "saveEmail: ");
        if (pop != null) {
            pop.dismiss();
        }
        if (!TextUtils.isEmpty(emailStr)) {
            User user;
            int index = -1;
            for (int i = 0; i < emailList.size(); i++) {
                // An entry matches when its stored account equals emailStr. If several match,
                // the last index wins.
                if (emailList.get(i).getAccount().equals(emailStr)) {
                    YLog.d(TAG, "已经有此账号了，要判断密码是否一致");
                    index = i;
                }
            }
            // For a known account, entries above index shift down one place and a fresh User goes
            // to index 0. Example: [A,B,C] after logging in as B gives [A,A,C] after the loop and
            // [B,A,C] at the end.
            if (index != -1) {
                user = new User(emailStr,"");
                for (int i = index; i > 0; i--) {
                    emailList.set(i, emailList.get(i - 1));
                }
                emailList.set(0, user);
            } else {
                emailList.add(new User(emailStr,""));
                for (int i = emailList.size() - 1; i > 0; i--) {
                    emailList.set(i, emailList.get(i - 1));
                }
                emailList.set(0, new User(emailStr,""));
            }
            Log.d(TAG, "emailList.size():" + emailList.size());
            // Only one entry is removed per call: a sixth entry drops the oldest one at the end.
            if (emailList.size() > 5) {
                emailList.remove(emailList.size() - 1);
            }
            // The reordered list is persisted before the adapter is notified.
            SharedPreferenceUtil.save(context, "YingOS_Email_SP", "emailSP", emailList);
            adapter.notifyDataSetChanged();
        }
    }

}
