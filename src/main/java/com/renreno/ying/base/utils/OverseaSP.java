/*
 * Persists the SDK's app credentials, device and ad identifiers, login session, account-binding
 * flags, server switches and language choices through the shared SPUtils instance. Every accessor
 * is static, and each save/get pair reads and writes one literal key, so a pair only round-trips
 * while both strings match exactly, including case. Getters that pass a default return it when the
 * key was never written, and the rest rely on SPUtils' single-argument lookup. clearUserInfo
 * resets three of these keys together to end a session.
 */
package com.renreno.ying.base.utils;

/**
 * Holds no fields; every value lives in the SPUtils store, so all callers share one copy of each
 * setting.
 */
public class OverseaSP {


    /**
     * 保存appId
     * @param appId
     */
    public static void saveAppId(String appId) {
        // App ID, app secret and channel ID sit under YingOS_ keys and are written exactly as
        // given, with no validation or trimming.
        SPUtils.getInstance().putString("YingOS_AppID", appId);
    }
    /**
     * 获取AppId
     * @return
     */
    public static String getAppId() {
        return SPUtils.getInstance().getString("YingOS_AppID");
    }

    /**
     * 保存AppSecret
     * @param appSecret
     */
    public static void saveAppSecret(String appSecret) {
        SPUtils.getInstance().putString("YingOS_AppSecret", appSecret);
    }
    /**
     * 获取AppSecret
     * @return
     */
    public static String getAppSecret() {
        return SPUtils.getInstance().getString("YingOS_AppSecret");
    }

    /**
     * 保存ChannelId
     * @param channelId
     */
    public static void saveChannelId(String channelId) {
        SPUtils.getInstance().putString("YingOS_ChannelID", channelId);
    }
    /**
     * 获取ChannelId
     * @return
     */
    public static String getChannelId() {
        return SPUtils.getInstance().getString("YingOS_ChannelID");
    }

    /**
     * 保存ClientID
     * @param clientId
     */
    public static void saveClientId(String clientId) {
        // The key literal is YingOS_CientId in both saveClientId and getClientId; changing it in
        // only one of them would make values already stored under the old key unreachable.
        SPUtils.getInstance().putString("YingOS_CientId", clientId);
    }
    /**
     * 获取ClientID
     * @return
     */
    public static String getClientId() {
        return SPUtils.getInstance().getString("YingOS_CientId");
    }

    /**
     * 保存googleAdId
     * @param id
     */
    public static void saveAdId(String id) {
        SPUtils.getInstance().putString("google_ad_id", id);
    }

    /**
     * 获取googleAdId
     * @return
     */
    public static String getAdId() {
        // Falls back to an empty string when no Google ad ID has been saved, so an unsaved ID
        // reads as "" and callers can test for emptiness.
        return SPUtils.getInstance().getString("google_ad_id", "");
    }

    /**
     * 保存adjustAdId
     * @param id
     */
    public static void saveAdjustAdId(String id) {
        SPUtils.getInstance().putString("adjust_ad_id", id);
    }

    /**
     * 获取adjustAdId
     * @return
     */
    public static String getAdjustAdId() {
        // Same empty-string fallback as the Google ad ID, kept under its own adjust_ad_id key.
        return SPUtils.getInstance().getString("adjust_ad_id", "");
    }

    /**
     * 保存DistinctId
     * @param id
     */
    public static void saveDistinctId(String id) {
        SPUtils.getInstance().putString("YingOS_DistinctId", id);
    }

    /**
     * 获取DistinctId
     * @return
     */
    public static String getDistinctId() {
        // An unsaved distinct ID also reads as "" rather than relying on SPUtils' default.
        return SPUtils.getInstance().getString("YingOS_DistinctId", "");
    }

    /**
     * 保存用户ID
     * @param userId
     */
    public static void saveUserID(String userId) {
        // User ID, token and login type are the three keys that clearUserInfo resets.
        SPUtils.getInstance().putString("yingOS_user_id", userId);
    }
    /**
     * 获取用户ID
     * @return
     */
    public static String getUserId() {
        return SPUtils.getInstance().getString("yingOS_user_id");
    }

