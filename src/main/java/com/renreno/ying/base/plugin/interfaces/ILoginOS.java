/*
 * The login plugin's account calls. Results come back asynchronously through PluginResultHandler
 * rather than as return values; isLogin is the one exception.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface ILoginOS {
    void login(Activity activity, PluginResultHandler handler);

    void quickLogin(Activity activity, PluginResultHandler handler);

    boolean isLogin();

    /**
     * The parameter is boxed, so null is a possible argument.
     */
    void logout(Boolean isShowLoginUI);

    /**
     * The set-listener methods register handlers for events that happen later, not for one call.
     */
    void setLogoutListener(PluginResultHandler handler);

    void accountLogout();

    void setAccountLogoutListener(PluginResultHandler handler);

    void setFacebookAppLinkHandler(PluginResultHandler handler);

    void getBindType(PluginResultHandler handler);

    void bind(Activity activity, PluginResultHandler handler);

    void changePwd(Activity activity, PluginResultHandler handler);

    void setSdkLanguage(Activity activity, int language);

    void share(Map<String, String> params, PluginResultHandler handler);

    void showUserCenter();

    void showUserCommunity();

    void setEventCallBack(PluginResultHandler handler);
}
