/*
 * Drives the login flows end to end through the dialogs AppActivity shows, and checks what reaches
 * the LoginListener and the account server. Each test starts with launch() and login(), then types
 * into and taps dialog views by resource name; result() turns the single recorded callback into
 * the JSON the game receives. The calls list is shared by every helper and is only cleared by
 * hand, so a test that logs in twice either clears it between logins or counts entries, as the
 * recent-accounts test does. Server state, switches and stored preferences last only for one test,
 * since SdkTestBase resets them afterwards.
 */
package com.renreno.ying.login.oversea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.base.GoogleLogin;
import com.renreno.ying.login.oversea.dialog.ForgetPasswdDialog;
import com.renreno.ying.login.oversea.dialog.LoginDialog;
import com.renreno.ying.login.oversea.dialog.LoginYingDialog;
import com.renreno.ying.login.oversea.dialog.LogoutCancelDialog;
import com.renreno.ying.login.oversea.dialog.RegisterDialog;
import com.renreno.ying.login.oversea.util.SharedPreferenceUtil;
import com.renreno.yingos.SdkTestBase;
import com.renreno.yingos.YingOS;
import com.renreno.yingsdk.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login module's flows and rules, from AppActivity through the dialogs to the listener. */
public class LoginTest extends SdkTestBase {
    private static final String EMAIL = "player@example.com";
    private static final String PWD = "secret123";
    /**
     * Every listener callback in arrival order, as "code data"; a success is recorded as "0 "
     * followed by the JSON text.
     */
    private final List<String> calls = new ArrayList<>();
    private final LoginListener listener = (code, data) -> calls.add(code + " " + data);

    /**
     * Requests login and settles; callers that need the callback or a dialog still wait for it
     * through result() or shown().
     */
    private void login() {
        YingOS.getInstance().login(listener);
        settle();
    }

    private Dialog start() {
        launch();
        login();
        return shownDialog();
    }

