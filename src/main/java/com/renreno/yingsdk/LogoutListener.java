/*
 * Callback for logout; the status is a boxed Boolean and may be null.
 */
package com.renreno.yingsdk;

public interface LogoutListener {
    void onlogout(Boolean status);
}
