// Stand-in for the Facebook SDK's LoginManager, written for this project: no Facebook app or web
// page exists here, so the login answers from the result intent that a test or the launcher hands
// back to the activity.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * logInWithReadPermissions starts an intent for result with REQUEST_CODE. The result given back
 * for that code decides: RESULT_OK with EXTRA_ACCESS_TOKEN calls onSuccess with that token;
 * anything else (no data, no token, RESULT_CANCELED) calls onCancel, as when the user backs out.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    public static final int REQUEST_CODE = 64206;
    /** The access token, in the result intent. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Only logs, unlike the Facebook SDK, whose logOut also clears the current access token and
     * profile.
     */
    public void logOut() {
        Log.d(TAG, "logOut");
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                Log.d(TAG, "onActivityResult: " + resultCode + " token: " + token);
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    // Never calls onError: any result without a token counts as a cancel here,
                    // where the Facebook SDK reports an unexpected or failed result through
                    // onError.
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "logInWithReadPermissions: " + permissions);
        activity.startActivityForResult(new Intent(), REQUEST_CODE);
    }
}
