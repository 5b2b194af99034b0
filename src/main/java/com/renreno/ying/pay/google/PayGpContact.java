/*
 * Account-server requests for the pay flow. Each request copies the caller's parameters, adds the
 * app id, channel id and session token read from OverseaSP, and posts the map to a relative path
 * through HttpsRequest, handing the callback over unchanged. The two id getters read the same
 * store, so they and the added fields describe the same session.
 */
package com.renreno.ying.pay.google;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay module's calls to the SDK's account server: create an order, verify a receipt.
 */
public class PayGpContact {

    public static String getDistinctId() {
        return OverseaSP.getDistinctId();
    }

    public static String getOpenId() {
        return OverseaSP.getUserId();
    }

    private static Map<String, Object> common(Map<String, ?> params) {
        // Copying into a new map leaves the caller's map untouched and widens the value type so
        // the session fields can be added.
        Map<String, Object> map = new HashMap<>(params);
        // These puts come after the copy, so app_id, channel_id and token override any keys of the
        // same name in params.
        map.put("app_id", OverseaSP.getAppId());
        map.put("channel_id", OverseaSP.getChannelId());
        map.put("token", OverseaSP.getToken());
        return map;
    }

    /** Answers data.order_id and data.h5_url. */
    public static void inAppOrder(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("pay/order", common(params), callback);
    }

    /** order_id and pay_receipt {packageName, productId, purchaseToken}. */
    public static void inAppPay(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("pay/verify", common(params), callback);
    }
}
