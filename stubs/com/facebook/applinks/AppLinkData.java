// Stand-in for the Facebook SDK's AppLinkData, written for this project: no Facebook server
// exists here, so there is never a deferred link; a link in the launch intent is read as below.
package com.facebook.applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * App-link data rides in the launch intent as a Bundle extra KEY_APPLINK_DATA. Its target is the
 * Bundle's KEY_TARGET_URL, or the intent's data Uri when that key is absent; its promotion code is
 * the Bundle's KEY_PROMO_CODE.
 */
public class AppLinkData {
    private static final String TAG = "AppLinkData";

    public static final String KEY_APPLINK_DATA = "al_applink_data";
    public static final String KEY_TARGET_URL = "target_url";
    public static final String KEY_PROMO_CODE = "promo_code";

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;
    private final String promotionCode;

    private AppLinkData(Uri targetUri, String promotionCode) {
        this.targetUri = targetUri;
        this.promotionCode = promotionCode;
    }

    /**
     * Answers null at once, on the caller's thread: no deferred link exists here.
     */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        Log.d(TAG, "fetchDeferredAppLinkData: " + applicationId + ", none");
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    /**
     * Null when the intent has no KEY_APPLINK_DATA Bundle or no target in it or its data.
     */
    public static AppLinkData createFromAlApplinkData(Intent intent) {
        Bundle applinkData = intent.getBundleExtra(KEY_APPLINK_DATA);
        if (applinkData == null) {
            return null;
        }
        String targetUrl = applinkData.getString(KEY_TARGET_URL);
        Uri targetUri = targetUrl != null ? Uri.parse(targetUrl) : intent.getData();
        if (targetUri == null) {
            return null;
        }
        return new AppLinkData(targetUri, applinkData.getString(KEY_PROMO_CODE));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getPromotionCode() {
        return promotionCode;
    }
}