    /**
     * 保存token
     * @param token
     */
    public static void saveToken(String token) {
        SPUtils.getInstance().putString("yingOS_token", token);
    }
    /**
     * 获取token
     * @return
     */
    public static String getToken() {
        return SPUtils.getInstance().getString("yingOS_token");
    }

    /**
     * 保存LoginType
     * @param loginType
     */
    public static void saveLoginType(String loginType) {
        SPUtils.getInstance().putString("yingOS_login_type", loginType);
    }
    /**
     * 获取LoginType
     * @return
     */
    public static String getLoginType() {
        return SPUtils.getInstance().getString("yingOS_login_type");
    }

    /**
     * 保存LoginName
     * @param loginName
     */
    public static void saveLoginName(String loginName) {
        SPUtils.getInstance().putString("yingOS_login_name", loginName);
    }
    /**
     * 获取LoginName
     * @return
     */
    public static String getLoginName() {
        return SPUtils.getInstance().getString("yingOS_login_name");
    }

    /**
     * 保存LoginFirst
     * @param loginFirst
     */
    public static void saveIsLoginFirst(int loginFirst) {
        // Stored as an int rather than a boolean; getIsLoginFirst returns 0 until a value is
        // saved, so callers compare numbers.
        SPUtils.getInstance().putInt("yingOS_login_first", loginFirst);
    }
    /**
     * 获取LoginFirst
     * @return
     */
    public static int getIsLoginFirst() {
        return SPUtils.getInstance().getInt("yingOS_login_first", 0);
    }

    /**
     * 保存InWriteOff
     * @param isWriteOff
     */
    public static void saveInWriteOff(boolean isWriteOff) {
        // This key uses the lowercase yingos_ prefix, unlike the yingOS_ keys above, so the
        // literal must be kept exactly as written in both methods.
        SPUtils.getInstance().putBoolean("yingos_in_write_off", isWriteOff);
    }
    /**
     * 获取InWriteOff
     * @return
     */
    public static boolean getInWriteOff() {
        // Defaults to false, so the flag is off until saveInWriteOff(true) runs.
        return SPUtils.getInstance().getBoolean("yingos_in_write_off", false);
    }

    /**
     * 保存temporary token
     * @param token
     */
    public static void saveTemporaryToken(String token) {
        SPUtils.getInstance().putString("yingos_temporary_token", token);
    }
    /**
     * 获取temporary token
     * @return
     */
    public static String getTemporaryToken() {
        return SPUtils.getInstance().getString("yingos_temporary_token");
    }

    /**
     * 保存SwitchRegister
     * @param switchRegister
     */
    public static void saveSwitchRegister(String switchRegister) {
        // The register and login switches are kept as raw strings under dis_reg and dis_login;
        // nothing here parses them.
        SPUtils.getInstance().putString("dis_reg", switchRegister);
    }
    /**
     * 获取SwitchRegister
     * @return
     */
    public static String getSwitchRegister() {
        return SPUtils.getInstance().getString("dis_reg");
    }

    /**
     * 保存SwitchLogin
     * @param switchLogin
     */
    public static void saveSwitchLogin(String switchLogin) {
        SPUtils.getInstance().putString("dis_login", switchLogin);
    }
    /**
     * 获取SwitchLogin
     * @return
     */
    public static String getSwitchLogin() {
        return SPUtils.getInstance().getString("dis_login");
    }

    /**
     * 保存FloatWindow
     * @param floatWindow
     */
    public static void saveFloatWindow(String floatWindow) {
        SPUtils.getInstance().putString("float_window", floatWindow);
    }
    /**
     * 获取FloatWindow
     * @return
     */
    public static String getFloatWindow() {
        // Passes null as the explicit default, so an unsaved value comes back as null and callers
        // must check for it.
        return SPUtils.getInstance().getString("float_window", null);
    }

    /**
     * 是否绑定过Facebook
     * @return
     */
    public static boolean getIsFacebookBind() {
        return SPUtils.getInstance().getBoolean("is_facebook_bind", false);
    }
    /**
     * 保存绑定Facebook
     */
    public static void setIsFacebookBind(Boolean isBind) {
        // Takes a boxed Boolean, while getIsFacebookBind returns a primitive that defaults to
        // false.
        SPUtils.getInstance().putBoolean("is_facebook_bind", isBind);
    }

