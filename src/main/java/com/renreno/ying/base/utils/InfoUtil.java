/*
 * Reads the app's own manifest meta-data through PackageManager on each call.
 */
package com.renreno.ying.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class InfoUtil {

    /**
     * The manifest meta-data value under key as text, or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // The GET_META_DATA flag is needed, or metaData comes back null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            // Non-string values become text; for example, an integer 123 gives "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
