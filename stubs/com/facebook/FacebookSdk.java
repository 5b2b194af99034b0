// Stand-in for the Facebook SDK's FacebookSdk, written for this project: only getApplicationId().
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Answers the app id from the manifest meta-data com.facebook.sdk.ApplicationId. The real SDK
 * learns the Application before Application.onCreate through a provider in its own manifest;
 * this stand-in has no manifest, so it asks ActivityThread.currentApplication(), which is set
 * before Application.onCreate too (Robolectric answers it as well). That matters here because
 * YingOSApiLogic.ApplicationOnCreat asks for the id before it calls Utils.init.
 */
public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private FacebookSdk() {
    }

    /**
     * The meta-data value as text, or null when there is no Application yet or no such entry.
     */
    public static String getApplicationId() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            Log.d(TAG, "getApplicationId: no application yet");
            return null;
        }
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get(APPLICATION_ID_PROPERTY);
            // Returns the value as stored, a number or an fb-prefixed id included, unlike the
            // Facebook SDK, which strips a leading fb and rejects a numeric id.
            return id == null ? null : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
