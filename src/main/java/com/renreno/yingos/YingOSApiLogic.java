/*
 * Static entry point through which a host app drives a set of plugins that PluginManager loads.
 * ApplicationOnCreat is the only method that passes a Context to PluginManager.getDefault. It
 * stores manifest metadata in OverseaSP and loads every plugin. All other methods pass null to
 * getDefault and look up one plugin by a string key such as "login_os", "pay", "adjust" or "fcm",
 * then forward the call to it. Login and pay results come back as PluginResult and are turned into
 * the host's listener calls, while the lifecycle methods fan out to each loaded plugin that
 * implements ILifecycles.
 */
package com.renreno.yingos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.plugin.PluginManager;
import com.renreno.ying.base.plugin.PluginResult;
import com.renreno.ying.base.plugin.interfaces.IAdjust;
import com.renreno.ying.base.plugin.interfaces.IAppsFlyer;
import com.renreno.ying.base.plugin.interfaces.IFirebase;
import com.renreno.ying.base.plugin.interfaces.IHelpShift;
import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.ILoginOS;
import com.renreno.ying.base.plugin.interfaces.IOverseaCore;
import com.renreno.ying.base.plugin.interfaces.IPay;
import com.renreno.ying.base.plugin.interfaces.IPush;
import com.renreno.ying.base.plugin.interfaces.PluginInterface;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;
import com.renreno.ying.base.utils.InfoUtil;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.Utils;
import com.renreno.ying.login.oversea.util.FacebookAppLinkUtils;
import com.renreno.yingpay.PayListener;
import com.renreno.yingsdk.AccountLogoutListener;
import com.renreno.yingsdk.LoginListener;
import com.renreno.yingsdk.LogoutListener;

import java.util.List;
import java.util.Map;

public class YingOSApiLogic {
    private final static String TAG = "YingOS-ApiLogic";

    /**
     * Runs these steps in order: start the deferred app link fetch, turn logging on, initialise
     * Utils, copy metadata into OverseaSP, then load all plugins. Metadata is stored before any
     * plugin is loaded.
     */
    public static void ApplicationOnCreat(Application application) {
        FacebookAppLinkUtils.getInstance().fetchDeferredAppLinkData(application);


        // Logging is switched on every time, with no build or flag check.
        YLog.setLogState(true);
        YLog.d(TAG, "appStart: ");
        Utils.init(application);
        initMetaData(application);

        PluginManager pluginManager = PluginManager.getDefault(application);
        // If loading fails, startup stops with an unchecked exception whose message points back to
        // the errors already logged during loading.
        if (!pluginManager.loadAllPlugins()) {
            throw new RuntimeException("See logs above");
        }
    }

    /**
     * Utils.setActivity runs before the onCreate fan-out, so the lifecycle plugins and the later
     * Utils.getAct() callers see this Activity. The launch intent is then passed to the Facebook
     * deep link lookup.
     */
    public static void init(Activity activity) {
        Utils.setActivity(activity);
        onCreate(activity);
        FacebookAppLinkUtils.getInstance().getFbDeepLink(activity.getIntent());
    }

    /**
     * Each value is read from the manifest metadata under the exact key shown and saved unchanged;
     * the key strings must match the host's manifest character for character.
     */
    private static void initMetaData(Context context) {
        YLog.d(TAG, "initMetaData: ");
        OverseaSP.saveAppId(InfoUtil.getMetaData(context, "YingOS_AppID"));
        OverseaSP.saveAppSecret(InfoUtil.getMetaData(context, "YingOS_AppSecret"));
        OverseaSP.saveChannelId(InfoUtil.getMetaData(context, "YingOS_ChannelID"));
        OverseaSP.saveClientId(InfoUtil.getMetaData(context, "YingOS_CientId"));
        OverseaSP.saveFCMSecret(InfoUtil.getMetaData(context, "YingOS_FCMSecret"));
        OverseaSP.saveFCMLang(InfoUtil.getMetaData(context, "YingOS_FCM_DEFAULT_LANG"));
        // Boolean.valueOf(String) is true only for "true" in any letter case. Example: "TRUE"
        // gives true, while "1", "yes" or a missing entry (null) give false.
        OverseaSP.saveIsSpecial(Boolean.valueOf(InfoUtil.getMetaData(context, "YingOS_Special")));
    }

