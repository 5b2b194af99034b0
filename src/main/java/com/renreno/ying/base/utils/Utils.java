/*
 * Static holders set by init and setActivity; the getters return null until those have run.
 */
package com.renreno.ying.base.utils;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the Application given at start and the game's Activity given in onCreate.
 */
public class Utils {
    private static Application app;
    /**
     * This static reference keeps the Activity alive until it is replaced.
     */
    private static Activity act;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static void setActivity(Activity activity) {
        act = activity;
    }

    public static Activity getAct() {
        return act;
    }

    public static String getPackageName() {
        // Throws if init hasn't run, since app is then null.
        return app.getPackageName();
    }
}
