/*
 * Every call passes straight through to the static Adjust API. The plugin keeps no state of its
 * own; only the last known id lives in OverseaSP. Each method logs its input with
 * android.util.Log, not YLog, so these lines show even while YLog is switched off.
 */
package com.renreno.ying.adjust;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.renreno.ying.base.plugin.interfaces.IAdjust;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.utils.InfoUtil;
import com.renreno.ying.base.utils.OverseaSP;

import java.util.Map;

/**
 * Attribution plugin over the Adjust SDK, started in onInitialize with the app token of the
 * manifest meta-data YingOS_AdjustAppToken. The id the SDK gives this install is read when asked
 * (the SDK may not have one yet) and the last one is kept in OverseaSP. setParameter adds session
 * parameters that go with every later event; trackEvent sends the event named by the map's
 * "event_token" entry, with the other entries as its parameters.
 */
public class AdjustPlugin extends Plugin implements IAdjust {
    private static final String TAG = "YingOS-AdjustPlugin";
    /**
     * trackEvent reads this key as the Adjust event token and leaves it out of the callback
     * parameters, so callers must use exactly this name.
     */
    public static final String KEY_EVENT_TOKEN = "event_token";

    @Override
    protected void onInitialize(Context context) {
        // A missing meta-data entry gives null here, and that null is passed to AdjustConfig as it
        // is.
        String appToken = InfoUtil.getMetaData(context, "YingOS_AdjustAppToken");
        Log.d(TAG, "onInitialize: " + appToken);
        // The config is always built for the production environment, whatever the build type.
        Adjust.onCreate(new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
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
        // Example: {event_token: abc123, level: 5} makes an event with token abc123 and one
        // callback parameter, level=5.
        AdjustEvent event = new AdjustEvent(params.get(KEY_EVENT_TOKEN));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!KEY_EVENT_TOKEN.equals(entry.getKey())) {
                event.addCallbackParameter(entry.getKey(), entry.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    @Override
    public String getAdid() {
        // Adjust.getAdid gives null until the SDK has an id. A null read leaves the stored value
        // untouched, and the return then falls back to what OverseaSP last saved.
        String adid = Adjust.getAdid();
        if (adid != null) {
            OverseaSP.saveAdjustAdId(adid);
        }
        return OverseaSP.getAdjustAdId();
    }
}
