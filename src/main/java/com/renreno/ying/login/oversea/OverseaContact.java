/*
 * Builds each request's form fields and posts them through HttpsRequest to a fixed path, so every
 * answer arrives on the main thread. common adds the app's ids from OverseaSP, and session adds
 * the saved account's openid and token on top. The report calls also add the device's distinct id
 * and pass no callback, so their outcome is never seen. Caller fields are copied into a fresh map,
 * so the caller's own map is left unchanged.
 */
package com.renreno.ying.login.oversea;

import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.utils.OverseaSP;

import java.util.HashMap;
import java.util.Map;

/**
 * The login module's calls to the SDK's account server. Every call carries app_id and
 * channel_id; calls for the logged-in account also carry openid and token.
 */
public class OverseaContact {

    public static String getDistinctId() {
        return OverseaSP.getDistinctId();
    }

    /**
     * params may be null. Caller fields go in after app_id and channel_id, so a caller entry with
     * either name overrides them.
     */
    private static Map<String, Object> common(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_id", OverseaSP.getAppId());
        map.put("channel_id", OverseaSP.getChannelId());
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    private static Map<String, Object> session(Map<String, ?> params) {
        Map<String, Object> map = common(params);
        // These are put after the caller's fields, so they always win over an openid or token the
        // caller passes. Their values are whatever OverseaSP holds at call time.
        map.put("openid", OverseaSP.getUserId());
        map.put("token", OverseaSP.getToken());
        return map;
    }

    /** Answers data.dis_reg, dis_login, float_window and uh_links. */
    public static void gameInfo(HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("game/info", common(null), callback);
    }

    public static void validateToken(HttpsRequest.RequestCallback callback) {
        // Checks the saved token, so it needs a prior login that saved openid and token.
        HttpsRequest.post("user/validate", session(null), callback);
    }

    /** identifier and identifier_type: email (with password), guest, google, facebook or temporary_token. */
    public static void login(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/login", common(params), callback);
    }

    public static void register(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/register", common(params), callback);
    }

    /** action: register, bind or reset_password. */
    public static void captcha(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/captcha", common(params), callback);
    }

    /** Answers data.bind_identifier_type. */
    public static void userInfo(HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/info", session(null), callback);
    }

    public static void guestBind(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        // Uses session, so the guest account's openid and token must already be saved.
        HttpsRequest.post("user/bind", session(params), callback);
    }

    public static void changePassword(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/password/change", session(params), callback);
    }

    public static void resetPassword(Map<String, ?> params, HttpsRequest.RequestCallback callback) {
        // Uses only the common fields, so it works without a saved account.
        HttpsRequest.post("user/password/reset", common(params), callback);
    }

    /** Puts the account in write-off. */
    public static void accountLogout(HttpsRequest.RequestCallback callback) {
        HttpsRequest.post("user/write_off", session(null), callback);
    }

    public static void deviceReport(Map<String, ?> params) {
        Map<String, Object> map = common(params);
        // device_id is set after the caller's fields, so it overrides any device_id they pass.
        map.put("device_id", getDistinctId());
        // With a null callback, the request is still sent but its answer is dropped.
        HttpsRequest.post("report/device", map, null);
    }

    public static void logReport(Map<String, ?> params) {
        Map<String, Object> map = session(params);
        map.put("device_id", getDistinctId());
        // Like deviceReport, this adds device_id last and drops the answer.
        HttpsRequest.post("report/log", map, null);
    }

    /** The role data of submitExtraData. */
    public static void roleReport(Map<String, ?> params) {
        HttpsRequest.post("report/role", session(params), null);
    }

    public static void bindFCMAccount(String data, HttpsRequest.RequestCallback callback) {
        Map<String, Object> map = common(null);
        // The data is sent as one text field next to the common ones.
        map.put("data", data);
        HttpsRequest.post("push/bind", map, callback);
    }

    public static void hideFloatWindow() {
        Map<String, Object> map = common(null);
        map.put("device_id", getDistinctId());
        // The answer is dropped, so whether the hide took effect is never known here.
        HttpsRequest.post("float/hide", map, null);
    }
}
