/*
 * Binds the guest account to a new e-mail address and password. The user first requests a
 * verification code, which validates the address, starts a 60-second countdown on the code button
 * and asks OverseaContact.captcha to send the code. The confirm button then validates all four
 * fields and sends the address, code and password to OverseaContact.guestBind. On success the
 * e-mail bind flag in OverseaSP is set, the returned data is saved through OverseaLogic, and
 * refresh resets the form and the countdown, which share the timer field.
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

import com.renreno.ying.base.constant.SdkParam;
import com.renreno.ying.base.constant.SdkParamOS;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.util.ClickUtils;
import com.renreno.ying.login.oversea.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class BindNewEmailDialog extends BaseDialog implements View.OnClickListener{
    public static String TAG = "YingOS-BindNewEmailDialog";
    Context context;
    EditText emailEt;
    EditText pwdConfirmEt;
    EditText  pwdEt;
    EditText  codeEt;
    Button codeBtn;
    /**
     * Holds the latest countdown so that cancelDownTimer can stop it, and stays null until a code
     * has been requested.
     */
    CountDownTimer timer;
    Button button;

    public BindNewEmailDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_bind_email"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEt = (EditText) findViewById("yingos_et_bind_email_email");
        codeEt = (EditText) findViewById("yingos_et_bind_email_code");
        pwdEt = (EditText) findViewById("yingos_et_bind_email_pwd");
        pwdConfirmEt = (EditText) findViewById("yingos_et_bind_email_pwd_confirm");

        findViewById("yingos_btn_bind_email_back").setOnClickListener(this);
        findViewById("yingos_btn_bind_email_close").setOnClickListener(this);

        codeBtn = (Button) findViewById("yingos_btn_bind_email_code");
        codeBtn.setOnClickListener(this);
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
        // Back returns to the mail-bind chooser, while close only dismisses this dialog.
        if (id == getId("yingos_btn_bind_email_back")) {
            dismiss();
            DialogManager.getInstance().showMailBindChoose();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_return_4");
        } else if (id == getId("yingos_btn_bind_email_close")) {
            dismiss();
        } else if (id == getId("yingos_btn_bind_email_code")) {
            // The send-code event is reported before validation, so it is sent even when the
            // address is empty or invalid and no request follows.
            OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_send_code");
            attainVerify();
        } else if (id == getId("yingos_btn_bind_email_confirm")) {
            bind();
        }
    }

    private void attainVerify() {
        String email = emailEt.getText().toString().trim();
        // Validation stops at the first failure with a localized tip: the empty check comes first,
        // then the match against SdkParam.Regular_email.
        if (TextUtils.isEmpty(email)) {
            ShowTip(languageTips("yingos_email_cannot_null"));
            return;
        }
        if (!Pattern.matches(SdkParam.Regular_email, email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        // The countdown starts before the request and is not cancelled if the request fails, so
        // the code button stays locked for the full 60 seconds either way.
        countDownTimer();
        attainEmailRequest();
    }

    private void countDownTimer() {
        // Counts down 60,000 ms in 1,000 ms ticks. onTick receives the remaining milliseconds, and
        // integer division shows whole seconds, so 42,700 ms shows as 42 s.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // The button is disabled on each tick and enabled again only in onFinish or
                // cancelDownTimer.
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
        // The null check covers refresh running before any code was requested. The button text is
        // restored here because a cancelled timer never reaches onFinish.
        if(timer != null){
            codeBtn.setEnabled(true);
            codeBtn.setText(languageTips("yingos_verification_code"));
            timer.cancel();
        }
    }

    private void attainEmailRequest() {
        String email = emailEt.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "bind");
        params.put("identifier", email);
        params.put("identifier_type", "email");
        // The action value bind asks for a code meant for binding; only the address and its type
        // are sent, with no code or password.
        OverseaContact.captcha(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess: "+msg);
                ShowTip(languageTips("yingos_verify_code_send_to_your_mail"));
                OverseaLogic.getInstance().setEventCallBack("lot_bind_email","account_bind_new");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Log.d(TAG, "onFail: "+msg );
                ShowTip(msg);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: the address against
     * SdkParamOS.Regular_email, a non-empty code, both password fields non-empty,
     * StringUtils.isPwd on the password, and then equality of the two entries. Values are trimmed
     * first, so spaces around a password are not part of what is sent.
     */
    private void bind() {
        String email = emailEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String pwdValid = pwdConfirmEt.getText().toString().trim();
        if (!Pattern.matches(SdkParamOS.Regular_email, email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ShowTip(languageTips("yingos_verify_code_not_empty"));
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdValid)) {
            ShowTip(languageTips("yingos_pwd_not_empty"));
            return;
        }
        if (!StringUtils.isPwd(pwd)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        if (!pwd.equals(pwdValid)) {
            ShowTip(languageTips("yingos_pwd_not_match"));
            return;
        }
        // Disabling the confirm button blocks a second submission while the request runs, and both
        // callbacks enable it again.
        button.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", email);
        params.put("identifier_type", "email");
        params.put("captcha", code);
        params.put("password", pwd);
        DialogManager.getInstance().showloadProgress();
        OverseaContact.guestBind(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                DialogManager.getInstance().dismissLoadProgress();
                Log.d(TAG, "onSuccess: " + msg);
                ShowTip("Success");
                OverseaSP.setIsEmailBind(true);
                // data must arrive as a String for this cast to succeed.
                OverseaLogic.getInstance().saveUserInfo((String)data,true);
                dismiss();
                // refresh runs after dismiss and clears all four fields and any running countdown,
                // so the form is empty if this instance is shown again.
                refresh();
                button.setEnabled(true);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                DialogManager.getInstance().dismissLoadProgress();
                Log.d(TAG, "onFail: " + msg);
                ShowTip(msg);
                button.setEnabled(true);
            }
        });

    }

    /**
     * Clears all four inputs, makes the address field focusable and focused, and stops the
     * countdown with its button restored.
     */
    public void refresh(){
        emailEt.setText("");
        emailEt.setFocusable(true);
        emailEt.setFocusableInTouchMode(true);
        emailEt.requestFocus();
        codeEt.setText("");
        pwdConfirmEt.setText("");
        pwdEt.setText("");
        cancelDownTimer();
    }
}
