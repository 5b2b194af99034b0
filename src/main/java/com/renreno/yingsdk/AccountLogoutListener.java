/*
 * Callback interface notified with the result of an account logout.
 */
package com.renreno.yingsdk;

public interface AccountLogoutListener {
    /**
     * The status is a boxed Boolean, so implementations should allow for null.
     */
    void onAccountLogout(Boolean status);
}
