/*
 * Stand-in for the Helpshift help-desk SDK (com.helpshift.Helpshift), with the members of its
 * published API that the helpshift plugin calls. install keeps the platform id and domain. There
 * is no help-desk screen: showFAQs and showConversation start an ACTION_VIEW intent for
 * https://<domain>/faq or /conversation (with ?platform_id=<id>), carrying each config entry as
 * a String extra. A test reads the started intent from the activity.
 */
package com.helpshift;

import android.app.Activity;
import android.app.Application;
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

    public static synchronized void install(@NonNull Application application, @NonNull String platformId,
                                            @NonNull String domain, @NonNull Map<String, Object> config) {
        Helpshift.platformId = platformId;
        Helpshift.domain = domain;
        Log.d(TAG, "install " + application.getPackageName() + " " + platformId + " " + domain + " " + config);
    }

    public static void showFAQs(@NonNull Activity activity, @Nullable Map<String, Object> config) {
        open(activity, "faq", config);
    }

    public static void showConversation(@NonNull Activity activity, @Nullable Map<String, Object> config) {
        open(activity, "conversation", config);
    }

    private static synchronized void open(Activity activity, String page, Map<String, Object> config) {
        Uri uri = new Uri.Builder().scheme("https").authority(domain).appendPath(page)
                .appendQueryParameter("platform_id", platformId).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (config != null) {
            for (Map.Entry<String, Object> entry : config.entrySet()) {
                intent.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Log.d(TAG, "open " + intent + " " + config);
        activity.startActivity(intent);
    }
}
