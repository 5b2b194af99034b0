/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient,
 * written for this project: the sign-in intent is a plain one that the test or the launcher
 * answers; signOut has no signed-in state to forget.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    @NonNull
    public Intent getSignInIntent() {
        return new Intent();
    }

    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
