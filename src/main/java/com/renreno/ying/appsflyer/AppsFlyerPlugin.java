package com.renreno.ying.appsflyer;

import android.content.Context;
import android.util.Log;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.plugin.interfaces.IAppsFlyer;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.utils.OverseaSP;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the AppsFlyer id that the game gives to the account server's device report, next to the
 * app, channel and device ids; the answer is dropped. Needs no settings.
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
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", OverseaSP.getAppId());
        map.put("channel_id", OverseaSP.getChannelId());
        map.put("device_id", OverseaSP.getDistinctId());
        map.put("appsflyer_id", appsFlyerId);
        HttpsRequest.post("report/device", map, null);
    }
}
