/*
 * Exposes the SDK as one object whose methods mostly pass their arguments unchanged to static
 * methods of YingOSApiLogic. The host app calls ApplicationOnCreat from its Application and
 * onCreate from its Activity. It then calls the lifecycle methods from the matching Activity
 * callbacks. A few methods do work here first: pay and submitExtraData copy their inputs into
 * string maps with fixed keys, and onDestroy clears one stored preference.
 * onRequestPermissionsResult also notifies MPermissionUtils, and getLocationCode reads the device
 * locale itself.
 */
package com.renreno.yingos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;
import com.renreno.ying.base.utils.MPermissionUtils;
import com.renreno.ying.base.utils.PemissionUtils;
import com.renreno.ying.base.utils.SPUtils;
import com.renreno.ying.base.utils.Utils;
import com.renreno.yingpay.PayListener;
import com.renreno.yingpay.PayParam;
import com.renreno.yingsdk.AccountLogoutListener;
import com.renreno.yingsdk.LoginListener;
import com.renreno.yingsdk.LogoutListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class YingOS {

    /**
     * Log tag for the direct Log calls in this class.
     */
    private static String TAG = "YingOS";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YingOS getInstance() {
        if (s_instance == null) {
            s_instance = new YingOS();
        }
        return s_instance;
    }

    private static YingOS s_instance;

    /**
     * 在Appliacation中初始化。
     *
     * @param app Application
     */
    public void ApplicationOnCreat(Application app) {
        // Meant for the Application's onCreate, before the Activity-level calls below.
        YingOSApiLogic.ApplicationOnCreat(app);
    }

    /**
     * Activity中onCreat方法中调用
     *
     * @param act
     */
    public void onCreate(Activity act, LogoutListener logoutListener) {
        // The logic layer is initialised with the Activity before the logout listener is stored,
        // so both happen in this single call.
        YingOSApiLogic.init(act);
        YingOSApiLogic.setLogoutListener(logoutListener);
    }

    /**
     * 登录接口
     */
    public void login(LoginListener loginCallBack) {
        // Login and quick login differ only in which logic-layer method receives the callback.
        YingOSApiLogic.login(loginCallBack);
    }

    public void setFacebookAppLinkHandler(PluginResultHandler deepEventListener) {
        YingOSApiLogic.setFacebookAppLinkHandler(deepEventListener);
    }


    /**
     * 快速登录接口
     *
     * @param loginCallBack : 结果回调
     */
    public void quickLogin(LoginListener loginCallBack) {
        YingOSApiLogic.quickLogin(loginCallBack);
    }

    /**
     * 支付接口.
     */
    public void pay(final PayParam payParam, final PayListener payListener) {
        // payParam must not be null, because toString is called on it before any field is read.
        Log.d(TAG, "pay payParam:" + payParam.toString());
        // Each PayParam field goes under its own fixed key, such as "money" or "cpOrderID", which
        // are the names payOS receives; a null field is stored as a null value.
        Map<String, String> sdkPayParams = new HashMap();
        sdkPayParams.put("money", payParam.money);
        sdkPayParams.put("cpOrderID", payParam.cpOrderID);
        sdkPayParams.put("extension", payParam.extension);
        sdkPayParams.put("gameCallbackUrl", payParam.gameCallbackUrl);
        sdkPayParams.put("productID", payParam.productID);
        sdkPayParams.put("productDesc", payParam.productDesc);
        sdkPayParams.put("roleID", payParam.roleID);
        sdkPayParams.put("roleName", payParam.roleName);
        sdkPayParams.put("serverID", payParam.serverID);
        sdkPayParams.put("serverName", payParam.serverName);

        // The Activity comes from Utils.getAct() rather than from the caller, which is why pay
        // takes no Activity argument.
        YingOSApiLogic.payOS(Utils.getAct(), sdkPayParams, payListener);
    }

    /**
     * 上报角色数据
     *
     * @param opTypeInt  : 类型
     * @param roleID     : 角色ID
     * @param roleLevel: 角色等级
     * @param roleName   : 角色名称
     * @param serverID   : 游戏服务器ID
     * @param serverName : 游戏服务器名称
     */
    public void submitExtraData(int opTypeInt, String roleID, String roleLevel, String roleName, String serverID, String serverName) {
        Map<String, String> extraParams = new HashMap<String, String>();
        // The int type is turned into text, so 1 is sent as "1" alongside the role and server
        // strings.
        extraParams.put("opType", String.valueOf(opTypeInt));
        extraParams.put("roleID", roleID);
        extraParams.put("roleLevel", roleLevel);
        extraParams.put("roleName", roleName);
        extraParams.put("serverID", serverID);
        extraParams.put("serverName", serverName);

        YingOSApiLogic.submitExtraData(extraParams);
    }

    /**
     * 退出接口
     *
     * @param isExit : 是否走SDK退出流程
     */
    public void logout(Boolean isExit) {
        // isExit is passed on as given, whether it is true, false or null.
        YingOSApiLogic.logout(isExit);
    }


    /**
     * |注销
     * {@link AccountLogoutListener}
     */
    public void accountLogout() {
        YingOSApiLogic.accountLogout();
    }

    /**
     * |注销监听
     * {@link AccountLogoutListener}
     */
    public void setAccountLogoutCallBack(AccountLogoutListener listener) {
        YingOSApiLogic.setAccountLogoutListener(listener);
    }

    /**
     * Activity中重写onReStart方法中调用
     */
    public void onRestart() {
        YingOSApiLogic.onRestart();
    }

    /**
     * Activity中重写onResume方法中调用
     */
    public void onResume() {
        YingOSApiLogic.onResume();
    }

    /**
     * Activity中重写onPause方法中调用
     */
    public void onPause() {
        YingOSApiLogic.onPause();
    }

    /**
     * Activity中重写onStop方法中调用
     */
    public void onStop() {
        YingOSApiLogic.onStop();
    }

    /**
     * Activity中重写onDestroy方法中调用
     */
    public void onDestroy() {
        // clear data
        Log.d(TAG, "clear data");
        // Overwrites the value stored under "FACEBOOK_APP_LINK_DATA_SP" with an empty string
        // before the logic layer's onDestroy runs.
        SPUtils.getInstance().putString("FACEBOOK_APP_LINK_DATA_SP", "");
        YingOSApiLogic.onDestroy();
    }

    /**
     * Activity中onActivityResult方法中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on unfiltered; YingOSApiLogic decides which requestCode values it
        // handles.
        YingOSApiLogic.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity中onNewIntent方法中调用
     */
    public void onNewIntent(Intent intent) {
        YLog.d(TAG, "onNewIntent");
        YingOSApiLogic.onNewIntent(intent);
    }

    /**
     * Activity中重写onRequestPermissionsResult方法中调用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        // MPermissionUtils receives the result first, and then YingOSApiLogic gets the same three
        // arguments.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YingOSApiLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置数据到YingSDK
     *
     * @param param 参数
     */
    public void setParameter(Map<String, String> param) {
        Log.d(TAG, "setParameter: ");
        // The same map object is forwarded; nothing is added or checked here.
        YingOSApiLogic.setParameter(param);
    }

    /**
     * 上传事件
     *
     * @param param 参数
     */
    public void trackEvent(Map<String, String> param) {
        Log.d(TAG, "trackEvent: ");
        YingOSApiLogic.trackEvent(param);
    }


    /**
     * 上传appsFlyerId 设备Id
     *
     * @param appsFlyerId 设备Id
     */
    public void setAppsFlyerId(String appsFlyerId) {
        Log.d(TAG, "setAppsFlyerId: ");
        // The id string is forwarded without any check.
        YingOSApiLogic.setAppsFlyerId(appsFlyerId);
    }


    /**
     * |查询绑定类型
     * {@link PluginResultHandler}
     */
    public void getBindType(PluginResultHandler resultHandler) {
        YingOSApiLogic.getBindType(resultHandler);
    }

    /**
     * |绑定账号
     * {@link PluginResultHandler}
     */
    public void bind(Activity act, PluginResultHandler resultHandler) {
        YingOSApiLogic.bind(act, resultHandler);
    }

    /**
     * |修改密码
     * {@link PluginResultHandler}
     */
    public void changePwd(Activity act, PluginResultHandler resultHandler) {
        YingOSApiLogic.changePwd(act, resultHandler);
    }

    /**
     * 获得adjustId
     */
    public String getAdjustId() {
        // Both getters return whatever the logic layer reports; nothing is cached here.
        return YingOSApiLogic.getAdjustId();
    }

    /**
     * 获得GPSAdId
     */
    public String getGPSAdId() {
        return YingOSApiLogic.getGPSAdId();
    }

    /**
     * 主动设置语言
     *
     * @param act
     * @param language
     */
    public void setSdkLanguage(Activity act, int language) {
        // language is an int code passed on unchanged together with the Activity.
        YingOSApiLogic.setSdkLanguage(act, language);
    }

    /**
     * 设置设备号
     *
     * @param deviceId : 设备号
     */
    public void setDeviceId(String deviceId) {
        YingOSApiLogic.setDeviceId(deviceId);
    }


    /**
     * 分享接口
     *
     * @param param      参数
     * @param resultcall 回调
     */
    public void facebookShare(Map<String, String> param, PluginResultHandler resultcall) {
        Log.d(TAG, "facebookShare: ");
        // Share, FAQ and conversation calls log a line and then forward their arguments unchanged.
        YingOSApiLogic.facebookShare(param, resultcall);
    }


    /**
     * 显示faq页面
     */
    public void showFAQ(Activity act, Map params) {
        Log.d(TAG, "showFAQ: ");
        YingOSApiLogic.showFAQ(act, params);
    }


    /**
     * 显示聊天室
     */
    public void showConversation(Activity act, Map params) {
        Log.d(TAG, "showConversation: ");
        YingOSApiLogic.showConversation(act, params);
    }


    /**
     * 显示用户中心
     */
    public void showUserCenter() {
        YingOSApiLogic.showUserCenter();
    }

    /**
     * 显示用户社区
     */
    public void showUserCommunity() {
        YingOSApiLogic.showUserCommunity();
    }




    /**
     * 设置事件回调
     */
    public void setEventCallBack(PluginResultHandler callback) {
        YingOSApiLogic.setEventCallBack(callback);
    }

    /**
     * 获取系统语言设置中的国家码
     */
    public String getLocationCode() {
        // Reads the country of the default locale, for example "US" for en_US; a locale with no
        // country gives an empty string.
        String country = Locale.getDefault().getCountry();
        Log.d(TAG, "getLocationCode: " + country);
        return country;
    }

    public void setDefaultEventParameters(Bundle b) {
        // Event defaults and events go straight to YingOSApiLogic with the caller's Bundle.
        YingOSApiLogic.setDefaultEventParameters(b);
    }

    public void logEvent(String eventName, Bundle b) {
        YingOSApiLogic.logEvent(eventName, b);
    }

    public void subscribeToTopic(String topicName) {
        // Subscribe and unsubscribe forward only the topic name.
        YingOSApiLogic.subscribeToTopic(topicName);
    }


    public void unsubscribeFromTopic(String topicName) {
        YingOSApiLogic.unsubscribeFromTopic(topicName);
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, PemissionUtils.IPermission iPermissionChecker) {
        // Unlike the other methods, this one calls PemissionUtils rather than YingOSApiLogic and
        // passes all four arguments through.
        PemissionUtils.requestPermissions(activity, requestCode, permissions, iPermissionChecker);
    }

}
