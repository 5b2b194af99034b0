/*
 * Holds one shared set of login and account dialogs and opens or closes them on request.
 * getInstance() lazily creates the single manager, and init(Context) must then build every dialog
 * against that context before any show method or close() runs, since each field stays null until
 * then. Most show methods open a single dialog, and some then call its refresh(). The dismiss
 * helpers are private, so callers close dialogs only through close(), which calls every helper in
 * one pass.
 */
package com.renreno.ying.login.oversea.base;

import android.content.Context;
import android.util.Log;

import com.renreno.ying.login.oversea.dialog.BindDialog;
import com.renreno.ying.login.oversea.dialog.BindNewEmailDialog;
import com.renreno.ying.login.oversea.dialog.BindOldEmailDialog;
import com.renreno.ying.login.oversea.dialog.ChangePasswdDialog;
import com.renreno.ying.login.oversea.dialog.ForgetPasswdDialog;
import com.renreno.ying.login.oversea.dialog.GiftDialog;
import com.renreno.ying.login.oversea.dialog.LoadProgressDialog;
import com.renreno.ying.login.oversea.dialog.LoginDialog;
import com.renreno.ying.login.oversea.dialog.LoginYingDialog;
import com.renreno.ying.login.oversea.dialog.LogoutCancelDialog;
import com.renreno.ying.login.oversea.dialog.LogoutConfirmDialog;
import com.renreno.ying.login.oversea.dialog.LogoutDialog;
import com.renreno.ying.login.oversea.dialog.LogoutSubmitSuccessDialog;
import com.renreno.ying.login.oversea.dialog.MailBindChooseDialog;
import com.renreno.ying.login.oversea.dialog.RegisterDialog;
import com.renreno.ying.login.oversea.dialog.TouristDialog;
import com.renreno.ying.login.oversea.dialog.UserCenterDialog;
import com.renreno.ying.login.oversea.dialog.UserCommunityDialog;

public class DialogManager {
    /**
     * Like the dialog fields below, these are package-private and stay null until init() assigns
     * them.
     */
    BindDialog bindDialog;
    ChangePasswdDialog changePasswd;
    MailBindChooseDialog mailBindChoose;
    private static final String TAG = "YingOS-DialogManager";

    /**
     * Created on the first getInstance() call and never cleared here, so every caller shares the
     * same manager and the same dialog instances.
     */
    private static DialogManager s_instance;
    public static DialogManager getInstance(){
        if(null == s_instance){
            s_instance = new DialogManager();
        }
        return s_instance;
    }

    /***************************************************************
     * 以下为 对话框
     * */
    LoadProgressDialog loadProgressDialog;
    LoginDialog loginDialog;
    RegisterDialog registerDialog;
    ForgetPasswdDialog forgetPasswdDialog;
    BindOldEmailDialog bindOldEmailDialog;
    BindNewEmailDialog bindNewEmailDialog;

    UserCenterDialog userCenterDialog;
    UserCommunityDialog userCommunityDialog;
    GiftDialog giftDialog;
    TouristDialog touristDialog;
    LoginYingDialog loginYingDialog;

    LogoutDialog logoutDialog;
    LogoutConfirmDialog logoutConfirmDialog;
    LogoutSubmitSuccessDialog logoutSubmitSuccessDialog;
    LogoutCancelDialog logoutCancelDialog;
    /**
     * Builds every dialog against the given Context. It must run before any show method or
     * close(); otherwise the dialog field is still null and the call throws NullPointerException.
     * A second call replaces all instances, so a later close() reaches only the new set.
     */
    public void init(Context activity) {
        loadProgressDialog = new LoadProgressDialog(activity);
        loginDialog = new LoginDialog(activity);
        registerDialog = new RegisterDialog(activity);
        forgetPasswdDialog = new ForgetPasswdDialog(activity);
        bindOldEmailDialog = new BindOldEmailDialog(activity);
        bindNewEmailDialog = new BindNewEmailDialog(activity);
        mailBindChoose = new MailBindChooseDialog(activity);
        bindDialog = new BindDialog(activity);
        changePasswd = new ChangePasswdDialog(activity);

        userCenterDialog = new UserCenterDialog(activity);
        userCommunityDialog = new UserCommunityDialog(activity);
        giftDialog = new GiftDialog(activity);
        touristDialog = new TouristDialog(activity);
        loginYingDialog = new LoginYingDialog(activity);

        logoutDialog = new LogoutDialog(activity);
        logoutConfirmDialog = new LogoutConfirmDialog(activity);
        logoutSubmitSuccessDialog = new LogoutSubmitSuccessDialog(activity);
        logoutCancelDialog = new LogoutCancelDialog(activity);

    }


    /**
     * 修改密码
     */
    public void showChangePasswd() {
        // show() runs before refresh(), so refresh() is called on a dialog that is already open.
        // Every show method that refreshes uses this order.
        changePasswd.show();
        changePasswd.refresh();
    }

