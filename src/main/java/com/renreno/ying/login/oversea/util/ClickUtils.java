/*
 * Click debounce shared by every caller through one static timestamp, so a fast tap on one button
 * also blocks a different button.
 */
package com.renreno.ying.login.oversea.util;

import android.os.SystemClock;

public class ClickUtils {
    private static final long MIN_DELAY_TIME = 500;
    /**
     * Starting at minus the delay lets the first click through even early after boot: at now =
     * 100, 100 - (-500) = 600, which is not below 500.
     */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /** True when this click comes within 500 ms of the last one let through. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rejected taps never extend the blocked
        // window.
        lastClickTime = now;
        return false;
    }
}
