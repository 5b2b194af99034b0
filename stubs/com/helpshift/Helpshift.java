/*
 * Stand-in for the Helpshift help-desk SDK (com.helpshift.Helpshift), written for this project
 * with a small API of its own, since only the helpshift plugin calls it. There is no help-desk
 * screen: showFAQs and showConversation start an ACTION_VIEW intent for
 * https://<domain>/faq or /conversation (with ?platform_id=<id>), carrying each config entry as
 * a String extra. A test reads the started intent from the activity.
 */
package com.helpshift;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class Helpshift {
    private static final String TAG = "Helpshift";
    private static String platformId;
    private static String domain;

    public static synchronized void install(@Nullable String platformId, @Nullable String domain) {
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        Log.d(TAG, "install " + platformId + " " + domain);
    }

    public static void showFAQs(@NonNull Activity activity, @Nullable Map<?, ?> config) {
        open(activity, "faq", config);
    }

    public static void showConversation(@NonNull Activity activity, @Nullable Map<?, ?> config) {
        open(activity, "conversation", config);
    }

    private static synchronized void open(Activity activity, String page, Map<?, ?> config) {
        Uri uri = new Uri.Builder().scheme("https").authority(domain).appendPath(page)
                .appendQueryParameter("platform_id", platformId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (config != null) {
            for (Map.Entry<?, ?> entry : config.entrySet()) {
                intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Log.d(TAG, "open " + intent + " " + config);
        activity.startActivity(intent);
    }
}
