/*
 * Captures an activityCode query parameter from a Facebook app link and keeps it for later use.
 * The link comes from one of two paths: fetchDeferredAppLinkData asks the SDK for a deferred link
 * after install, and getFbDeepLink reads a link carried by the launch intent. Both paths parse the
 * link's target URI and write the code to the same preference key and to the static activityCode
 * field, so whichever path runs last wins.
 */
package com.renreno.ying.login.oversea.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renreno.ying.base.utils.SPUtils;
import com.renreno.ying.base.utils.UrlParse;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import java.util.Map;

public class FacebookAppLinkUtils {

    private static final String TAG = "ying-FacebookAppLink";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static FacebookAppLinkUtils appLinkUtils;

    /**
     * Holds the last code written by either method in this process. It stays null until one of
     * them finds a link.
     */
    public static String activityCode;

    public static FacebookAppLinkUtils getInstance() {
        if (appLinkUtils == null) {
            appLinkUtils = new FacebookAppLinkUtils();
        }
        return appLinkUtils;
    }


    /**
     * Fetches the deferred app link and stores its activityCode parameter.
     */
    public void fetchDeferredAppLinkData(Context context) {
        Log.d(TAG, "fetchDeferredAppLinkData");
        Log.d(TAG, "fetchDeferredAppLinkData id is " + FacebookSdk.getApplicationId());
        // The SDK does the lookup asynchronously and calls the handler later, so nothing is stored
        // yet when this method returns.
        AppLinkData.fetchDeferredAppLinkData(
                context,
                FacebookSdk.getApplicationId(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // When there is no deferred link, or it has no target, nothing is written
                        // and any earlier stored value is kept.
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            Log.d(TAG, "Process app link data code is " + appLinkData.getPromotionCode());
                            // The whole target URI is split into query parameters. For example, a
                            // target ending in ?activityCode=abc gives a map with activityCode
                            // mapped to abc.
                            Map<String, String> map = UrlParse.getUrlParams(appLinkData.getTargetUri().toString());
                            // If the URI has no activityCode parameter, map.get returns null, and
                            // that null is written to preferences and to the field.
                            String code = map.get("activityCode");
                            Log.d(TAG, "Process app link uri code is = " + code);
                            // The key is shared with getFbDeepLink. The static field is updated as
                            // well, so code in the same process can read the value without going
                            // to preferences.
                            SPUtils.getInstance().putString("FACEBOOK_APP_LINK_DATA_SP", code);
                            activityCode = code;
                        } else {
                            Log.d(TAG, "Process app link data code is null");
                        }
                    }
                }
        );
    }


    /**
     * Reads the app link from the launch intent and stores its activityCode parameter.
     */
    public void getFbDeepLink(Intent intent) {
        // Returns null when the intent carries no app link data, which leads to the else branch
        // below.
        AppLinkData appLinkData = AppLinkData.createFromAlApplinkData(intent);
        if (appLinkData != null) {
            Log.d(TAG, "Process app link data code =  " + appLinkData.getPromotionCode());
            Log.d(TAG, "Process app link data TargetUri = " + appLinkData.getTargetUri());
            Map<String, String> map = UrlParse.getUrlParams(appLinkData.getTargetUri().toString());
            String code = map.get("activityCode");
            Log.d(TAG, "Process app link data uri code = " + code);
            SPUtils.getInstance().putString("FACEBOOK_APP_LINK_DATA_SP", code);
            activityCode = code;
        } else {
            Log.d(TAG, "getFbDeepLink: appLinkData is null");
        }
    }
}
