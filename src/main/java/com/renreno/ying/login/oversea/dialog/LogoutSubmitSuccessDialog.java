/*
 * Shows a one-button confirmation once an account logout request has been submitted. The layout is
 * set in the constructor, but the button is only looked up and wired in onCreate, so clicks are
 * handled only after the dialog has been created.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;

public class LogoutSubmitSuccessDialog extends BaseDialog implements View.OnClickListener {
    Context context;
    private static final String TAG = "YingOS-LogoutSubmit";
    Button btn;
    private boolean isCheck = false;

    public LogoutSubmitSuccessDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_account_logout_submit"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        btn = (Button) findViewById("yingos_account_submit_success");
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick: ");
        if (view.getId() == btn.getId()) {
            // Dismissing first means the dialog is already closed when OverseaLogic's logout
            // callback runs.
            dismiss();
            OverseaLogic.getInstance().setAccountLogoutCallBack();
        }
    }
}