    /**
     * 是否绑定过Google
     * @return
     */
    public static boolean getIsGoogleBind() {
        return SPUtils.getInstance().getBoolean("is_google_bind", false);
    }
    /**
     * 保存绑定Google
     */
    public static void setIsGoogleBind(Boolean isBind) {
        SPUtils.getInstance().putBoolean("is_google_bind", isBind);
    }

    /**
     * 是否绑定过email
     * @return
     */
    public static boolean getIsEmailBind() {
        return SPUtils.getInstance().getBoolean("is_email_bind", false);
    }
    /**
     * 保存绑定email
     */
    public static void setIsEmailBind(Boolean isBind) {
        SPUtils.getInstance().putBoolean("is_email_bind", isBind);
    }

    /**
     * 获取设置语言code
     * @return
     */
    public static String getLanguageCode() {
        // "-1" marks that no language has been chosen: a fresh install reads "-1" until
        // setLanguageCode stores a code such as "en".
        return SPUtils.getInstance().getString("language_code", "-1");
    }
    /**
     * 保存设置语言code
     */
    public static void setLanguageCode(String code) {
        SPUtils.getInstance().putString("language_code", code);
    }

    /**
     * 保存是否绑定过FCM token
     * @param bind
     */
    public static void setFcmTokenBind(String bind) {
        // The FCM binding state is a string, not a boolean, and getFcmBind passes no explicit
        // default.
        SPUtils.getInstance().putString("is_FCM_bind", bind);
    }

    /**
     * 获取是否绑定过FCM token
     * @return
     */
    public static String getFcmBind() {
        return SPUtils.getInstance().getString("is_FCM_bind");
    }

    /**
     * 保存FCM Secret
     * @param fcmSecret
     */
    public static void saveFCMSecret(String fcmSecret) {
        SPUtils.getInstance().putString("YingOS_FCMSecret", fcmSecret);
    }
    /**
     * 获取FCM Secret
     * @return
     */
    public static String getFCMSecret() {
        return SPUtils.getInstance().getString("YingOS_FCMSecret");
    }

    /**
     * 保存FCM默认语言
     * @param fcmLang
     */
    public static void saveFCMLang(String fcmLang) {
        SPUtils.getInstance().putString("YingOS_FCM_DEFAULT_LANG", fcmLang);
    }
    /**
     * 获取FCM默认语言
     * @return
     */
    public static String getFCMLang() {
        return SPUtils.getInstance().getString("YingOS_FCM_DEFAULT_LANG");
    }

    /**
     * 获取是否为特殊渠道
     * @return
     */
    public static boolean getIsSpecial() {
        // Defaults to false, so a channel counts as ordinary until saveIsSpecial(true) is called.
        return SPUtils.getInstance().getBoolean("YingOS_Special", false);
    }
    /**
     * 保存是否为特殊渠道
     */
    public static void saveIsSpecial(boolean isSpecial) {
        SPUtils.getInstance().putBoolean("YingOS_Special", isSpecial);
    }


    /**
     * 获取是否首次
     * @return
     */
    public static String getIsFirst() {
        // One-way flag: reads "1" until setIsFirst writes "0", and no method in this class writes
        // "1" back.
        return SPUtils.getInstance().getString("is_activate", "1");
    }
    /**
     * 设置不是首次
     */
    public static void setIsFirst() {
        SPUtils.getInstance().putString("is_activate", "0");
    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // Only the token, user ID and login type are reset; the login name, temporary token, bind
        // flags and login-first value stay as they were.
        saveToken("");
        saveUserID("");
        saveLoginType("");
        // Removing after overwriting with "" leaves the three keys absent rather than merely
        // empty.
        SPUtils.getInstance().removeData("yingOS_token");
        SPUtils.getInstance().removeData("yingOS_user_id");
        SPUtils.getInstance().removeData("yingOS_login_type");
    }

}
