/*
 * Every log line depends on one static flag, so nothing reaches logcat until some caller switches
 * it on.
 */
package com.renreno.ying.base.log;

import android.util.Log;

/**
 * The SDK's log, silent until setLogState(true).
 */
public class YLog {
    /**
     * One flag for all tags. It starts false, so errors logged before setLogState(true) are lost.
     */
    private static boolean logState = false;

    public static void setLogState(boolean state) {
        logState = state;
    }

    public static void d(String tag, String msg) {
        if (logState) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logState) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logState) {
            Log.e(tag, msg, tr);
        }
    }
}
