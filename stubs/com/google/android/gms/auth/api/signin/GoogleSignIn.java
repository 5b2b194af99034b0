/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn, written
 * for this project: there is no Google account screen. The sign-in intent is only started; the
 * test or the launcher hands a result intent back, and the id token in its EXTRA_ID_TOKEN extra is
 * the account's. With no token (or no intent) the sign-in failed, as the real one does when the
 * user backs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Extra of the result intent: the signed-in account's id token. */
    public static final String EXTRA_ID_TOKEN = "id_token";

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            // Fails with a plain Exception, unlike Play services, which fails the task with an
            // ApiException that holds the status code.
            return Tasks.forException(new Exception("12501: sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
