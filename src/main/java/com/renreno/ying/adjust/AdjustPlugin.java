package com.renreno.ying.adjust;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.renreno.ying.base.plugin.interfaces.IAdjust;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.utils.InfoUtil;
import com.renreno.ying.base.utils.OverseaSP;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribution plugin over the Adjust SDK, started in onInitialize with the app token of the
 * manifest meta-data YingOS_AdjustAppToken. The id the SDK gives this install is kept in
 * OverseaSP. setParameter adds session parameters that go with every later event; trackEvent
 * sends the event named by the map's "event_token" entry, with the other entries as its
 * parameters.
 */
public class AdjustPlugin extends Plugin implements IAdjust {
    private static final String TAG = "YingOS-AdjustPlugin";
    public static final String KEY_EVENT_TOKEN = "event_token";

    @Override
    protected void onInitialize(Context context) {
        String appToken = InfoUtil.getMetaData(context, "YingOS_AdjustAppToken");
        Log.d(TAG, "onInitialize: " + appToken);
        Adjust.onCreate(context, appToken);
        OverseaSP.saveAdjustAdId(Adjust.getAdid());
    }

    @Override
    public void setParameter(Map<String, String> params) {
        Log.d(TAG, "setParameter: " + params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Adjust.addSessionCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void trackEvent(Map<String, String> params) {
        Log.d(TAG, "trackEvent: " + params);
        Map<String, String> callbackParams = new HashMap<>(params);
        String eventToken = callbackParams.remove(KEY_EVENT_TOKEN);
        Adjust.trackEvent(eventToken, callbackParams);
    }

    @Override
    public String getAdid() {
        return OverseaSP.getAdjustAdId();
    }
}
