/*
 * Keeps decoded images in memory with no limit for the life of the process. Fetches run one at a
 * time on a single background thread, so a burst of new urls queues up. The loading map marks urls
 * in flight so repeated calls don't start duplicate downloads. Callers call getBitmap again later
 * to pick up the result.
 */
package com.renreno.ying.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renreno.ying.base.log.YLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image cache by url: getBitmap gives the cached image, or null while the first call for a url
 * fetches it in the background.
 */
public class ImgHttpUtils {
    private static final String TAG = "YingOS-ImgHttpUtils";
    private static ImgHttpUtils s_instance;

    /**
     * Only successful decodes are stored, so a url that failed is fetched again on the next call.
     */
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> loading = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImgHttpUtils getInstance() {
        if (s_instance == null) {
            s_instance = new ImgHttpUtils();
        }
        return s_instance;
    }

    public Bitmap getBitmap(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        // putIfAbsent returns null only for the first caller, so checking and marking a url is one
        // atomic step.
        if (bitmap == null && loading.putIfAbsent(url, true) == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        Bitmap fetched = BitmapFactory.decodeStream(in);
                        if (fetched != null) {
                            cache.put(url, fetched);
                        }
                    } catch (Exception e) {
                        YLog.e(TAG, "getBitmap " + url, e);
                    } finally {
                        // The mark is cleared in finally, so a failure doesn't block later
                        // retries.
                        loading.remove(url);
                    }
                }
            });
        }
        return bitmap;
    }
}
