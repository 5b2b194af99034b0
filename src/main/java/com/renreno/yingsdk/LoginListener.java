/*
 * Callback that receives one login outcome: a result code and JSON text.
 */
package com.renreno.yingsdk;

public interface LoginListener {
    /**
     * code 0 is success, with data {userID, token, appID, accountType, isNew} as JSON text.
     */
    void onFinish(int code, String data);
}
