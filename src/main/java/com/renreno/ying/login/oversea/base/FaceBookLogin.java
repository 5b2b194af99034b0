/*
 * Wraps the Facebook LoginManager for one job: starting a read-permission login and turning its
 * three outcomes into one TokenListener call. getInstance ignores its context and returns a single
 * shared instance, made on first use. The class keeps no other state.
 */
package com.renreno.ying.login.oversea.base;

import android.content.Context;
import android.util.Log;

import com.renreno.ying.base.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Gets a Facebook access token for binding. The result arrives through the CallbackManager that
 * the activity's onActivityResult feeds (OverseaLogic's), so it must be the one passed in here.
 */
public class FaceBookLogin {
    private static final String TAG = "YingOS-FaceBookLogin";
    private static FaceBookLogin instance;

    private FaceBookLogin() {
    }

    public static FaceBookLogin getInstance(Context context) {
        if (instance == null) {
            instance = new FaceBookLogin();
        }
        return instance;
    }

    /**
     * The listener gets (0, access token) on success, (1, "cancel") when the user backs out and
     * (1, error text) on an error. Login starts on Utils.getAct() with public_profile.
     */
    public void getToken(CallbackManager callbackManager, final TokenListener listener) {
        Log.d(TAG, "getToken: ");
        // The callback is registered before logInWithReadPermissions, so that the result, which
        // arrives later through the CallbackManager, finds it in place.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "onSuccess: ");
                listener.onFinish(0, loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: ");
                listener.onFinish(1, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError: " + error.getMessage());
                // getMessage() can be null, and in that case the listener gets null as the error
                // text.
                listener.onFinish(1, error.getMessage());
            }
        });
        // The login screen starts from Utils.getAct(), so the result comes back to that activity's
        // onActivityResult, which has to feed the CallbackManager above.
        LoginManager.getInstance().logInWithReadPermissions(Utils.getAct(), Arrays.asList("public_profile"));
    }
}
