/*
 * Runs the login, account and sharing flow of an overseas SDK from one lazily created singleton
 * that holds the login flag, the current Activity, the dialog manager and the result handlers the
 * host registers. init must run before onCreate, because the Facebook share callbacks registered
 * in onCreate use the callback manager that init creates. init also settles a distinct device id
 * from the advertising id and fetches the server's login switches and user-center links. login and
 * quickLogin either revalidate a stored token, open a login dialog or request a guest account, and
 * their results pass through saveUserInfo and loginFinish to the registered handler. The logout
 * paths clear stored user data and sign out of Facebook and Google, while other methods pick
 * localized asset pages, report events, share to Facebook and bind a push token.
 */
package com.renreno.ying.login.oversea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.plugin.PluginResult;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;
import com.renreno.ying.base.utils.GoogleAdUtils;
import com.renreno.ying.base.utils.ImgHttpUtils;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.PhoneUtils;
import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.base.utils.Utils;
import com.renreno.ying.login.oversea.base.DialogManager;
import com.renreno.ying.login.oversea.base.GoogleLogin;
import com.renreno.ying.login.oversea.bean.UhLinks;
import com.renreno.ying.login.oversea.consts.LoginConstants;
import com.renreno.ying.login.oversea.chaos.ChaosSP;
import com.renreno.ying.login.oversea.util.FacebookAppLinkUtils;
import com.renreno.ying.login.oversea.util.ToastUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverseaLogic {

    private static final String TAG = "YingOS-Logic";
    /**
     * Shared instance, created by the first getInstance call and reused after that.
     */
    private static OverseaLogic s_instance;
    /**
     * Set to true by loginFinish and to false by both logout paths; showUserCenter and
     * showUserCommunity do nothing while it is false.
     */
    private boolean mIsLogin; // 是否已登录
    /**
     * Activity given to onCreate; it is null until then, and Google logout and the language
     * lookups read it.
     */
    private Activity mContext;
    /**
     * Assigned in onCreate; loginFinish and both logout paths call close on it, so they expect
     * onCreate to have run.
     */
    private DialogManager dialogManager;
    /**
     * Stays null until the gameInfo response carries uh_links; each initCenterData call replaces
     * it with a new list.
     */
    private List<UhLinks> list;

    /**
     * Replaced by every login and quickLogin call; loginCallback delivers the final login result
     * to it.
     */
    private PluginResultHandler mPluginResultHandler;
    private PluginResultHandler mLogoutListener;
    private PluginResultHandler mAccountLogoutListener;
    /**
     * Set by bind; it receives bind failures and the success that setBindHandler sends when
     * saveUserInfo runs with isBind true.
     */
    private PluginResultHandler mBindHandler;
    /**
     * Target of setEventCallBack(String, String); events raised while it is null are dropped.
     */
    private PluginResultHandler mEventHandler;
    /**
     * Created in init and shared by the share dialog registration and onActivityResult, which
     * forwards every activity result to it.
     */
    private CallbackManager callbackManager;
    private PluginResultHandler mFaceBookAppLinkHandler;

    private ShareDialog shareDialog = null;
    /**
     * Holds the handler of the latest doFacebookShare call, so the share callbacks registered once
     * in initFBShare report to that handler.
     */
    private PluginResultHandler shareHandler = null;

    public static OverseaLogic getInstance() {
        if (s_instance == null) {
            s_instance = new OverseaLogic();
        }
        return s_instance;
    }

    public void init(Context context) {

        Log.d(TAG, "init: ");
        // ChaosSP gets its context before initData, because the ad-id callback may fall back to
        // the distinct id stored there.
        ChaosSP.getInstance().iniContext(context);
        logReport("yingos_login_init");
        // Must exist before onCreate runs initFBShare and before any onActivityResult call.
        callbackManager = CallbackManager.Factory.create();
        initData(context);
        OverseaContact.gameInfo(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                Log.d(TAG, "gameInfo onSuccess: " + message);
                try {
                    // The switches and links sit under the response's data object; a missing data
                    // object throws and skips all the saves below.
                    JSONObject jsonObject = new JSONObject((String) data).getJSONObject("data");
                    // optString yields an empty string for a missing key, so absent switches are
                    // stored as empty strings; processLoginAndGuestSwitch blocks login only when
                    // the stored login switch equals SWITCH_OFF.
                    String dis_reg = jsonObject.optString("dis_reg");
                    String dis_login = jsonObject.optString("dis_login");
                    OverseaSP.saveSwitchRegister(dis_reg);
                    OverseaSP.saveSwitchLogin(dis_login);
                    // float_window is written only when the key is present, so an earlier stored
                    // value survives a response without it.
                    if (jsonObject.has("float_window")) {
                        OverseaSP.saveFloatWindow(jsonObject.optString("float_window"));
                    }
                    //初始化悬浮窗数据
                    if (jsonObject.has("uh_links")) {
                        initCenterData(context, jsonObject.getString("uh_links"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "gameInfo onFail: " + message);
            }
        });
    }

    /**
     * Builds a fresh list from the uh_links JSON array. Each entry needs jump_url and an icon_name
     * object, because getString and getJSONObject throw when they are missing. icon_url and the
     * three names default to empty strings. An exception ends the loop, and entries added before
     * it stay in the list.
     */
    private void initCenterData(Context context, String uh_links) {
        list = new ArrayList<>();
        try {
            JSONArray uh_linksArray = new JSONArray(uh_links);
            for (int i = 0; i < uh_linksArray.length(); i++) {
                UhLinks uhLinks = new UhLinks();
                JSONObject uhLinksObject = uh_linksArray.getJSONObject(i);
                String iconUrl = uhLinksObject.optString("icon_url");
                uhLinks.setIcon_url(iconUrl);
                String jump_url = uhLinksObject.getString("jump_url");
                uhLinks.setJump_url(jump_url);
                UhLinks.IconNameBean iconNameBean = new UhLinks.IconNameBean();
                JSONObject icon_name = uhLinksObject.getJSONObject("icon_name");
                iconNameBean.setEnUS(icon_name.optString("en-US"));
                iconNameBean.setZhCN(icon_name.optString("zh-CN"));
                iconNameBean.setZhTW(icon_name.optString("zh-TW"));
                uhLinks.setIcon_name(iconNameBean);
                Log.d(TAG, "initFloatData icon_url : " + uhLinks.getIcon_url());
                Log.d(TAG, "initFloatData en-US : " + uhLinks.getIcon_name().getEnUS());
                list.add(uhLinks);
                // Requests each icon bitmap as soon as its entry is parsed.
                ImgHttpUtils.getInstance().getBitmap(context, uhLinks.getIcon_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a reversed copy of the stored list; the dialogs build their rows from its end, so
     * they show the server's order. Returns null until gameInfo has delivered uh_links.
     */
    public List<UhLinks> getUhLinksData() {
        // Copying first keeps the reversal from changing the stored list.
        List<UhLinks> reversed = list == null ? null : new ArrayList<>(list);
        if (reversed != null) {
            //翻转List
            Collections.reverse(reversed);
        }
        return reversed;
    }

    // 初始化
    private void initData(Context context) {
        Log.d(TAG, "initData: ");

        // The ad id arrives through a callback, so the distinct id and the two reports below
        // happen later than init returns.
        GoogleAdUtils.getGGAdId(context, new GoogleAdUtils.OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String adId) {
                Log.d(TAG, "onGoogleAdIdRead: " + adId);
                OverseaSP.saveAdId(adId);
                //distinct_id
                String distinctId = OverseaSP.getDistinctId();
                Log.d(TAG, "onGoogleAdIdRead distinctId : " + distinctId);
                if (TextUtils.isEmpty(distinctId)) {
                    String chaosDistinctId = ChaosSP.getInstance().getDistinctId();
                    Log.d(TAG, "onGoogleAdIdRead chaosDistinctId : " + chaosDistinctId);
                    if (!TextUtils.isEmpty(chaosDistinctId)) {
                        OverseaSP.saveDistinctId(chaosDistinctId);
                    } else {
                        if (TextUtils.isEmpty(adId)) {
                            // A random UUID without its four hyphens gives 32 hex characters, and
                            // the leading "0" makes 33; for example
                            // "123e4567-e89b-12d3-a456-426614174000" becomes
                            // "0123e4567e89b12d3a456426614174000".
                            String uuid = "0" + UUID.randomUUID().toString().replace("-", "");
                            Log.d(TAG, "onGoogleAdIdRead UUID : " + uuid);
                            OverseaSP.saveDistinctId(uuid);
                        } else {
                            OverseaSP.saveDistinctId(adId);
                        }
                    }
                }
                // Both reports run after the ad id and distinct id are stored, so deviceReport
                // sends the freshly saved ad id.
                logReport("yingos_login_adid");
                deviceReport();
            }
        });
    }

    public void onCreate(Activity context) {
        mContext = context;
        // Binds the shared DialogManager to this Activity; later dialog calls use the context
        // given here.
        dialogManager = DialogManager.getInstance();
        dialogManager.init(context);
        initFBShare();
        // "-1" means no language was chosen; any other stored code is parsed as an int and
        // reapplied, and setSdkLanguage stores it again as the same string.
        if (!"-1".equals(OverseaSP.getLanguageCode())) {
            setSdkLanguage(context, Integer.valueOf(OverseaSP.getLanguageCode()));
        }
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public void login(Activity context, PluginResultHandler pluginResultHandler) {
        // The handler is stored before the switch check, so a blocked login keeps it registered
        // but sends it no result.
        mPluginResultHandler = pluginResultHandler;
        if (processLoginAndGuestSwitch(context)) return;
        // With no stored token the login dialog opens directly; with one, the token is checked
        // with the server first.
        if (TextUtils.isEmpty(OverseaSP.getToken())) {
            logReport("yingos_login_show");
            showLoginDialog();
        } else {
            DialogManager.getInstance().showloadProgress();
            OverseaContact.validateToken(new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    DialogManager.getInstance().dismissLoadProgress();
                    ToastUtils.showShort(context, "Success");
                    // The stored new-user flag is reset to 0 before loginFinish, so the isNew
                    // field of the result reads 0 for a revalidated session.
                    OverseaSP.saveIsLoginFirst(0);
                    loginFinish(0, OverseaSP.getUserId(), OverseaSP.getToken());
                }

                @Override
                public void onFail(int code, String message) {
                    DialogManager.getInstance().dismissLoadProgress();
                    // Clearing user info drops the rejected token, so the next login call goes
                    // straight to the dialog.
                    OverseaSP.clearUserInfo();
                    //validate 接口登录不成功，直接走账号密码登录
                    showLoginDialog();
                }
            });
        }
    }

    public void quickLogin(Activity context, PluginResultHandler pluginResultHandler) {
        mPluginResultHandler = pluginResultHandler;
        if (processLoginAndGuestSwitch(context)) return;
        // Without a token a guest account is requested at once; saveUserInfo with isBind false
        // then finishes the login.
        if (TextUtils.isEmpty(OverseaSP.getToken())) {
            guestRequest(new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    Log.d(TAG, "guestRequest onSuccess: " + message);
                    ToastUtils.showShort(context, "Success");
                    DialogManager.getInstance().dismissLoadProgress();
                    OverseaLogic.getInstance().saveUserInfo((String) data, false);
                }

                @Override
                public void onFail(int code, String message) {
                    Log.d(TAG, "guestRequest onFail: " + message);
                    DialogManager.getInstance().dismissLoadProgress();
                    ToastUtils.showShort(context, message);
                    showLoginDialog();
                }
            });
        } else {
            DialogManager.getInstance().showloadProgress();
            OverseaContact.validateToken(new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    DialogManager.getInstance().dismissLoadProgress();
                    ToastUtils.showShort(context, "Success");
                    OverseaSP.saveIsLoginFirst(0);
                    loginFinish(0, OverseaSP.getUserId(), OverseaSP.getToken());
                }

                @Override
                public void onFail(int code, String message) {
                    Log.d(TAG, "onFail: " + message);
                    // After a failed validation the stored user data is cleared, and a session
                    // whose stored login type is guest requests a new guest account instead of
                    // opening the dialog.
                    OverseaSP.clearUserInfo();
                    if ("guest".equals(OverseaSP.getLoginType())) {
                        guestRequest(new HttpsRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String message, Object data) {
                                Log.d(TAG, "guestRequest  onSuccess: " + message);
                                ToastUtils.showShort(context, "Success");
                                DialogManager.getInstance().dismissLoadProgress();
                                OverseaLogic.getInstance().saveUserInfo((String) data, false);
                            }

                            @Override
                            public void onFail(int code, String message) {
                                Log.d(TAG, "guestRequest  onFail: " + message);
                                DialogManager.getInstance().dismissLoadProgress();
                                ToastUtils.showShort(context, message);
                                showLoginDialog();
                            }
                        });
                    } else {
                        //validate 接口登录不成功，直接走账号密码登录
                        DialogManager.getInstance().dismissLoadProgress();
                        showLoginDialog();
                    }
                }
            });
        }
    }

    /**
     * Returns true when the server's login switch equals SWITCH_OFF, after showing the localized
     * "yingos_sign_closed" string; an empty or missing switch lets login go on.
     */
    private boolean processLoginAndGuestSwitch(Activity activity) {
        String switchLogin = OverseaSP.getSwitchLogin();
        if (LoginConstants.SWITCH_OFF.equals(switchLogin)) {
            int stringId = ResourceUtils.getStringId(activity, "yingos_sign_closed");
            ToastUtils.showShort(activity, activity.getResources().getString(stringId));
            return true;
        }
        return false;
    }

    /**
     * Sends the distinct id both as device_id and as identifier, with the identifier type set to
     * guest.
     */
    public void guestRequest(HttpsRequest.RequestCallback requestCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("device_id", OverseaContact.getDistinctId());
        map.put("identifier", OverseaContact.getDistinctId());
        map.put("identifier_type", "guest");
        OverseaContact.login(map, requestCallback);
    }

    // 显示登录框
    public void showLoginDialog() {
        // The special flag picks which login dialog opens.
        if (OverseaSP.getIsSpecial()) {
            DialogManager.getInstance().showLoginYingDialog();
        } else {
            DialogManager.getInstance().showLogin();
        }
    }

    public void changePwd(Activity context, PluginResultHandler pluginResultHandler) {
        DialogManager.getInstance().showChangePasswd();
    }

    /**
     * Reports code 1 with "No Link" when the bind_identifier_type array is empty, and code 0 with
     * the array's JSON text otherwise; for example ["google","email"] is passed as that string. A
     * request failure passes the server's code and message on.
     */
    public void getBindType(PluginResultHandler pluginResultHandler) {
        OverseaContact.userInfo(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                Log.d(TAG, "bind onSuccess: " + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString()).getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("bind_identifier_type");
                    if (jsonArray.length() < 1) {
                        pluginResultHandler.onHandlePluginResult(new PluginResult(1, "No Link"));
                        return;
                    }
                    Log.d(TAG, "bind_identifier_type : " + jsonArray.toString());
                    pluginResultHandler.onHandlePluginResult(new PluginResult(0, jsonArray.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "bind onFail: " + message);
                pluginResultHandler.onHandlePluginResult(new PluginResult(code, message));
            }
        });
    }

    //绑定
    public void bind(Activity context, PluginResultHandler pluginResultHandler) {
        mBindHandler = pluginResultHandler;
        // The bind event is sent before the user-info request, so it is reported even when the
        // request fails.
        OverseaLogic.getInstance().setEventCallBack("lot_bind_account", "account_id");
        OverseaContact.userInfo(new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                Log.d(TAG, "bind onSuccess: " + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString()).getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("bind_identifier_type");
                    // Each listed bind type sets its stored flag to true; types not listed are not
                    // reset here.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String bindType = (String) jsonArray.get(i);
                            saveBindType(bindType);
                        }
                    }
                    // The special flag decides between the mail bind chooser and the general bind
                    // dialog.
                    if (OverseaSP.getIsSpecial()) {
                        DialogManager.getInstance().showMailBindChoose();
                    } else {
                        DialogManager.getInstance().showBind();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                Log.d(TAG, "bind onFail: " + message);
                mBindHandler.onHandlePluginResult(new PluginResult(code, message));
            }
        });
    }

    private void saveBindType(String bindType) {
        Log.d(TAG, "saveBindType: " + bindType);
        // Only facebook, google and email set a flag; other type names are logged and ignored.
        switch (bindType) {
            case "facebook":
                OverseaSP.setIsFacebookBind(true);
                break;
            case "google":
                OverseaSP.setIsGoogleBind(true);
                break;
            case "email":
                OverseaSP.setIsEmailBind(true);
                break;
        }
    }

    /**
     * Does nothing until bind has stored a handler.
     */
    public void setBindHandler(int code, String msg) {
        if (mBindHandler != null) {
            mBindHandler.onHandlePluginResult(new PluginResult(code, msg));
        }
    }

    // 保存用户信息
    public void saveUserInfo(String data, boolean isBind) {
        Log.d(TAG, "saveUserInfo: isBind:" + isBind);
        // The app link handler is notified before parsing, so it fires even when the response
        // cannot be parsed; on a login save loginFinish notifies it a second time.
        getInstance().facebookAppLink(Utils.getApp());
        try {
            // optJSONObject returns null when data is missing or not an object, and then nothing
            // is saved and no result is sent.
            JSONObject jsonObject = new JSONObject(data).optJSONObject("data");
            if (jsonObject != null) {
                String openid = jsonObject.optString("openid");
                String token = jsonObject.optString("token");
                String account_type = jsonObject.optString("account_type");
                int is_new = jsonObject.optInt("is_new");
                boolean in_write_off = jsonObject.optBoolean("in_write_off");
                String temporary_token = jsonObject.optString("temporary_token");
                // 保存用户信息
                OverseaSP.saveUserID(openid);
                OverseaSP.saveToken(token);
                OverseaSP.saveLoginType(account_type);
                OverseaSP.saveIsLoginFirst(is_new);
                OverseaSP.saveInWriteOff(in_write_off);
                OverseaSP.saveTemporaryToken(temporary_token);
                // For example
                // {"data":{"openid":"u1","token":"t1","account_type":"email","is_new":1}} stores
                // all fields and calls loginFinish(0, "u1", "t1"), whose result then reports isNew
                // 1; with isBind true the bind handler gets code 0 and "email".
                if (!isBind) {
                    loginFinish(0, openid, token);
                } else {
                    setBindHandler(0, account_type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the result JSON with userID, token, appID, accountType and isNew, where the last
     * three come from storage rather than the arguments, and sends it through loginCallback.
     */
    public void loginFinish(int code, String openid, String token) {
        getInstance().facebookAppLink(Utils.getApp());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", openid);
            jsonObject.put("token", token);
            jsonObject.put("appID", OverseaSP.getAppId());
            jsonObject.put("accountType", OverseaSP.getLoginType());
            jsonObject.put("isNew", OverseaSP.getIsLoginFirst());
            YLog.d(TAG, "data userID===" + openid);
            loginCallback(code, jsonObject.toString());
            // The flag is set after the handler runs, so isLogin() still returns false inside that
            // callback.
            mIsLogin = true;
            dialogManager.close();
            // A push token saved earlier is bound to the account once both it and the stored user
            // id are non-empty.
            if (!TextUtils.isEmpty(OverseaSP.getFcmBind()) && !TextUtils.isEmpty(OverseaSP.getUserId())) {
                Log.d(TAG, "getFcmTokenId bound, getUserId" + OverseaSP.getUserId());
                getInstance().bindFCMAccount(OverseaSP.getFcmBind(), OverseaSP.getUserId());
            }
        } catch (Exception e) {
            YLog.e(TAG, "loginFinish: ", e);
            e.printStackTrace();
        }
    }

    private void loginCallback(int code, String msg) {
        // Without a handler from login or quickLogin the result is only logged.
        if (mPluginResultHandler != null) {
            mPluginResultHandler.onHandlePluginResult(new PluginResult(code, msg));
        } else {
            YLog.e(TAG, "PluginResultHandler为null ，没初始化");
        }
    }

    /**
     * Sends FacebookAppLinkUtils.activityCode with code 0 and is called on every saveUserInfo and
     * loginFinish.
     */
    public void facebookAppLink(Context context) {
        if (mFaceBookAppLinkHandler != null) {
            mFaceBookAppLinkHandler.onHandlePluginResult(new PluginResult(0, FacebookAppLinkUtils.activityCode));
        } else {
            YLog.e(TAG, "PluginResultHandler为null ，没初始化");
        }
    }

    public void setFacebookAppLinkHandler(PluginResultHandler pluginResultHandler) {
        mFaceBookAppLinkHandler = pluginResultHandler;
    }

    public void setLogoutHandler(PluginResultHandler pluginResultHandler) {
        mLogoutListener = pluginResultHandler;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Clears local login state and stored user data, closes the dialogs, ends the Facebook and
     * Google sessions, tells the logout listener, then hides the float window.
     */
    public void logout() {
        // 退出游戏登录
        mIsLogin = false;
        OverseaSP.clearUserInfo();
        dialogManager.close();
        LoginManager.getInstance().logOut();
        GoogleLogin.getInstance(mContext).logout();
        if (mLogoutListener != null) {
            YLog.d(TAG, "logoutDetail: logoutHander");
            mLogoutListener.onHandlePluginResult(new PluginResult(0, "logout"));
        }
        OverseaContact.hideFloatWindow();
    }

    //账号注销
    public void accountLogout() {
        // Only opens the account deletion dialog; setAccountLogoutCallBack does the clean-up.
        DialogManager.getInstance().showLogoutDialog();
    }

    public void setAccountLogoutHandler(PluginResultHandler pluginResultHandler) {
        mAccountLogoutListener = pluginResultHandler;
    }

    //账号注销后清理登录状态并回调
    public void setAccountLogoutCallBack() {
        // 退出游戏登录
        mIsLogin = false;
        OverseaSP.clearUserInfo();
        dialogManager.close();
        LoginManager.getInstance().logOut();
        GoogleLogin.getInstance(mContext).logout();
        if (mAccountLogoutListener != null) {
            YLog.d(TAG, "account logoutDetail: account logoutHander");
            mAccountLogoutListener.onHandlePluginResult(new PluginResult(0, "accountLogout"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode);
        // Facebook gets the result before the null check, so its callbacks run even when the
        // returned Intent is null.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            YLog.d(TAG, "data == null");
            return;
        }
        // This request code is only logged; Facebook results are handled by the callback manager
        // above.
        if (requestCode == 64206) {
            //facebook
            Log.d(TAG, "facebook 64206");
        }
        // Google sign-in results are parsed from the Intent and passed to GoogleLogin.
        if (requestCode == GoogleLogin.RC_SIGN_IN) {
            //google
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleLogin.getInstance(mContext).handleSignInResult(task);
        }
    }

    /**
     * Stores the code, then maps 1 to simplified Chinese, 2 to traditional Chinese and any other
     * value to English; for example 2 stores "2" and applies the zh_TW locale.
     */
    public void setSdkLanguage(Activity context, int nation) {

        Log.d(TAG, "setSdkLanguage: " + nation);
        OverseaSP.setLanguageCode(String.valueOf(nation));
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        Locale locale = Locale.ENGLISH;
        if (nation == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (nation == 2) {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        // Each API level branch updates the Activity's Resources with the chosen locale; only the
        // newest branch also sets a LocaleList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, dm);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            resources.updateConfiguration(config, dm);
        } else {
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }
        // DialogManager is initialized again with the Activity after the configuration change.
        DialogManager.getInstance().init(context);
    }

    /**
     * Reports the stored advertising id, which initData saves before calling this.
     */
    private void deviceReport() {
        Map<String, String> map = new HashMap<>();
        map.put("adid", OverseaSP.getAdId());
        OverseaContact.deviceReport(map);
    }


    private void initFBShare() {
        // The share dialog is built on the Activity from Utils.getAct(), so it needs one to be
        // current when onCreate runs.
        shareDialog = new ShareDialog(Utils.getAct());
        // Success reports code 0, while cancel and error both report code 1, each only when a
        // share handler is set.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "onSuccess: 分享成功");
                if (shareHandler != null) {
                    shareHandler.onHandlePluginResult(new PluginResult(0, "share success"));
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: 分享取消");
                if (shareHandler != null) {
                    shareHandler.onHandlePluginResult(new PluginResult(1, "share Cancel"));
                }

            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "onError" + " 分享失败: " + error);
                if (shareHandler != null) {
                    shareHandler.onHandlePluginResult(new PluginResult(1, "share error"));
                }
            }
        });


    }

    /**
     * shareInfo = {
     * shareType : url / photo
     * content : url to share (must not be empty)
     * }
     * A photo share posts the bundled asset image.
     *
     * @param shareInfo
     * @param pluginResultHandler
     */
    public void doFacebookShare(Map<String, String> shareInfo, PluginResultHandler pluginResultHandler) {
        Log.d(TAG, "doFacebookShare : " + shareInfo.toString());
        shareHandler = pluginResultHandler;
        String shareType = shareInfo.get("shareType");
        String content = shareInfo.get("content");
        // A missing or empty type or content fails at once with code 1.
        if (TextUtils.isEmpty(shareType) || TextUtils.isEmpty(content)) {
            Log.d(TAG, "doFacebookShare: fail");
            pluginResultHandler.onHandlePluginResult(new PluginResult(1, "doFacebookShare: fail"));
            return;
        }
        if (shareType.equals("url")) {
            // When the dialog cannot show this content type, nothing is shown and no result is
            // sent.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(content))
                        .build();
                ShareDialog.show(Utils.getAct(), shareLinkContent);
            }
        } else if (shareType.equals("photo")) {

            if (ShareDialog.canShow(SharePhotoContent.class)) {
                Bitmap bitmap = getImageFromAssetsFile(Utils.getApp(), "fb_test.jpg");
                SharePhoto sharePhoto = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent sharePhotoContent =
                        new SharePhotoContent.Builder()
                                .addPhoto(sharePhoto)
                                .build();
                ShareDialog.show(Utils.getAct(), sharePhotoContent);
            }
        } else {
            pluginResultHandler.onHandlePluginResult(new PluginResult(1, "doFacebookShare: fail"));
        }
        return;

    }

    public void showUserCenter() {
        Log.d(TAG, "showUserCenter: ");
        // The event is sent before the login check, so it is reported even when the center does
        // not open.
        OverseaLogic.getInstance().setEventCallBack("lot_user_center", "user_center");
        if (!mIsLogin) {
            Log.e(TAG, "showUserCenter: no  login");
            return;
        }
        dialogManager.showUserCenter();
    }


    public void showUserCommunity() {
        Log.d(TAG, "showUserCommunity: ");
        // As with the user center, the event goes out whether or not the user is logged in.
        OverseaLogic.getInstance().setEventCallBack("lot_user_community", "user_community");
        if (!mIsLogin) {
            Log.e(TAG, "showUserCommunity: no  login");
            return;
        }
        dialogManager.showUserCommunityDialog();
    }

    public void showWeb(String data) {
        // A null or empty url is logged and ignored.
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "showWeb: title or url is null");
            return;
        }
        Intent startIntent = new Intent();
        // Starts the agreement screen by class name and passes the url as the webUrl extra.
        startIntent.setClassName(Utils.getAct(), "com.renreno.ying.login.oversea.agreement.AgreementActivity");
        startIntent.putExtra("webUrl", data);
        Utils.getAct().startActivity(startIntent);
    }

    public void setEventCallBack(PluginResultHandler pluginResultHandler) {
        mEventHandler = pluginResultHandler;
    }

    /**
     * Sends {functionName:"", eventValue:""} to the event handler.
     *
     * @param functionName
     * @param eventValue
     */
    public void setEventCallBack(String functionName, String eventValue) {
        if (mEventHandler != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("functionName", functionName);
                jsonObject.put("eventValue", eventValue);
                YLog.d(TAG, "setEventCallBack  ==" + jsonObject.toString());
                mEventHandler.onHandlePluginResult(new PluginResult(0, jsonObject.toString()));
            } catch (Exception e) {
                YLog.e(TAG, "Message: ", e);
                e.printStackTrace();
            }
        }
    }

    //从Assets中读取图片
    private Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * A language string that starts with zh and ends with CN gets the cn page, other zh strings
     * get the hk page and all others the English page; for example "zh-TW" yields
     * termsofservice-hk.html. It reads mContext, so onCreate must run first.
     */
    public String getTermsofservice() {
        //判断 语言
        String lan = PhoneUtils.getLaguage(mContext);
        String file = "";
        if (lan.startsWith("zh")) {
            if (lan.endsWith("CN")) {
                file = "termsofservice-cn.html";
            } else {
                file = "termsofservice-hk.html";
            }
        } else {
            file = "termsofservice-en.html";
        }
        return file;
    }

    /**
     * Uses the same language rule as getTermsofservice; for example "zh-CN" yields
     * privacypolicy-cn.html and "en-US" yields privacypolicy-en.html.
     */
    public String getPrivacypolicy() {
        //判断 语言
        String lan = PhoneUtils.getLaguage(mContext);
        String file = "";
        if (lan.startsWith("zh")) {
            if (lan.endsWith("CN")) {
                file = "privacypolicy-cn.html";
            } else {
                file = "privacypolicy-hk.html";
            }
        } else {
            file = "privacypolicy-en.html";
        }
        return file;
    }

    /**
     * Same language rule again, with paths under the agreement folder; for example "zh-HK" yields
     * agreement/offline-tc.html.
     */
    public String getOffLineService() {
        //判断 语言
        String lan = PhoneUtils.getLaguage(mContext);
        String file = "";
        if (lan.startsWith("zh")) {
            if (lan.endsWith("CN")) {
                file = "agreement/offline-zh.html";
            } else {
                file = "agreement/offline-tc.html";
            }
        } else {
            file = "agreement/offline-en.html";
        }
        return file;
    }

    /**
     * Sends one tracking event by id; the two-argument form below adds an ext value.
     */
    public void logReport(String event_id) {
        Log.d(TAG, "logReport: ");
        Map<String, String> map = new HashMap<>();
        map.put("event_id", event_id);
        OverseaContact.logReport(map);
    }

    public void logReport(String event_id, String ext) {
        Log.d(TAG, "logReport: ");
        Map<String, String> map = new HashMap<>();
        map.put("event_id", event_id);
        map.put("ext", ext);
        OverseaContact.logReport(map);
    }
    /**
     * Builds the JSON body from the user id, the push token and the language of mContext, with
     * fixed account_type and os_type values. The request's outcome is only logged, and a JSON
     * error prints its trace and sends nothing.
     */
    public void bindFCMAccount(String firebaseToken, String userId) {
        try {
            YLog.d(TAG, "bindFCMAccount: ");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("openid",userId);
            jsonObject.put("account_type","ying");
            jsonObject.put("os_type",1);
            jsonObject.put("firebase_token",firebaseToken);
            jsonObject.put("lang", PhoneUtils.getLaguage(getInstance().mContext));
            YLog.d(TAG, "setEventCallBack  openid==" + userId);
            OverseaContact.bindFCMAccount(jsonObject.toString(), new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(String msg, Object data) {
                    Log.i(TAG, "msg:"+msg+"data"+data.toString());
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.e(TAG,"code:"+code+"msg:"+msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
