/*
 * Keeps one shared instance that holds the last context and at most one waiting listener. getToken
 * has to come before handleSignInResult. A second getToken before the first result replaces the
 * waiting listener, so only the later caller is answered. The sign-in client is rebuilt from
 * OverseaSP on every use, so a changed client id takes effect on the next call.
 */
package com.renreno.ying.login.oversea.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.Utils;

/**
 * Google sign-in for an id token. getToken starts the sign-in screen for result with request code
 * 9001 and keeps the listener; the activity result comes back through OverseaLogic.onActivityResult
 * to handleSignInResult, which answers the kept listener once: (0, id token) or (1, error text).
 * The client asks for an id token for the server client id in OverseaSP.getClientId().
 */
public class GoogleLogin {
    private static final String TAG = "YingOS-GoogleLogin";
    public static final int RC_SIGN_IN = 9001;
    private static GoogleLogin s_instance;

    private Context mContext;
    /**
     * Set by getToken and cleared by handleSignInResult before the listener is called, so each
     * listener gets at most one answer.
     */
    private TokenListener mListener;

    private GoogleLogin() {
    }

    /**
     * Keeps the latest non-null context given.
     */
    public static synchronized GoogleLogin getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new GoogleLogin();
        }
        if (context != null) {
            s_instance.mContext = context;
        }
        return s_instance;
    }

    private GoogleSignInClient getClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(OverseaSP.getClientId())
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(mContext, gso);
    }

    /**
     * Starts the sign-in from the context when it is an Activity, else from Utils.getAct().
     */
    public void getToken(TokenListener listener) {
        Log.d(TAG, "getToken: ");
        mListener = listener;
        // A context that is not an Activity, such as an application context, makes the sign-in
        // start from Utils.getAct() instead.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : Utils.getAct();
        activity.startActivityForResult(getClient().getSignInIntent(), RC_SIGN_IN);
    }

    public void handleSignInResult(Task<GoogleSignInAccount> task) {
        TokenListener listener = mListener;
        // Cleared first, so a repeated or late result finds no listener and returns early.
        mListener = null;
        if (listener == null) {
            Log.d(TAG, "handleSignInResult: no getToken waiting");
            return;
        }
        if (task.isSuccessful()) {
            Log.d(TAG, "handleSignInResult: success");
            listener.onFinish(0, task.getResult().getIdToken());
        } else {
            Log.d(TAG, "handleSignInResult: " + task.getException());
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            listener.onFinish(1, String.valueOf(task.getException().getMessage()));
        }
    }

    public void logout() {
        Log.d(TAG, "logout: ");
        // Signs out through a freshly built client with the current options.
        getClient().signOut();
    }
}
