/*
 * Forms the final confirmation step of account deletion, reached from LogoutDialog. Confirm sends
 * OverseaContact.accountLogout, and on success this dialog is replaced by the submit-success
 * dialog. Cancel and back both behave alike: each dismisses this dialog and reopens the agreement
 * dialog through DialogManager.showLogoutDialog.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;

/**
 * 注销确认弹框
 */
public class LogoutConfirmDialog extends BaseDialog implements View.OnClickListener {

    private boolean isCheck = false;

    private static final String TAG = "YingOS-LogoutConfirm";
    Context context;
    Button btn_confirm, btn_cancel, btn_back;

    public LogoutConfirmDialog(Context context) {
        super(context);
        this.context = context;
        // The layout is set in the constructor so that the button lookups in onCreate find their
        // views.
        setContentView(getLayoutId("yingos_dialog_account_logout_confirm"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        btn_confirm = (Button) findViewById("yingos_account_logout_confirm");
        btn_cancel = (Button) findViewById("yingos_account_logout_close");
        btn_back = (Button) findViewById("yingos_account_logout_back");
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: ");
        int id = v.getId();
        // Confirm has no fast-click guard here, so repeated taps can start more than one request
        // before a response arrives.
        if (id == btn_confirm.getId()) { //确定，注销账号
            accountLogout();
        } else if (id == btn_cancel.getId()) { //取消，退出弹框
            dismiss();
            // Cancel and back run the same two steps, both returning the user to the agreement
            // page.
            DialogManager.getInstance().showLogoutDialog();
        } else if (id == btn_back.getId()) { //返回
            dismiss();
            DialogManager.getInstance().showLogoutDialog();
        }
    }

    /**
     * 注销账号
     */
    private void accountLogout() {
        // No progress indicator is shown. On failure the dialog stays open and shows the server's
        // message.
        OverseaContact.accountLogout(new HttpsRequest.RequestCallback() {

            @Override
            public void onSuccess(String tips, Object data) {
                Log.d(TAG, "accountLogout onSuccess");
                // The dialog is dismissed first, and the success dialog is opened through
                // DialogManager afterwards.
                dismiss();
                DialogManager.getInstance().showLogoutSubmitSuccessDialog();
            }

            @Override
            public void onFail(int status, String tips) {
                Log.d(TAG, "accountLogout onFail " + status + ", " + tips);
                ShowTip(tips);
            }
        });
    }
}
