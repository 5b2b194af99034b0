/*
 * Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient,
 * written for this project: the advertising id is a random UUID made once per install and kept
 * in the app's SharedPreferences, as a device keeps its id until it is reset.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFS = "com.google.android.gms.ads.identifier";
    private static final String KEY_ID = "advertising_id";

    /**
     * Declares no exceptions and runs on any thread, unlike Play services, which throws
     * IllegalStateException when called on the main thread.
     */
    @NonNull
    public static synchronized Info getAdvertisingIdInfo(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
