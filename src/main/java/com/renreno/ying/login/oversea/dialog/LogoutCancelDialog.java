/*
 * Shown when a login response reports the account as pending deletion. It lets the user log in
 * again, which calls OverseaContact.login with the stored temporary token as an identifier of type
 * "temporary_token". Alternatively the logout button dismisses the dialog and notifies
 * OverseaLogic.setAccountLogoutCallBack. On success the response is saved as user info and the
 * dialog closes; on failure the progress is hidden and the server's tip is shown while the dialog
 * stays open.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销取消 账号页面
 */
public class LogoutCancelDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "YingOS-LogoutCancel";

    Context context;
    Button btn_login, btn_logout;

    public LogoutCancelDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is set before onCreate, whose findViewById calls depend on it.
        setContentView(getLayoutId("yingos_dialog_account_logout_cancel"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        btn_login = (Button) findViewById("yingos_account_login");
        btn_logout = (Button) findViewById("yingos_account_logout");
        btn_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        int id = v.getId();
        if (id == btn_login.getId()) {
            login();
        } else if (id == btn_logout.getId()) {
            // The dialog is dismissed before the logout callback fires.
            dismiss();
            OverseaLogic.getInstance().setAccountLogoutCallBack();
        }
    }

    /**
     * 取消注销账号后的登录
     */
    private void login() {
        Map<String, String> params = new HashMap<>();
        // The token was saved by the email or guest login callback; this request sends no
        // password.
        params.put("identifier", OverseaSP.getTemporaryToken());
        params.put("identifier_type", "temporary_token");
        params.put("device_id", OverseaContact.getDistinctId());
        DialogManager.getInstance().showloadProgress();
        OverseaContact.login(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String tips, Object obj) {
                Log.d(TAG, "onSuccess: " + tips);
                ShowTip("success");
                // The response string is saved without checking "in_write_off" again, unlike the
                // first login.
                OverseaLogic.getInstance().saveUserInfo((String) obj, false);
                DialogManager.getInstance().dismissLoadProgress();
                dismiss();
            }

            @Override
            public void onFail(int status, String tips) {
                Log.d(TAG, "onFail: " + tips);
                DialogManager.getInstance().dismissLoadProgress();
                ShowTip(tips);
            }
        });
    }

}
