/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient,
 * written for this project: the sign-in intent names the sign-in action and carries the server
 * client id; signOut has no signed-in state to forget.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
