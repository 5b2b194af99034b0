/*
 * Adds two provider buttons to LoginYingDialog. onCreate wires them after the parent has wired its
 * own views, and onClick passes every other click up to the parent. A provider click gets a token
 * from GoogleLogin or FaceBookLogin. The token listener then calls OverseaContact.login, and what
 * happens next depends on the "data" object of the response.
 */
package com.renreno.ying.login.oversea.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaLogic;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.base.FaceBookLogin;
import com.renreno.ying.login.oversea.base.GoogleLogin;
import com.renreno.ying.login.oversea.base.TokenListener;
import com.renreno.ying.login.oversea.consts.LoginConstants;
import com.renreno.ying.login.oversea.consts.ViewId;
import com.renreno.ying.login.oversea.util.ClickUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The normal login dialog: everything LoginYingDialog offers (e-mail, guest, register, forgot
 * password, recent accounts) plus Google and Facebook login. The provider token is sent to the
 * server as the identifier.
 */
public class LoginDialog extends LoginYingDialog {

    private static final String TAG = "YingOS-LoginDialog";

    public LoginDialog(Context context) {
        super(context);
        // Set after super(context), so this is the layout in place when the parent's and this
        // class's onCreate look views up.
        setContentView(getLayoutId(ViewId.DIALOG_LOGIN));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewId.BTN_LOGIN_GOOGLE).setOnClickListener(this);
        findViewById(ViewId.BTN_LOGIN_FACEBOOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != getId(ViewId.BTN_LOGIN_GOOGLE) && id != getId(ViewId.BTN_LOGIN_FACEBOOK)) {
            // LoginYingDialog runs its own fast-click guard.
            super.onClick(v);
            return;
        }
        // The fast-click check applies only to the provider buttons here, so a tap that comes too
        // soon after the last one is dropped before any sign-in starts.
        if (ClickUtils.isFastClick()) {
            Log.e(TAG, "onClick  is fast ");
            return;
        }
        if (id == getId(ViewId.BTN_LOGIN_GOOGLE)) {
            // context is the Activity the dialog was built with (getContext() is a theme wrapper).
            GoogleLogin.getInstance(context).getToken(tokenListener(LoginConstants.TYPE_GOOGLE));
        } else {
            // Uses OverseaLogic's CallbackManager because OverseaLogic's onActivityResult is what
            // delivers the Facebook result.
            FaceBookLogin.getInstance(context).getToken(OverseaLogic.getInstance().getCallbackManager(),
                    tokenListener(LoginConstants.TYPE_FACEBOOK));
        }
    }

    /** On a token, logs in with it as the identifier of the given type; otherwise shows the error. */
    private TokenListener tokenListener(final String type) {
        // A new listener for each click carries the provider type into the login request.
        return new TokenListener() {
            @Override
            public void onFinish(int state, String token) {
                Log.d(TAG, type + " onFinish: " + state);
                // Any non-zero state carries error text, which is shown as a tip. For a Facebook
                // cancel, the tip reads "cancel".
                if (state != 0) {
                    ShowTip(token);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("identifier", token);
                params.put("identifier_type", type);
                // device_id goes with every provider login, taken from
                // OverseaContact.getDistinctId().
                params.put("device_id", OverseaContact.getDistinctId());
                OverseaContact.login(params, new HttpsRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String tips, Object obj) {
                        Log.d(TAG, "onSuccess: " + tips);
                        try {
                            // obj is the raw response text. If "data" is missing or not an object,
                            // handling ends here, with the dialog still open and no tip shown.
                            JSONObject json = new JSONObject((String) obj).optJSONObject("data");
                            if (json == null) {
                                return;
                            }
                            // Same write-off handling as the e-mail login.
                            OverseaSP.saveTemporaryToken(json.optString("temporary_token"));
                            // optBoolean treats a missing in_write_off as false. An account being
                            // written off goes to the cancel dialog instead of being saved as
                            // logged in.
                            if (json.optBoolean("in_write_off")) {
                                DialogManager.getInstance().showLogoutCancelDialog();
                            } else {
                                // Gets the full response text, not only the data object.
                                OverseaLogic.getInstance().saveUserInfo((String) obj, false);
                            }
                            // Runs in both branches. A JSONException, which can come only from
                            // parsing obj, skips it and leaves the dialog open.
                            dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String tips) {
                        Log.d(TAG, "onFail: " + tips);
                        // A server failure only shows its message; the dialog stays open.
                        ShowTip(tips);
                    }
                });
            }
        };
    }
}