    /**
     * Waits for the first callback, then settles so that a late second callback would still be
     * counted and fail the size check. Example: "0 {\"userID\":\"u1\"}" passes the prefix check
     * and substring(2) leaves the JSON; any other code, even "10", fails with the whole entry as
     * the message.
     */
    private JSONObject result() throws JSONException {
        waitFor(() -> !calls.isEmpty());
        settle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("0 "));
        return new JSONObject(calls.get(0).substring(2));
    }

    /**
     * Compares the class exactly, so a subclass of the wanted dialog does not match; fails after
     * the ten seconds waitFor allows.
     */
    private Dialog shown(Class<?> type) {
        waitFor(() -> shownDialog() != null && shownDialog().getClass() == type);
        return shownDialog();
    }

    private void emailLogin(Dialog dialog, String email, String pwd) {
        type(dialog, "yingos_et_login_email", email);
        type(dialog, "yingos_et_login_pwd", pwd);
        tap(dialog, "yingos_btn_login_email");
    }

    /**
     * Polls the server for the captcha it issued to EMAIL for this action, because the code
     * request started by the tap runs in the background.
     */
    private String code(String action) {
        waitFor(() -> server.captcha(action, EMAIL) != null);
        return server.captcha(action, EMAIL);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Starts the SDK again, as a new process would, once the server answers with these switches. */
    private void restartWithSwitches(String disReg, String disLogin) {
        // Waits until the first startup has stored a login switch of "0" before changing the
        // server's switches, then reruns ApplicationOnCreat and waits until both stored values
        // equal the new ones.
        waitFor(() -> "0".equals(OverseaSP.getSwitchLogin()));
        server.setSwitches(disReg, disLogin);
        YingOS.getInstance().ApplicationOnCreat(RuntimeEnvironment.getApplication());
        waitFor(() -> disReg.equals(OverseaSP.getSwitchRegister()) && disLogin.equals(OverseaSP.getSwitchLogin()));
    }

    /**
     * Needs a finished login first; reads the logged-in openid, asks the server to put that
     * account in write-off, and once the server reports it, clears the recorded calls and requests
     * login again so the next dialog starts a fresh attempt.
     */
    private void writeOffLoggedInAccount() {
        waitFor(() -> !calls.isEmpty());
        String openid = OverseaSP.getUserId();
        OverseaContact.accountLogout(null);
        waitFor(() -> server.inWriteOff(openid));
        calls.clear();
        login();
    }

    @Test
    public void emailLoginThenStoredTokenIsValidated() throws Exception {
        String openid = server.addEmailAccount(EMAIL, PWD);
        Dialog dialog = start();
        assertTrue(dialog instanceof LoginDialog);
        emailLogin(dialog, EMAIL, PWD);
        JSONObject data = result();
        assertEquals(openid, data.getString("userID"));
        assertEquals("email", data.getString("accountType"));
        // The appID is the same "10001" that StartTest reads from OverseaSP after startup.
        assertEquals("10001", data.getString("appID"));
        // isNew is 0 because the account existed on the server before this login.
        assertEquals(0, data.getInt("isNew"));
        assertFalse(dialog.isShowing());
        // The second login uses the stored token: user/validate is called exactly once, the same
        // token comes back and no dialog is shown.
        calls.clear();
        login();
        assertEquals(data.getString("token"), result().getString("token"));
        assertEquals(1, server.requests("user/validate").size());
        assertNull(shownDialog());
    }

    @Test
    public void guestLogin() throws Exception {
        Dialog dialog = start();
        tap(dialog, "yingos_btn_login_guest");
        JSONObject data = result();
        assertEquals("guest", data.getString("accountType"));
        // The guest account is created by this login, so isNew is 1.
        assertEquals(1, data.getInt("isNew"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Taps a provider button, checks that the activity started for result used the provider's
     * request code, and answers it with RESULT_OK and the token under the given extra; the first
     * user/login request must then carry that token as its identifier.
     */
    private JSONObject providerLogin(String button, int requestCode, String extra) throws JSONException {
        Dialog dialog = start();
        tap(dialog, button);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(extra, "provider-token"));
        JSONObject data = result();
        assertEquals("provider-token", server.requests("user/login").get(0).get("identifier"));
        assertFalse(dialog.isShowing());
        return data;
    }

    @Test
    public void googleLogin() throws Exception {
        assertEquals("google", providerLogin("yingos_btn_google", GoogleLogin.RC_SIGN_IN, GoogleSignIn.EXTRA_ID_TOKEN).getString("accountType"));
    }

    @Test
    public void facebookLogin() throws Exception {
        assertEquals("facebook", providerLogin("yingos_btn_facebook", LoginManager.REQUEST_CODE,
                LoginManager.EXTRA_ACCESS_TOKEN).getString("accountType"));
    }

    @Test
    public void register() throws Exception {
        tap(start(), "yingos_tv_login_register");
        Dialog dialog = shown(RegisterDialog.class);
        type(dialog, "yingos_et_register_email", EMAIL);
        tap(dialog, "yingos_btn_register_code");
        // The code typed here is the one the server issued after the code button was tapped.
        type(dialog, "yingos_et_register_code", code("register"));
        type(dialog, "yingos_et_register_pwd", PWD);
        type(dialog, "yingos_et_register_pwd_confirm", PWD);
        tap(dialog, "yingos_cb_register_agreement");
        tap(dialog, "yingos_btn_register");
        JSONObject data = result();
        assertEquals(1, data.getInt("isNew"));
        assertEquals("email", data.getString("accountType"));
        // The server now holds PWD for the new account, so registration sent the password typed in
        // both fields.
        assertTrue(server.passwordMatches(EMAIL, PWD));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordResetsItAndReturnsToLogin() {
        server.addEmailAccount(EMAIL, PWD);
        tap(start(), "yingos_tv_login_findpwd");
        Dialog dialog = shown(ForgetPasswdDialog.class);
        type(dialog, "yingos_et_pwd_forget_email", EMAIL);
        tap(dialog, "yingos_btn_pwd_forget_code");
        type(dialog, "yingos_et_pwd_forget_code", code("reset_password"));
        type(dialog, "yingos_et_pwd_forget_pwd", "newpass456");
        type(dialog, "yingos_et_pwd_forget_pwd_again", "newpass456");
        tap(dialog, "yingos_btn_pwd_forget_confirm");
        // Once the server holds the new password, the flow must return to LoginDialog and close
        // the reset dialog.
        waitFor(() -> server.passwordMatches(EMAIL, "newpass456"));
        shown(LoginDialog.class);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void specialModeLoginRemembersEmail() throws Exception {
        server.addEmailAccount(EMAIL, PWD);
        // In special mode the first dialog is LoginYingDialog; comparing classes with assertEquals
        // rules out a subclass.
        OverseaSP.saveIsSpecial(true);
        Dialog dialog = start();
        assertEquals(LoginYingDialog.class, dialog.getClass());
        emailLogin(dialog, EMAIL, PWD);
        assertEquals("email", result().getString("accountType"));
        // After logout(false), login shows the same dialog instance again with the email just used
        // filled in.
        YingOS.getInstance().logout(false);
        login();
        assertSame(dialog, shownDialog());
        assertEquals(EMAIL, text(dialog, "yingos_et_login_email"));
    }

    @Test
    public void writeOffIsCancelledByLoggingInAgain() throws Exception {
        String openid = server.addEmailAccount(EMAIL, PWD);
        emailLogin(start(), EMAIL, PWD);
        writeOffLoggedInAccount();
        emailLogin(shown(LoginDialog.class), EMAIL, PWD);
        // Logging into an account in write-off shows LogoutCancelDialog instead of finishing, so
        // no callback has arrived yet; tapping yingos_account_login finishes the login and takes
        // the account out of write-off.
        Dialog cancel = shown(LogoutCancelDialog.class);
        assertTrue(calls.isEmpty());
        tap(cancel, "yingos_account_login");
        assertEquals(openid, result().getString("userID"));
        assertFalse(server.inWriteOff(openid));
        assertFalse(cancel.isShowing());
    }

    @Test
    public void guestInWriteOffGoesToCancelDialog() {
        tap(start(), "yingos_btn_login_guest");
        writeOffLoggedInAccount();
        tap(shown(LoginDialog.class), "yingos_btn_login_guest");
        // The guest button of special mode's LoginYingDialog must also lead to the cancel dialog,
        // and neither path reaches the listener.
        shown(LogoutCancelDialog.class).dismiss();
        OverseaSP.saveIsSpecial(true);
        login();
        tap(shown(LoginYingDialog.class), "yingos_btn_login_guest");
        shown(LogoutCancelDialog.class);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void quickLoginMakesGuestThenValidatesStoredToken() throws Exception {
        // quickLogin never shows a dialog: the first call makes a guest account and the second
        // validates the stored token, so each endpoint is hit exactly once.
        launch();
        YingOS.getInstance().quickLogin(listener);
        JSONObject data = result();
        assertEquals("guest", data.getString("accountType"));
        assertNull(shownDialog());
        calls.clear();
        YingOS.getInstance().quickLogin(listener);
        assertEquals(data.getString("userID"), result().getString("userID"));
        assertEquals(1, server.requests("user/validate").size());
        assertEquals(1, server.requests("user/login").size());
        assertNull(shownDialog());
    }

    @Test
    public void dialogMistakesShowTipAndSendNothing() {
        // Each mistake is caught before any request: a malformed email, an empty password,
        // register passwords that differ, and an email the reset dialog rejects. The toast checks
        // compare with the app's own string resources.
        Dialog login = start();
        emailLogin(login, "not-an-email", PWD);
        assertEquals(string("yingos_novalid_email_address"), toast());
        emailLogin(login, EMAIL, "");
        assertEquals(string("yingos_pwd_not_empty"), toast());
        tap(login, "yingos_tv_login_register");
        Dialog register = shown(RegisterDialog.class);
        type(register, "yingos_et_register_email", EMAIL);
        type(register, "yingos_et_register_code", "123456");
        type(register, "yingos_et_register_pwd", PWD);
        type(register, "yingos_et_register_pwd_confirm", "other123");
        tap(register, "yingos_cb_register_agreement");
        tap(register, "yingos_btn_register");
        assertEquals(string("yingos_pwd_not_match"), toast());
        tap(register, "yingos_btn_register_back");
        tap(shown(LoginDialog.class), "yingos_tv_login_findpwd");
        Dialog forget = shown(ForgetPasswdDialog.class);
        type(forget, "yingos_et_pwd_forget_email", "bad@mail");
        tap(forget, "yingos_btn_pwd_forget_code");
        assertEquals(string("yingos_novalid_email_address"), toast());
        assertTrue(server.requests("user/login").isEmpty());
        assertTrue(server.requests("user/register").isEmpty());
        assertTrue(server.requests("user/captcha").isEmpty());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        server.addEmailAccount(EMAIL, PWD);
        Dialog dialog = start();
        emailLogin(dialog, EMAIL, "wrong999");
        // The toast text is the server's message for the failed login; the dialog stays open and
        // no callback arrives.
        waitFor(() -> "Wrong e-mail or password".equals(toast()));
        settle();
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closedLoginSwitchShowsTipAndNoDialog() {
        // Register switch "0" with login switch "1": login() shows only the closed tip.
        restartWithSwitches("0", "1");
        launch();
        login();
        assertEquals(string("yingos_sign_closed"), toast());
        assertNull(shownDialog());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void closedRegisterSwitchKeepsLoginDialog() {
        // Register switch "1" with login switch "0": the register link shows a tip and leaves the
        // same login dialog on screen.
        restartWithSwitches("1", "0");
        Dialog dialog = start();
        tap(dialog, "yingos_tv_login_register");
        assertEquals(string("yingos_registered_closed"), toast());
        assertSame(dialog, shownDialog());
    }

    @Test
    public void rejectedStoredTokenIsClearedAndLoginShown() {
        // A token the server rejects is removed from storage during launch and the login dialog is
        // shown; the single validate request shows the stored token was sent.
        OverseaSP.saveUserID("gone");
        OverseaSP.saveToken("stale");
        launch();
        shown(LoginDialog.class);
        assertNull(OverseaSP.getToken());
        assertEquals(1, server.requests("user/validate").size());
    }

    @Test
    public void recentAccountsKeepFiveNewestFirst() {
        // Six email logins through one dialog, with a logout between them; calls is never cleared
        // here, so the i-th login is awaited by the list reaching size i. The stored list keeps
        // the five newest, newest first, so user1 falls out, and the email field is filled with
        // the newest.
        Dialog dialog = start();
        for (int i = 1; i <= 6; i++) {
            server.addEmailAccount("user" + i + "@example.com", PWD);
            emailLogin(dialog, "user" + i + "@example.com", PWD);
            int logins = i;
            waitFor(() -> calls.size() == logins);
            YingOS.getInstance().logout(false);
            login();
        }
        assertEquals("[user6@example.com, user5@example.com, user4@example.com, user3@example.com, user2@example.com]",
                String.valueOf(SharedPreferenceUtil.get(activity, "YingOS_Email_SP", "emailSP")));
        assertEquals("user6@example.com", text(dialog, "yingos_et_login_email"));
    }
}
