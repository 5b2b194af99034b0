/*
 * Starts a new thread for each call, because AdvertisingIdClient blocks and must not run on the
 * main thread. The id is then posted back through a main-looper Handler.
 */
package com.renreno.ying.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renreno.ying.base.log.YLog;

/**
 * Reads the Google advertising id off the main thread and gives it back on the main thread; an
 * empty string when it can't be read.
 */
public class GoogleAdUtils {
    private static final String TAG = "YingOS-GoogleAdUtils";

    public interface OnDeviceIdsRead {
        void onGoogleAdIdRead(String adId);
    }

    public static void getGGAdId(final Context context, final OnDeviceIdsRead listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id stays empty on any failure, for example when Google Play services are
                // missing. The listener is still called exactly once.
                String adId = "";
                try {
                    adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    YLog.e(TAG, "getGGAdId", e);
                }
                // A final copy, so the posted runnable can capture it.
                final String id = adId;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGoogleAdIdRead(id);
                    }
                });
            }
        }).start();
    }
}
