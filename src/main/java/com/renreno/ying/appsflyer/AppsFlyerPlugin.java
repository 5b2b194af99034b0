/*
 * Sends the game's AppsFlyer id to the server through OverseaContact.deviceReport. That call adds
 * app_id, channel_id and device_id and posts with no callback, so a failure is never seen here.
 */
package com.renreno.ying.appsflyer;

import android.content.Context;
import android.util.Log;

import com.renreno.ying.base.plugin.interfaces.IAppsFlyer;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.login.oversea.OverseaContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the AppsFlyer id that the game gives to the account server's device report, as the login
 * module reports the ad id; the answer is dropped. Needs no settings.
 */
public class AppsFlyerPlugin extends Plugin implements IAppsFlyer {
    private static final String TAG = "YingOS-AppsFlyerPlugin";

    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");
    }

    @Override
    public void setAppsFlyerId(String appsFlyerId) {
        Log.d(TAG, "setAppsFlyerId: " + appsFlyerId);
        Map<String, String> map = new HashMap<>();
        // Only this one field is given; the common fields are added by OverseaContact.
        map.put("appsflyer_id", appsFlyerId);
        OverseaContact.deviceReport(map);
    }
}
