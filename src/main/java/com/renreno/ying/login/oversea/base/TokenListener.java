/*
 * Callback through which FaceBookLogin and GoogleLogin report a token attempt.
 */
package com.renreno.ying.login.oversea.base;

public interface TokenListener {
    /**
     * state 0: token is the provider's token; otherwise token is the error text.
     */
    void onFinish(int state, String token);
}
