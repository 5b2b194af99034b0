/*
 * Maps the login and lifecycle plugin interfaces onto the OverseaLogic singleton. Each call goes
 * straight through, so all login state lives there and this class holds none. onInitialize has to
 * run first, because it gives OverseaLogic its context before any login call reaches it. Of the
 * lifecycle calls, only onCreate and onActivityResult are passed on. The Google and Facebook
 * sign-in results come back through onActivityResult, so that forward has to stay.
 */
package com.renreno.ying.login.oversea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.ILoginOS;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;

import java.util.Map;

/**
 * The "login_os" plugin: hands every login call and the activity's lifecycle to OverseaLogic.
 */
public class OverseaLoginPlugin extends Plugin implements ILoginOS, ILifecycles {

    @Override
    protected void onInitialize(Context context) {
        // Has to come before any other call here, because every method below goes to this same
        // OverseaLogic instance, which gets its context only through init.
        OverseaLogic.getInstance().init(context);
    }

    @Override
    public void login(Activity activity, PluginResultHandler handler) {
        OverseaLogic.getInstance().login(activity, handler);
    }

    @Override
    public void quickLogin(Activity activity, PluginResultHandler handler) {
        OverseaLogic.getInstance().quickLogin(activity, handler);
    }

    @Override
    public boolean isLogin() {
        return OverseaLogic.getInstance().isLogin();
    }

    @Override
    public void logout(Boolean isShowLoginUI) {
        // Only OverseaLogic.logout() is called. The isShowLoginUI flag is not passed on.
        OverseaLogic.getInstance().logout();
    }

    @Override
    public void setLogoutListener(PluginResultHandler handler) {
        OverseaLogic.getInstance().setLogoutHandler(handler);
    }

    @Override
    public void accountLogout() {
        OverseaLogic.getInstance().accountLogout();
    }

    @Override
    public void setAccountLogoutListener(PluginResultHandler handler) {
        OverseaLogic.getInstance().setAccountLogoutHandler(handler);
    }

    @Override
    public void setFacebookAppLinkHandler(PluginResultHandler handler) {
        OverseaLogic.getInstance().setFacebookAppLinkHandler(handler);
    }

    @Override
    public void getBindType(PluginResultHandler handler) {
        OverseaLogic.getInstance().getBindType(handler);
    }

    @Override
    public void bind(Activity activity, PluginResultHandler handler) {
        OverseaLogic.getInstance().bind(activity, handler);
    }

    @Override
    public void changePwd(Activity activity, PluginResultHandler handler) {
        OverseaLogic.getInstance().changePwd(activity, handler);
    }

    @Override
    public void setSdkLanguage(Activity activity, int language) {
        OverseaLogic.getInstance().setSdkLanguage(activity, language);
    }

    @Override
    public void share(Map<String, String> params, PluginResultHandler handler) {
        // The generic share call goes to OverseaLogic's Facebook share, with params and handler
        // passed through as given.
        OverseaLogic.getInstance().doFacebookShare(params, handler);
    }

    @Override
    public void showUserCenter() {
        OverseaLogic.getInstance().showUserCenter();
    }

    @Override
    public void showUserCommunity() {
        OverseaLogic.getInstance().showUserCommunity();
    }

    @Override
    public void setEventCallBack(PluginResultHandler handler) {
        OverseaLogic.getInstance().setEventCallBack(handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google results reach GoogleLogin.handleSignInResult, and Facebook results reach
        // OverseaLogic's CallbackManager, only through this forward. Without it, neither provider
        // login ever calls its listener.
        OverseaLogic.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        // Apart from activity results, the only lifecycle event that reaches OverseaLogic. The
        // remaining ones below do nothing.
        OverseaLogic.getInstance().onCreate(activity);
    }

    /**
     * Empty: OverseaLogic gets no notice of destroy, pause, resume or the other events below.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
