// Stand-in for the Facebook SDK's AccessToken, written for this project.
package com.facebook;

/**
 * The token string of a Facebook login.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
