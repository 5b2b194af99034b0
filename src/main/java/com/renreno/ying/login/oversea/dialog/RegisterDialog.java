/*
 * Registers an account by email: the user requests a verification code, then submits the email,
 * that code and a password typed twice. On success it stores the login name and the returned user
 * info. onCreate binds the views that attainVerify and registerRequest later read, so both depend
 * on the dialog having been created. The mail field is written by both paths from the email input.
 * A 60-second countdown locks the code button between requests, and refresh resets inputs and that
 * timer so the same dialog instance can be shown again.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renreno.ying.base.constant.SdkParamOS;
import com.renreno.ying.base.log.YLog;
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

public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    private String mail, password_text;
    private Context context;
    CountDownTimer timer;
    private Button verifycodeBtn, registerBtn;

    public static String TAG = "Ying-RegisterDialog";
    private EditText emailEt, codeEt, pwdEt, pwdConfirmEt;
    private CheckBox agreeCb;

    public RegisterDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_register"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailEt = (EditText) findViewById("yingos_et_register_email");
        codeEt = (EditText) findViewById("yingos_et_register_code");
        pwdEt = (EditText) findViewById("yingos_et_register_pwd");
        // Focusing the password field shows the password rule up front; the same tip appears when
        // that rule fails at submit.
        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    ShowTip(languageTips("yingos_str_pwd"));
                }
            }
        });
        pwdEt.setTypeface(Typeface.DEFAULT);
        pwdConfirmEt = (EditText) findViewById("yingos_et_register_pwd_confirm");
        pwdConfirmEt.setTypeface(Typeface.DEFAULT);

        verifycodeBtn = (Button) findViewById("yingos_btn_register_code");
        registerBtn = (Button) findViewById("yingos_btn_register");
        registerBtn.setOnClickListener(this);
        agreeCb = (CheckBox) findViewById("yingos_cb_register_agreement");
        findViewById("yingos_btn_register_back").setOnClickListener(this);
        findViewById("yingos_tv_register_agreement").setOnClickListener(this);
        findViewById("yingos_tv_register_protocol").setOnClickListener(this);
        verifycodeBtn.setOnClickListener(this);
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
        // Clicks that ClickUtils judges too close together are dropped for every button, so a
        // double tap cannot send two code or register requests.
        if (ClickUtils.isFastClick()) {
            Log.e(TAG, "onClick  is fast ");
            return;
        }
        int id = view.getId();
        if (id == getId("yingos_btn_register_back")) {
            dismiss();
            OverseaLogic.getInstance().showLoginDialog();
            OverseaLogic.getInstance().setEventCallBack("lot_sign_up", "sign_retrun");
        } else if (id == getId("yingos_btn_register_code")) {
            attainVerify();
            OverseaLogic.getInstance().setEventCallBack("lot_sign_up", "sign_send");
        } else if (id == registerBtn.getId()) {
            OverseaLogic.getInstance().logReport("yingos_btn_register");
            registerRequest();
        } else if (id == getId("yingos_tv_register_agreement")) {
            OverseaLogic.getInstance().showWeb("https://www.publisher.example/" + OverseaLogic.getInstance().getTermsofservice());
        } else if (id == getId("yingos_tv_register_protocol")) {
            OverseaLogic.getInstance().showWeb("https://www.publisher.example/" + OverseaLogic.getInstance().getPrivacypolicy());
        }
    }

    /**
     * The address is trimmed and validated before anything starts. An empty or malformed address
     * only shows a tip, so neither the timer nor the request begins. The countdown starts before
     * the request, so the button stays locked for the full minute even if sending later fails.
     */
    private void attainVerify() {
        mail = emailEt.getText().toString().trim();
        if (TextUtils.isEmpty(mail) || !Pattern.matches(SdkParamOS.Regular_email, mail)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        countDownTimer();
        attainEmailRequest();
    }

    private void countDownTimer() {
        // The timer ticks every 1000 ms for 60000 ms, and each tick shows the remaining whole
        // seconds; with 42500 ms left, integer division gives "42 s". onFinish re-enables the
        // button and restores its label.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                verifycodeBtn.setEnabled(false);
                verifycodeBtn.setText(l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                verifycodeBtn.setEnabled(true);
                verifycodeBtn.setText(languageTips("yingos_verification_code"));
            }
        }.start();
    }

    /**
     * This acts only once a timer exists. It restores the button itself because a cancelled
     * CountDownTimer does not call onFinish.
     */
    private void cancelDownTimer() {
        if (timer != null) {
            verifycodeBtn.setEnabled(true);
            verifycodeBtn.setText(languageTips("yingos_verification_code"));
            timer.cancel();
        }
    }

    /**
     * The request asks the server to send a code for the "register" action to the current mail.
     * Both outcomes only show a tip, and the user then types the code into codeEt.
     */
    private void attainEmailRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "register");
        params.put("identifier", mail);
        params.put("identifier_type", "email");
        OverseaContact.captcha(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                Log.d(TAG, "onSuccess: " + msg);
                ShowTip(languageTips("yingos_verify_code_send_to_your_mail"));
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Log.d(TAG, "onFail: " + errorMsg);
                ShowTip(errorMsg);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its tip: email format,
     * non-empty code, password rule, non-empty password and confirmation, matching passwords, then
     * the agreement box. The request is built only when all of them pass.
     */
    private void registerRequest() {
        mail = emailEt.getText().toString().trim();
        password_text = pwdEt.getText().toString().trim();
        String confirmPwd = pwdConfirmEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        if (!Pattern.matches(SdkParamOS.Regular_email, mail)) {
            ShowTip(languageTips("yingos_novalid_email_address"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ShowTip(languageTips("yingos_verify_code_not_empty"));
            return;
        }
        if (!StringUtils.isPwd(password_text)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        if (TextUtils.isEmpty(password_text) || TextUtils.isEmpty(confirmPwd)) {
            Log.d(TAG, "密码不能为空");
            ShowTip(languageTips("yingos_pwd_not_empty"));
            return;
        }

        if (!password_text.equals(confirmPwd)) {
            ShowTip(languageTips("yingos_pwd_not_match"));
            return;
        }

        if (!agreeCb.isChecked()) {
            ShowTip(languageTips("yingos_agree_terms"));
            return;
        }
        if (!StringUtils.isPwd(password_text)) {
            ShowTip(languageTips("yingos_str_pwd"));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("identifier", mail);
        params.put("identifier_type", "email");
        params.put("captcha", code);
        params.put("password", password_text);
        params.put("device_id", OverseaContact.getDistinctId());
        // While the call runs, the progress indicator is shown and the register button is
        // disabled. Both callbacks undo these two steps, so the user can retry after a failure.
        DialogManager.getInstance().showloadProgress();
        registerBtn.setEnabled(false);
        OverseaContact.register(params, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object userJsonObj) {
                DialogManager.getInstance().dismissLoadProgress();
                Log.d(TAG, "register onSuccess: " + msg);
                ShowTip("success");
                registerBtn.setEnabled(true);
                // On success the email is saved as the login name, and the response, cast to
                // String, goes to saveUserInfo before the dialog closes and the confirm event is
                // reported.
                OverseaSP.saveLoginName(mail);
                OverseaLogic.getInstance().saveUserInfo((String) userJsonObj, false);
                dismiss();
                OverseaLogic.getInstance().setEventCallBack("lot_sign_up", "sign_confirm");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                DialogManager.getInstance().dismissLoadProgress();
                YLog.d(TAG, "register onFail: " + errorMsg);
                registerBtn.setEnabled(true);
                ShowTip(errorMsg);
            }
        });
    }

    /**
     * Clears both cached fields and all four inputs and moves focus back to the email input. It
     * also cancels any running countdown so the code button is usable at once; the agreement
     * checkbox keeps its state.
     */
    public void refresh() {
        mail = "";
        password_text = "";
        emailEt.setText("");
        emailEt.setFocusable(true);
        emailEt.setFocusableInTouchMode(true);
        emailEt.requestFocus();
        pwdEt.setText(password_text);
        codeEt.setText("");
        pwdConfirmEt.setText("");
        cancelDownTimer();
    }
}