    /**
     * Uses the "login_os" plugin without a null check, so that plugin must be loaded. The plugin's
     * code and raw message are passed straight to the listener.
     */
    public static void login(final LoginListener loginListener) {
        YLog.d(TAG, "login: ");
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        // The Activity comes from Utils.getAct(), which is the one stored by init, so init must
        // have run first.
        iLoginOS.login(Utils.getAct(),
                new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult pluginResult) {
                        YLog.d(TAG, "login onHandlePluginResult: " + pluginResult.getCode());
                        // The raw message is cast to String, so the plugin has to supply a String
                        // or null here or the cast throws ClassCastException.
                        loginListener.onFinish(pluginResult.getCode(), (String) pluginResult.getmRawMessage());
                    }
                });
    }

    /**
     * Passes the handler to the login plugin unwrapped, so the caller receives the plugin's
     * PluginResult directly.
     */
    public static void setFacebookAppLinkHandler(final PluginResultHandler deeplinkHandler) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.setFacebookAppLinkHandler(deeplinkHandler);
    }

    /**
     * Takes the same path as login but calls the plugin's quickLogin; its log line reuses the
     * login text.
     */
    public static void quickLogin(final LoginListener loginListener) {
        YLog.d(TAG, "quickLogin: ");
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.quickLogin(Utils.getAct(),
                new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult pluginResult) {
                        YLog.d(TAG, "login onHandlePluginResult: " + pluginResult.getCode());
                        loginListener.onFinish(pluginResult.getCode(), (String) pluginResult.getmRawMessage());
                    }
                });
    }

    /**
     * The plugin's result code is only logged. The host listener is always told true, whatever the
     * code was, and a null listener is simply skipped.
     */
    public static void setLogoutListener(final LogoutListener logoutListener) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.setLogoutListener(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "setLogoutListener onHandlePluginResult: " + pluginResult.getCode());
                if (logoutListener != null) {
                    logoutListener.onlogout(true);
                }
            }
        });
    }

    /**
     * Does nothing, apart from a log line, when isLogin() reports no session, so the plugin's
     * logout runs only for a signed-in user.
     */
    public static void logout(final Boolean isShowLoginUI) {
        YLog.d(TAG, "logout: " + isShowLoginUI);
        if (!isLogin()) {
            YLog.d(TAG, "未登录");
            return;
        }
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.logout(isShowLoginUI);
    }

    /**
     * Uses the same signed-in guard as logout before calling the plugin's accountLogout.
     */
    public static void accountLogout() {
        YLog.d(TAG, "accountLogout");
        if (!isLogin()) {
            YLog.d(TAG, "未登录");
            return;
        }
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.accountLogout();
    }

    /**
     * Works like setLogoutListener: the code is logged, the host always receives true, and a null
     * listener is ignored.
     */
    public static void setAccountLogoutListener(final AccountLogoutListener accountLogoutListener) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.setAccountLogoutListener(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                YLog.d(TAG, "setAccountLogoutListener onHandlePluginResult: " + pluginResult.getCode());
                if (accountLogoutListener != null) {
                    accountLogoutListener.onAccountLogout(true);
                }
            }
        });
    }

    /**
     * payParam must be non-null, because toString runs before any check. The checks then run in
     * order. A null activity gives onFinish(2), and so does no login session. Only after both pass
     * is the "pay" plugin used.
     */
    public static void pay(final Activity activity, final Map<String, String> payParam, final PayListener payListener) {
        Log.d(TAG, "pay payParam : " + payParam.toString());
        YLog.d(TAG, "pay: ");
        if (activity == null) {
            payListener.onFinish(2);
            return;
        }
        PluginManager pluginManager = PluginManager.getDefault(null);
        if (!isLogin()) {
            YLog.d(TAG, "未登录");
            payListener.onFinish(2);
            return;
        }
        // If no "pay" plugin is loaded, the method returns without ever calling payListener.
        IPay iPay = (IPay) pluginManager.findPlugin("pay");
        if (iPay != null) {
            iPay.pay(activity, payParam, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    YLog.d(TAG, "pay onHandlePluginResult: " + pluginResult.getCode());
                    // Only the plugin's result code reaches the host; any message in the
                    // PluginResult is dropped.
                    payListener.onFinish(pluginResult.getCode());
                }
            });
        }
    }

    /**
     * Takes the same path as pay, including the same code 2 for a null activity or no session, but
     * routes to the "pay_os" plugin.
     */
    public static void payOS(final Activity activity, final Map<String, String> payParam, final PayListener payListener) {
        Log.d(TAG, "payOS payParam : " + payParam.toString());
        YLog.d(TAG, "payOS: ");
        if (activity == null) {
            payListener.onFinish(2);
            return;
        }
        PluginManager pluginManager = PluginManager.getDefault(null);
        if (!isLogin()) {
            YLog.d(TAG, "未登录");
            payListener.onFinish(2);
            return;
        }
        IPay iPay = (IPay) pluginManager.findPlugin("pay_os");
        if(iPay!=null) {
            iPay.pay(activity, payParam, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    YLog.d(TAG, "pay onHandlePluginResult: " + pluginResult.getCode());
                    payListener.onFinish(pluginResult.getCode());
                }
            });
        }
    }

    /**
     * Sends the map to the "core_os" plugin's report, with no null check on that plugin.
     */
    public static void submitExtraData(final Map<String, String> extraDataMap) {
        YLog.d(TAG, "submitExtraData: ");
        PluginManager pluginManager = PluginManager.getDefault(null);
        IOverseaCore iOverseaCore = (IOverseaCore) pluginManager.findPlugin("core_os");
        iOverseaCore.report(extraDataMap);
    }

    public static void setDeviceId(String deviceId) {
    }

    /**
     * Walks findAllPlugins() in the order the manager returns and calls onCreate only on plugins
     * implementing ILifecycles; other plugins are skipped. The other lifecycle methods below
     * follow this same loop.
     */
    public static void onCreate(Activity activity) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();

        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onCreate(activity);
            }
        }
    }

    /**
     * Same fan-out as onCreate, with no arguments passed.
     */
    public static void onRestart() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onRestart();
            }
        }
    }

    public static void onStart() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onStart();
            }
        }
    }

    public static void onResume() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onResume();
            }
        }
    }

    public static void onPause() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onPause();
            }
        }
    }

    public static void onStop() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onStop();
            }
        }
    }

    /**
     * After this loop each ILifecycles plugin has received onDestroy; nothing in this class clears
     * the stored Activity.
     */
    public static void onDestroy() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onDestroy();
            }
        }
    }

    /**
     * The request and result codes are not filtered here; every lifecycle plugin receives every
     * result, including its Intent, which may be null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The new Intent goes to all lifecycle plugins, but it is not passed to the Facebook deep link
     * lookup the way init passes the launch intent.
     */
    public static void onNewIntent(Intent intent) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onNewIntent(intent);
            }
        }
    }

    /**
     * The permission arrays are forwarded as given to every ILifecycles plugin, with no check on
     * requestCode.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        List<PluginInterface> plugins = pluginManager.findAllPlugins();
        for (PluginInterface plugin : plugins) {
            if (plugin instanceof ILifecycles) {
                ILifecycles iLifecycles = (ILifecycles) plugin;
                iLifecycles.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Adjust is treated as optional here: when the plugin is not loaded the parameters are dropped
     * silently.
     */
    public static void setParameter(Map<String, String> params) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IAdjust iAdjust = (IAdjust) pluginManager.findPlugin("adjust");
        if (iAdjust != null) {
            iAdjust.setParameter(params);
        }
    }

    /**
     * Also optional: with no "appsflyer" plugin the id is ignored.
     */
    public static void setAppsFlyerId(String adId) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IAppsFlyer iAppsFlyer = (IAppsFlyer) pluginManager.findPlugin("appsflyer");
        if (iAppsFlyer != null) {
            iAppsFlyer.setAppsFlyerId(adId);
        }
    }

    /**
     * Same optional handling as setParameter; with no "adjust" plugin the event is dropped.
     */
    public static void trackEvent(Map<String, String> adParams) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IAdjust iAdjust = (IAdjust) pluginManager.findPlugin("adjust");
        if (iAdjust != null) {
            iAdjust.trackEvent(adParams);
        }
    }


    /**
     * The guard used by logout, accountLogout, pay and payOS. It needs the "login_os" plugin to be
     * loaded and logs through android.util.Log rather than YLog.
     */
    private static boolean isLogin() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        boolean isLogin = iLoginOS.isLogin();
        Log.d(TAG, "isLogin: " + isLogin);
        return isLogin;
    }

    /**
     * The callback is handed to the login plugin unwrapped.
     */
    public static void getBindType(final PluginResultHandler callBack) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.getBindType(callBack);
    }

    /**
     * The activity argument is not used; the plugin receives Utils.getAct(), the Activity stored
     * by init.
     */
    public static void bind(final Activity activity, final PluginResultHandler callBack) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.bind(Utils.getAct(), callBack);
    }

    /**
     * Like bind, this passes Utils.getAct() instead of the activity argument.
     */
    public static void changePwd(final Activity activity, final PluginResultHandler callBack) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.changePwd(Utils.getAct(), callBack);
    }

    /**
     * Unlike setParameter and trackEvent, this has no null check, so it needs the "adjust" plugin
     * to be loaded.
     */
    public static String getAdjustId() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IAdjust iAdjust = (IAdjust) pluginManager.findPlugin("adjust");
        return iAdjust.getAdid();
    }

    /**
     * Reads the stored advertising id straight from OverseaSP without looking up any plugin.
     */
    public static String getGPSAdId() {
        return OverseaSP.getAdId();
    }

    /**
     * The index is passed unchanged to the login plugin, which decides what each value means.
     */
    public static void setSdkLanguage(final Activity activity, final int index) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.setSdkLanguage(activity, index);
    }

    /**
     * Sharing goes through the login plugin's share, not a separate plugin, and the callback is
     * passed unwrapped.
     */
    public static void facebookShare(Map<String, String> params, PluginResultHandler callBack) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.share(params, callBack);
    }

    /**
     * Needs the "helpshift" plugin, as there is no null check; the raw Map is forwarded unchanged.
     */
    public static void showFAQ(Activity activity, Map extra) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IHelpShift iHelpShift = (IHelpShift) pluginManager.findPlugin("helpshift");
        iHelpShift.showFAQ(activity, extra);
    }

    /**
     * Same lookup and forwarding as showFAQ, ending in showConversation.
     */
    public static void showConversation(Activity activity, Map extra) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IHelpShift iHelpShift = (IHelpShift) pluginManager.findPlugin("helpshift");
        iHelpShift.showConversation(activity, extra);
    }

    /**
     * Calls the login plugin's showUserCenter; no activity is passed, so the plugin picks its own.
     */
    public static void showUserCenter() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.showUserCenter();
    }

    /**
     * Same pattern as showUserCenter, calling showUserCommunity.
     */
    public static void showUserCommunity() {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.showUserCommunity();
    }

    /**
     * Registers the callback on the login plugin, which delivers its events as PluginResult.
     */
    public static void setEventCallBack(PluginResultHandler callBack) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        ILoginOS iLoginOS = (ILoginOS) pluginManager.findPlugin("login_os");
        iLoginOS.setEventCallBack(callBack);
    }

    /**
     * Needs the "firebase" plugin, as there is no null check; the Bundle is forwarded as given.
     */
    public static void setDefaultEventParameters(Bundle params) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IFirebase iFirebase = (IFirebase) pluginManager.findPlugin("firebase");
        iFirebase.setDefaultEventParameters(params);
    }

    /**
     * Same lookup as setDefaultEventParameters; the event name and Bundle go to the plugin
     * unchanged.
     */
    public static void logEvent(String eventName, Bundle params) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IFirebase iFirebase = (IFirebase) pluginManager.findPlugin("firebase");
        iFirebase.logEvent(eventName, params);
    }

    /**
     * Push is looked up under the key "fcm" and must be loaded, as there is no null check.
     */
    public static void subscribeToTopic(String topic) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IPush iPush = (IPush) pluginManager.findPlugin("fcm");
        iPush.subscribeToTopic(topic);
    }

    /**
     * Same "fcm" lookup as subscribeToTopic, ending in unsubscribeFromTopic.
     */
    public static void unsubscribeFromTopic(String topic) {
        PluginManager pluginManager = PluginManager.getDefault(null);
        IPush iPush = (IPush) pluginManager.findPlugin("fcm");
        iPush.unsubscribeFromTopic(topic);
    }

}
