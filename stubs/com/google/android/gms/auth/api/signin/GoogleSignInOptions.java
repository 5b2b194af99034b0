/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions,
 * written for this project: the stand-in sign-in asks for nothing, so the options hold nothing.
 */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(@NonNull GoogleSignInOptions options) {
        }

        /** Kept for the caller's chain: the id token comes from the result intent. */
        @NonNull
        public Builder requestIdToken(@NonNull String serverClientId) {
            return this;
        }

        /** Kept for the caller's chain: the stand-in account has no e-mail. */
        @NonNull
        public Builder requestEmail() {
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            // Always the same shared instance, whatever was requested, unlike Play services, which
            // builds new options.
            return DEFAULT_SIGN_IN;
        }
    }
}
