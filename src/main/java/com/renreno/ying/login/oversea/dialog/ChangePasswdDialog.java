/*
 * The layout is set in the constructor and the views are looked up in onCreate, so refresh, which
 * writes to those views, works only after the dialog has been created. Confirm runs local checks,
 * then sends the old and new passwords through OverseaContact.changePassword. The request callback
 * shows a tip and closes the dialog on success, or shows the server's message on failure. Return
 * only dismisses.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.consts.ViewId;
import com.renreno.ying.login.oversea.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in account's password: old password, new password twice. The account name
 * shown is the stored login name.
 */
public class ChangePasswdDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "YingOS-ChangePasswdDialog";
    TextView accountTv;
    EditText oldPwdEt, pwdEt, pwdConfirmEt;

    public ChangePasswdDialog(Context context) {
        super(context);
        // Set here so the layout already exists when onCreate looks the views up by name.
        setContentView(getLayoutId(ViewId.DIALOG_PWD_CHANGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountTv = (TextView) findViewById(ViewId.TV_PWD_CHANGE_PWD_ACCOUNT);
        oldPwdEt = (EditText) findViewById(ViewId.ET_PWD_CHANGE_PWD_OLD);
        pwdEt = (EditText) findViewById(ViewId.ET_PWD_CHANGE_PWD);
        pwdConfirmEt = (EditText) findViewById(ViewId.ET_PWD_CHANGE_PWD_CONFIRM);
        findViewById(ViewId.BTN_PWD_CHANGE_CONFIRM).setOnClickListener(this);
        findViewById(ViewId.BTN_PWD_CHANGE_RETURN).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getId resolves the resource name through ResourceUtils again on every click.
        if (v.getId() == getId(ViewId.BTN_PWD_CHANGE_CONFIRM)) {
            changePassword();
        } else if (v.getId() == getId(ViewId.BTN_PWD_CHANGE_RETURN)) {
            dismiss();
        }
    }

    /** Checks stop at the first failure; nothing is sent unless all pass. */
    private void changePassword() {
        // All three fields, the confirmation included, are trimmed, so spaces at either end are
        // never part of the password that is sent.
        String oldPwd = oldPwdEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ShowTip(languageTips("yingos_pwd_not_empty"));
            return;
        }
        // The format rule for the new password is StringUtils.isPwd's. The old password is only
        // checked for being non-empty.
        if (!StringUtils.isPwd(pwd)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        if (!pwd.equals(pwdConfirmEt.getText().toString().trim())) {
            ShowTip(languageTips("yingos_pwd_not_match"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("old_password", oldPwd);
        params.put("password", pwd);
        // Only the two passwords are sent; the account name is not in params.
        OverseaContact.changePassword(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess: " + msg);
                ShowTip("Success");
                dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: " + msg);
                ShowTip(msg);
            }
        });
    }

    /** Clears the fields and shows the stored login name. */
    public void refresh() {
        accountTv.setText(OverseaSP.getLoginName());
        oldPwdEt.setText("");
        pwdEt.setText("");
        pwdConfirmEt.setText("");
    }
}
