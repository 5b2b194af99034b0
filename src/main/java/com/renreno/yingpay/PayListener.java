/*
 * Callback through which one payment reports its outcome as a single integer code.
 */
package com.renreno.yingpay;

public interface PayListener {
    /**
     * code 0 is paid; 2 is not logged in; any other code is the failure's.
     */
    void onFinish(int code);
}
