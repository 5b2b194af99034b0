/*
 * Binds the guest account to an e-mail address using only a verification code, with no password.
 * Requesting a code checks the address against SdkParamOS.Regular_email, starts a 60-second
 * countdown on the code button and calls OverseaContact.captcha. Confirming checks the address and
 * a non-empty code, then calls OverseaContact.guestBind. Success sets the e-mail bind flag in
 * OverseaSP, saves the returned data through OverseaLogic, dismisses the dialog and resets the
 * form with refresh. Tip strings are resolved through this class's own languageTips.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renreno.ying.base.constant.SdkParamOS;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BindOldEmailDialog extends BaseDialog implements View.OnClickListener {
    public static String TAG = "YingOS-BindOldEmailDialog";

    private EditText emailEt;
    private EditText codeEt;
    private Button codeBtn;
    private Button button;

    private Context context;
    /**
     * Holds the latest countdown for cancelDownTimer, and is null until the first code request.
     */
    private CountDownTimer timer;

    public BindOldEmailDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_bind_email_old"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEt = (EditText) findViewById("yingos_et_bind_email_email_old");
        codeEt = (EditText) findViewById("yingos_et_bind_email_old_code");

        findViewById("yingos_btn_bind_email_old_back").setOnClickListener(this);
        findViewById("yingos_btn_bind_email_old_close").setOnClickListener(this);

        codeBtn = (Button) findViewById("yingos_btn_bind_email_old_code");
        codeBtn.setOnClickListener(this);

        // The confirm button uses the same view name as in BindNewEmailDialog, looked up in this
        // dialog's own layout.
        button = (Button) findViewById("yingos_btn_bind_email_confirm");
        button.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            Log.e(TAG,"onClick  is fast ");
            return;
        }
        int id = view.getId();
        if (id == getId("yingos_btn_bind_email_old_back")) {
            dismiss();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_return_3");
            // Back reports its event and then reopens the mail-bind chooser, while close reports a
            // different event and only dismisses.
            DialogManager.getInstance().showMailBindChoose();
        } else if (id == getId("yingos_btn_bind_email_old_close")) {
            dismiss();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_acing");
        } else if (id == getId("yingos_btn_bind_email_old_code")) {
            // The event is sent even when validation failed inside attainVerify and no request
            // went out.
            attainVerify();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_old_send");
        } else if (id == getId("yingos_btn_bind_email_confirm")) {
            bind();
            // As with the send-code event above, the confirm event is reported whether or not bind
            // passed its checks and sent a request.
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_email_old");
        }
    }

    private void attainVerify() {
        String email = emailEt.getText().toString().trim();
        // Only this pattern check guards the request. On a match, the countdown starts before the
        // captcha call.
        if (!Pattern.matches(SdkParamOS.Regular_email, email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        countDownTimer();
        attainEmailRequest();
    }

    private void countDownTimer() {
        // Counts 60 seconds in 1-second ticks, and onTick shows the remaining whole seconds, so
        // 15,300 ms left shows 15 s. onFinish enables the button again and restores its label.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                codeBtn.setEnabled(false);
                codeBtn.setText(l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                codeBtn.setEnabled(true);
                codeBtn.setText(languageTips("yingos_verification_code"));
            }
        }.start();
    }

    private void cancelDownTimer() {
        // Needed because cancel skips onFinish: the button is re-enabled and relabelled here
        // before the timer is stopped.
        if (timer != null) {
            codeBtn.setEnabled(true);
            codeBtn.setText(languageTips("yingos_verification_code"));
            timer.cancel();
        }
    }

    private void attainEmailRequest() {
        // The captcha request also carries whatever is in the code field at that moment, which may
        // be empty, along with the address and the action bind.
        String code = codeEt.getText().toString().trim();
        String email = emailEt.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "bind");
        params.put("identifier", email);
        params.put("captcha", code);
        params.put("identifier_type", "email");
        OverseaContact.captcha(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess: " + msg);
                ShowTip(languageTips("yingos_verify_code_send_to_your_mail"));
                OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_bind_old");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.d(TAG, "onFail: " + msg);
                ShowTip(msg);
            }
        });
    }

    /**
     * Stops at the first failing check, the address pattern and then a non-empty code. Only after
     * both pass are the confirm button disabled and the progress indicator shown, and each
     * callback undoes both.
     */
    private void bind() {
        String email = emailEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (!Pattern.matches(SdkParamOS.Regular_email, email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ShowTip(languageTips("yingos_verify_code_not_empty"));
            return;
        }
        button.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", email);
        params.put("identifier_type", "email");
        params.put("captcha", code);
        DialogManager.getInstance().showloadProgress();
        OverseaContact.guestBind(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess: "+ msg);
                DialogManager.getInstance().dismissLoadProgress();
                ShowTip("Success");
                OverseaSP.setIsEmailBind(true);
                // data must be a String for this cast to succeed.
                OverseaLogic.getInstance().saveUserInfo((String)data,true);
                dismiss();
                // refresh after dismiss clears both fields and stops the countdown.
                refresh();
                button.setEnabled(true);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.d(TAG, "onFail: "+msg );
                DialogManager.getInstance().dismissLoadProgress();
                ShowTip(msg);
                button.setEnabled(true);
            }
        });
    }
    @Override
    public String languageTips(String code){
        int lanId = context.getResources().getIdentifier(code, "string", context.getPackageName());
        String lanTips = context.getResources().getString(lanId);
        return lanTips;
    }

    /**
     * Empties both inputs, returns focus to the address field and cancels the countdown, restoring
     * the code button.
     */
    public void refresh(){
        emailEt.setText("");
        emailEt.setFocusable(true);
        emailEt.setFocusableInTouchMode(true);
        emailEt.requestFocus();

        codeEt.setText("");
        cancelDownTimer();
    }
}
