/*
 * The SharedPreferences object is fetched on each call rather than cached, so Utils.init must run
 * before any use; until then Utils.getApp() is null.
 */
package com.renreno.ying.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store, a SharedPreferences file of the Application given to Utils.init.
 */
public class SPUtils {
    private static final String SP_NAME = "YingOS_SP";
    private static SPUtils s_instance;

    public static SPUtils getInstance() {
        if (s_instance == null) {
            s_instance = new SPUtils();
        }
        return s_instance;
    }

    private SharedPreferences sp() {
        // Android caches the preferences object for each file name, so repeated lookups are cheap.
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; reads see the new value
        // immediately.
        sp().edit().putString(key, value).apply();
    }

    /** Gives null when the key is absent. */
    public String getString(String key) {
        return sp().getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void removeData(String key) {
        sp().edit().remove(key).apply();
    }
}