    /**
     * Private like every per-dialog dismiss helper, so outside code reaches it only through
     * close().
     */
    private void dismissChangePasswdDialog() {
        changePasswd.dismiss();
    }
    /**
     * Opened without refresh(), unlike the email and password dialogs, so this class does nothing
     * to reset the instance between openings.
     */
    public void showBind() {
        bindDialog.show();
    }

    private void dismissBindDialog() {
        bindDialog.dismiss();
    }
    public void showMailBindChoose() {
        mailBindChoose.show();
    }

    private void dismissMailBindChooseDialog() {
        mailBindChoose.dismiss();
    }
    public void showBindNewEmail() {
        bindNewEmailDialog.show();
        bindNewEmailDialog.refresh();
    }

    private void dismissBindNewEmailDialog() {
        bindNewEmailDialog.dismiss();
    }
    public void showBindOldEmail() {
        bindOldEmailDialog.show();
        bindOldEmailDialog.refresh();
    }

    private void dismissBindOldEmailDialog() {
        bindOldEmailDialog.dismiss();
    }
    public void showloadProgress(){
        Log.d(TAG, "showloadProgress: ");
    }
    public void dismissLoadProgress(){
        Log.d(TAG, "dismissLoadProgress: ");
    }
    /**
     * login
     */
    public void showLogin() {
        // Back key and outside touches are disabled before show(), so the user cannot dismiss the
        // login dialog that way. It stays open until code dismisses it, such as close() here.
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
        loginDialog.refresh();
    }


    private void dismissLoginDialog(){
        loginDialog.dismiss();
    }
    /**
     * register
     */
    public void showRegister() {
        registerDialog.show();
        registerDialog.refresh();
    }


    private void dismissRegisterDialog() {
        registerDialog.dismiss();
    }
    public void showForgetPasswd() {
        forgetPasswdDialog.show();
        forgetPasswdDialog.refresh();
    }


    private void dismissForgetPasswdDialog() {
        forgetPasswdDialog.dismiss();
    }
    public void showUserCenter() {
        userCenterDialog.show();
        userCenterDialog.refresh();
    }


    private void dismissUserCenterDialog() {
        userCenterDialog.dismiss();
    }
    public void showUserCommunityDialog() {
        userCommunityDialog.show();
        userCommunityDialog.refresh();
    }

    public void showGift() {
        giftDialog.show();
    }
    private void dismissGiftDialog() {
        giftDialog.dismiss();
    }
    private void dismissUserCommunityDialog() {
        userCommunityDialog.dismiss();
    }
    public void showTouristDialog() {
        touristDialog.show();
    }


    private void dismissTouristDialog() {
        touristDialog.dismiss();
    }


    /**
     * Same non-cancelable setup as showLogin(). The flags are set on every call rather than once
     * in init().
     */
    public void showLoginYingDialog() {
        loginYingDialog.setCancelable(false);
        loginYingDialog.setCanceledOnTouchOutside(false);
        loginYingDialog.show();
        loginYingDialog.refresh();
    }
    private void dismissLoginYingDialog() {
        loginYingDialog.dismiss();
    }


    /**
     * The four logout dialogs are shown without refresh() and without changing cancelability, so
     * back key and outside touch follow whatever each dialog sets for itself.
     */
    public void showLogoutDialog(){
        logoutDialog.show();
    }
    private void dismissLogoutDialog() {
        logoutDialog.dismiss();
    }
    public void showLogoutDialogConfirm(){
        logoutConfirmDialog.show();
    }
    private void dismissLogoutDialogConfirm() {
        logoutConfirmDialog.dismiss();
    }
    public void showLogoutSubmitSuccessDialog(){
        logoutSubmitSuccessDialog.show();
    }
    private void dismissLogoutSubmitSuccessDialog() {
        logoutSubmitSuccessDialog.dismiss();
    }
    public void showLogoutCancelDialog(){
        logoutCancelDialog.show();
    }
    private void dismissLogoutCancelDialog() {
        logoutCancelDialog.dismiss();
    }


    /**
     * Dismisses but does not discard the dialogs, so later show calls reuse the same instances
     * without another init().
     */
    public void close() {
        dismissAll();
    }
    /**
     * Calls each dismiss helper in turn. Every field must already be set by init(); otherwise the
     * first null one throws and the dialogs after it stay open.
     */
    private void dismissAll(){
        dismissLoadProgress();
        dismissLoginDialog();
        dismissRegisterDialog();
        dismissForgetPasswdDialog();
        dismissBindNewEmailDialog();
        dismissBindOldEmailDialog();
        dismissMailBindChooseDialog();
        dismissChangePasswdDialog();
        dismissBindDialog();

        dismissUserCenterDialog();
        dismissUserCommunityDialog();
        dismissGiftDialog();
        dismissTouristDialog();
        dismissLoginYingDialog();

        dismissLogoutDialog();
        dismissLogoutDialogConfirm();
        dismissLogoutSubmitSuccessDialog();
        dismissLogoutCancelDialog();

    }

}
