/*
 * Two server calls share one form. The code button checks only the e-mail and calls
 * OverseaContact.captcha with the reset-password action. Confirm checks all four fields before
 * OverseaContact.resetPassword. Back and a successful reset both dismiss this dialog and ask
 * OverseaLogic to show the login dialog. refresh clears what a previous use left behind: it
 * empties the fields and stops the countdown, which otherwise keeps running while the dialog is
 * hidden.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renreno.ying.base.constant.SdkParamOS;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.consts.LoginConstants;
import com.renreno.ying.login.oversea.consts.ViewId;
import com.renreno.ying.login.oversea.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Resets a forgotten password: the user requests a code to the e-mail, then sends e-mail, code
 * and the new password. Success and back both return to the login dialog.
 */
public class ForgetPasswdDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "YingOS-ForgetPasswdDialog";
    EditText emailEt, codeEt, pwdEt, pwdAgainEt;
    Button codeBtn;
    /**
     * Non-null from sendCode until refresh clears it, even after the countdown has finished.
     */
    CountDownTimer timer;

    public ForgetPasswdDialog(Context context) {
        super(context);
        setContentView(getLayoutId(ViewId.DIALOG_PWD_FORGET));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEt = (EditText) findViewById(ViewId.ET_PWD_FORGET_EMAIL);
        codeEt = (EditText) findViewById(ViewId.ET_PWD_FORGET_CODE);
        pwdEt = (EditText) findViewById(ViewId.ET_PWD_FORGET_PWD);
        pwdAgainEt = (EditText) findViewById(ViewId.ET_PWD_FORGET_PWD_AGAIN);
        codeBtn = (Button) findViewById(ViewId.BTN_PWD_FORGET_CODE);
        codeBtn.setOnClickListener(this);
        findViewById(ViewId.BTN_PWD_FORGET_BACK).setOnClickListener(this);
        findViewById(ViewId.BTN_PWD_FORGET_CONFIRM).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == codeBtn.getId()) {
            sendCode();
        } else if (id == getId(ViewId.BTN_PWD_FORGET_BACK)) {
            dismiss();
            // Back switches to the login dialog. dismiss leaves the fields as they are; only
            // refresh clears them.
            OverseaLogic.getInstance().showLoginDialog();
        } else if (id == getId(ViewId.BTN_PWD_FORGET_CONFIRM)) {
            resetPassword();
        }
    }

    private boolean isEmail(String email) {
        // Pattern.matches requires the whole trimmed input to match SdkParamOS.Regular_email, not
        // just a part of it.
        return Pattern.matches(SdkParamOS.Regular_email, email);
    }

    /** Like RegisterDialog, the 60 s countdown starts before the request and runs even if it fails. */
    private void sendCode() {
        String email = emailEt.getText().toString().trim();
        if (!isEmail(email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        // Runs for 60000 ms with a tick every 1000 ms. The button is disabled on the ticks and
        // re-enabled with its label in onFinish.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                codeBtn.setEnabled(false);
                // Uses integer division, so 59500 ms left shows "59 s" and 999 ms left shows "0
                // s".
                codeBtn.setText(l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                codeBtn.setEnabled(true);
                codeBtn.setText(languageTips("yingos_verification_code"));
            }
        }.start();
        Map<String, String> params = new HashMap<>();
        params.put("action", LoginConstants.VERIFICATION_CODE_RESET_PASSWORD);
        params.put("identifier", email);
        params.put("identifier_type", LoginConstants.TYPE_MAIL);
        OverseaContact.captcha(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "captcha onSuccess: " + msg);
                ShowTip(languageTips("yingos_verify_code_send_to_your_mail"));
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "captcha onFail: " + msg);
                ShowTip(msg);
            }
        });
    }

    /** Checks stop at the first failure; nothing is sent unless all pass. */
    private void resetPassword() {
        String email = emailEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // The e-mail is checked again, because the field may have changed after the code was sent.
        if (!isEmail(email)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ShowTip(languageTips("yingos_verify_code_not_empty"));
            return;
        }
        if (!StringUtils.isPwd(pwd)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        if (!pwd.equals(pwdAgainEt.getText().toString().trim())) {
            ShowTip(languageTips("yingos_pwd_not_match"));
            return;
        }
        // The code goes as "captcha", with the e-mail as identifier. Unlike the captcha request,
        // no identifier type is sent.
        Map<String, String> params = new HashMap<>();
        params.put("identifier", email);
        params.put("captcha", code);
        params.put("password", pwd);
        OverseaContact.resetPassword(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "resetPassword onSuccess: " + msg);
                ShowTip("Success");
                dismiss();
                OverseaLogic.getInstance().showLoginDialog();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "resetPassword onFail: " + msg);
                // On failure only the message is shown; all fields keep their values for another
                // try.
                ShowTip(msg);
            }
        });
    }

    /** Clears the fields and stops any running countdown. */
    public void refresh() {
        emailEt.setText("");
        codeEt.setText("");
        pwdEt.setText("");
        pwdAgainEt.setText("");
        // Runs only when a countdown was started. The button's state and label are restored here
        // because cancel() stops onFinish from ever running.
        if (timer != null) {
            timer.cancel();
            timer = null;
            codeBtn.setEnabled(true);
            codeBtn.setText(languageTips("yingos_verification_code"));
        }
    }
}
