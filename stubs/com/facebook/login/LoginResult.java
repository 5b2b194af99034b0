// Stand-in for the Facebook SDK's LoginResult, written for this project.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * What a successful login hands to FacebookCallback.onSuccess.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
