/*
 * Shows the account-binding menu for a guest user, with one button each for e-mail, Facebook and
 * Google. Button labels and enabled state come from the bind flags in OverseaSP when the dialog is
 * created, so an account that is already bound is drawn dark and cannot be pressed. E-mail binding
 * is handed to the mail-bind chooser shown by DialogManager. Google and Facebook binding first
 * fetch a token from the matching login helper, then send it to OverseaContact.guestBind. On a
 * successful bind the flag in OverseaSP is set and the returned data is saved through
 * OverseaLogic, and clicks also report events to OverseaLogic.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.BaseDialog;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.base.FaceBookLogin;
import com.renreno.ying.login.oversea.base.GoogleLogin;
import com.renreno.ying.login.oversea.base.TokenListener;
import com.renreno.ying.login.oversea.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class BindDialog extends BaseDialog implements View.OnClickListener {
    Button emailBtn;
    Button facebookBtn;
    Button googleBtn;
    /**
     * Kept for resource lookups and as the context handed to the Google and Facebook login
     * helpers.
     */
    Context context;
    public static String TAG = "YingOS-BindDialog";

    /**
     * The layout is set in the constructor, before onCreate runs, so the views that onCreate looks
     * up by name already exist.
     */
    public BindDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(getLayoutId("yingos_dialog_bind"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById("yingos_btn_bind_back").setOnClickListener(this);

        emailBtn = (Button) findViewById("yingos_btn_bind_email");
        emailBtn.setOnClickListener(this);

        facebookBtn = (Button) findViewById("yingos_btn_bind_facebook");
        facebookBtn.setOnClickListener(this);

        googleBtn = (Button) findViewById("yingos_btn_bind_google");
        googleBtn.setOnClickListener(this);

        // Already bound accounts get the dark style and can't be clicked again
        if (OverseaSP.getIsEmailBind()) {
            // Labels are built only when onCreate runs, so a flag set later by a successful bind
            // shows up only once onCreate runs again.
            emailBtn.setText("E-Mail (" + getBindState(OverseaSP.getIsEmailBind()) + ")");
            emailBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_dark")));
            emailBtn.setEnabled(false);
        } else {
            // An unbound account keeps the light background and stays enabled, and its label reads
            // E-Mail followed by the not-bound string in brackets.
            emailBtn.setText("E-Mail (" + getBindState(OverseaSP.getIsEmailBind()) + ")");
            emailBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style")));
        }
        if (OverseaSP.getIsFacebookBind()) {
            facebookBtn.setText("FaceBook (" + getBindState(OverseaSP.getIsFacebookBind()) + ")");
            facebookBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_dark")));
            facebookBtn.setEnabled(false);
        } else {
            facebookBtn.setText("FaceBook (" + getBindState(OverseaSP.getIsFacebookBind()) + ")");
            facebookBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style")));
        }
        if (OverseaSP.getIsGoogleBind()) {
            googleBtn.setText("Google (" + getBindState(OverseaSP.getIsGoogleBind()) + ")");
            googleBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style_dark")));
            googleBtn.setEnabled(false);
        } else {
            googleBtn.setText("Google (" + getBindState(OverseaSP.getIsGoogleBind()) + ")");
            googleBtn.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context, "yingos_btn_bg_style")));
        }



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog, and returning false reports the key as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap that ClickUtils.isFastClick flags is ignored, so no dialog switch, login or event
        // happens for it.
        if (ClickUtils.isFastClick()) {
            Log.e(TAG,"onClick  is fast ");
            return;
        }


        // Ids are matched against getId results by name. The e-mail choice closes this dialog
        // before the chooser opens, while the Google and Facebook choices keep it open until their
        // bind succeeds.
        if (id == getId("yingos_btn_bind_email")) {
            dismiss();
            DialogManager.getInstance().showMailBindChoose();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_google");
        } else if (id == getId("yingos_btn_bind_google")) {
            googleBind();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_facebook");
        } else if (id == getId("yingos_btn_bind_facebook")) {
            facebookBind();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_bind");
        } else if (id == getId("yingos_btn_bind_back")) {
            dismiss();
            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_return_1");
        }
    }

    private void googleBind(){
        // The progress indicator shown here is dismissed in each of the three outcomes below:
        // token failure, bind failure and bind success.
        DialogManager.getInstance().showloadProgress();
        GoogleLogin.getInstance(context).getToken(new TokenListener() {
            @Override
            public void onFinish(int state, String token) {
                // state 0 means the token was obtained; otherwise token holds the error message
                if (state == 0) {
                    Map<String, Object> params = new HashMap<>();
                    // The Google token is sent as the identifier, and identifier_type tells the
                    // server which provider issued it.
                    params.put("identifier", token);
                    params.put("identifier_type", "google");
                    OverseaContact.guestBind(params, new HttpsRequest.RequestCallback()  {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            DialogManager.getInstance().dismissLoadProgress();
                            Log.d(TAG, "onSuccess: " + msg);
                            ShowTip("Success");
                            // The flag is set before the user info is saved, so the next
                            // BindDialog created shows Google as bound and disabled.
                            OverseaSP.setIsGoogleBind(true);
                            // data is cast to String, so the callback must deliver the bind
                            // response as a String or a ClassCastException is thrown here.
                            OverseaLogic.getInstance().saveUserInfo((String)data,true);
                            dismiss();
                            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_google_bind");
                        }
                        @Override
                        public void onFail(int errorCode, String msg) {
                            DialogManager.getInstance().dismissLoadProgress();
                            Log.d(TAG, "onFail: " + msg);
                            // Server failures go to setBindHandler with code 1 and the message,
                            // and the same message is shown as a tip. The dialog stays open so the
                            // user can choose again.
                            OverseaLogic.getInstance().setBindHandler(1,msg);
                            ShowTip(msg);
                        }
                    });
                }else {
                    // When the token fetch fails, the listener's token argument carries the error
                    // text, which is passed on in the same way as a server failure.
                    DialogManager.getInstance().dismissLoadProgress();
                    OverseaLogic.getInstance().setBindHandler(1,token);
                    ShowTip(token);
                }
            }
        });
    }

    private void facebookBind(){
        DialogManager.getInstance().showloadProgress();
        // The Facebook helper also needs the CallbackManager held by OverseaLogic. Otherwise the
        // flow mirrors googleBind, with identifier_type facebook.
        FaceBookLogin.getInstance(context).getToken(OverseaLogic.getInstance().getCallbackManager(), new TokenListener() {
            @Override
            public void onFinish(int state, String token) {
                Log.d(TAG, "facebookBind onFinish: " + state + "/ token:" + token);
                if (state == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("identifier", token);
                    params.put("identifier_type", "facebook");
                    OverseaContact.guestBind(params, new HttpsRequest.RequestCallback() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            DialogManager.getInstance().dismissLoadProgress();
                            Log.d(TAG, "onSuccess: " + msg);
                            ShowTip("Success");
                            OverseaSP.setIsFacebookBind(true);
                            OverseaLogic.getInstance().saveUserInfo((String) data, true);
                            dismiss();
                            OverseaLogic.getInstance().setEventCallBack("lot_bind_account","account_facebook_bind");
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            Log.d(TAG, "onFail: " + msg);
                            DialogManager.getInstance().dismissLoadProgress();
                            OverseaLogic.getInstance().setBindHandler(1,msg);
                            ShowTip(msg);
                        }
                    });
                } else {
                    DialogManager.getInstance().dismissLoadProgress();
                    OverseaLogic.getInstance().setBindHandler(1,token);
                    ShowTip(token);
                }
            }
        });
    }

    /**
     * Maps a bind flag to a localized label looked up by resource name: true gives the
     * yingos_bind_state_done string and false gives the yingos_bind_state_def string.
     */
    private String getBindState(boolean flag) {
        String state = null;
        if (flag) {
            state = context.getString(ResourceUtils.getStringId(context, "yingos_bind_state_done"));
        } else {
            state = context.getString(ResourceUtils.getStringId(context, "yingos_bind_state_def"));
        }
        Log.d(TAG, "getBindState: "+state);
        return state;
    }

}
