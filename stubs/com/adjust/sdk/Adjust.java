/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust), with the members of its
 * published API that the adjust plugin calls. Nothing is sent: onCreate starts it with an
 * AdjustConfig's app token and gives the install an adid (made once, kept in the app's
 * SharedPreferences); session callback parameters go with every later event; tracked events are
 * kept in memory so a test can read them.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final String PREFS = "adjust_sdk";
    private static final String KEY_ADID = "adid";

    private static String appToken;
    private static String adid;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static final List<Event> trackedEvents = new ArrayList<>();

    /** Test-facing: one tracked event, with the session parameters it was sent with. */
    public static final class Event {
        public final String appToken;
        public final String eventToken;
        public final Map<String, String> callbackParameters;

        Event(String appToken, String eventToken, Map<String, String> callbackParameters) {
            this.appToken = appToken;
            this.eventToken = eventToken;
            this.callbackParameters = callbackParameters;
        }
    }

    public static synchronized void onCreate(@NonNull AdjustConfig config) {
        // Each call starts again with the new token, while the Adjust SDK ignores a second
        // onCreate and logs that it is already initialized.
        appToken = config.appToken;
        SharedPreferences sp = config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        adid = sp.getString(KEY_ADID, null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ADID, adid).apply();
        }
        Log.d(TAG, "onCreate appToken " + appToken + " " + config.environment + " adid " + adid);
    }

    public static synchronized void addSessionCallbackParameter(@NonNull String key, @Nullable String value) {
        // A null value is stored here, while the Adjust SDK drops a null or empty key or value
        // with an error log.
        sessionCallbackParameters.put(key, value);
    }

    /** The event's own parameters win over session parameters of the same key. */
    public static synchronized void trackEvent(@NonNull AdjustEvent event) {
        Map<String, String> sent = new LinkedHashMap<>(sessionCallbackParameters);
        sent.putAll(event.callbackParameters);
        trackedEvents.add(new Event(appToken, event.eventToken, sent));
        Log.d(TAG, "trackEvent " + event.eventToken + " " + sent);
    }

    /** The id given to this install, or null before onCreate. */
    @Nullable
    public static synchronized String getAdid() {
        return adid;
    }

    /** Test-facing: the events tracked so far, oldest first. */
    @NonNull
    public static synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
