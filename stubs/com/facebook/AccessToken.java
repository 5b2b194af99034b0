// Stand-in for the Facebook SDK's AccessToken, written for this project.
package com.facebook;

/**
 * The token string of a Facebook login. LoginManager keeps the current one: set on a successful
 * login, cleared by logOut.
 */
public class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
