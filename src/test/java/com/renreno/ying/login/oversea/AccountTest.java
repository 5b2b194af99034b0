/*
 * Robolectric tests for what a player can do after logging in. Each test logs in as a guest or by
 * email through the login dialog, then calls YingOS methods and steps through the dialogs they
 * open, finding views by resource name with the inherited tap, type, view and shownDialog helpers.
 * The checks read the test server's state, OverseaSP, the dialog currently shown and the
 * PluginResult list got. settle and waitFor let asynchronous work finish before the checks run.
 */
package com.renreno.ying.login.oversea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.renreno.ying.base.plugin.PluginResult;
import com.renreno.ying.base.utils.ImgHttpUtils;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.login.oversea.agreement.AgreementActivity;
import com.renreno.ying.login.oversea.base.GoogleLogin;
import com.renreno.ying.login.oversea.dialog.BindDialog;
import com.renreno.ying.login.oversea.dialog.BindNewEmailDialog;
import com.renreno.ying.login.oversea.dialog.BindOldEmailDialog;
import com.renreno.ying.login.oversea.dialog.ChangePasswdDialog;
import com.renreno.ying.login.oversea.dialog.LoginDialog;
import com.renreno.ying.login.oversea.dialog.LogoutConfirmDialog;
import com.renreno.ying.login.oversea.dialog.LogoutDialog;
import com.renreno.ying.login.oversea.dialog.LogoutSubmitSuccessDialog;
import com.renreno.ying.login.oversea.dialog.MailBindChooseDialog;
import com.renreno.ying.login.oversea.dialog.RegisterDialog;
import com.renreno.ying.login.oversea.dialog.UserCenterDialog;
import com.renreno.ying.login.oversea.dialog.UserCommunityDialog;
import com.renreno.yingos.SdkTestBase;
import com.renreno.yingos.YingOS;

import org.cocos2d.stickman.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account actions after login: logout, deletion, binds, password, user centre, language, share, app link, events, role data. */
public class AccountTest extends SdkTestBase {
    private static final String EMAIL = "player@example.com";
    /**
     * Every SDK callback in a test appends here, so an index follows the order of results:
     * got.get(0) is the first reported.
     */
    private final List<PluginResult> got = new ArrayList<>();
    private final YingOS sdk = YingOS.getInstance();

    private void guestLogin() {
        launch();
        tap(shownDialog(), "yingos_btn_login_guest");
        // The guest tap completes the login without settle, and the check fails at once if it does
        // not.
        assertTrue(OverseaLogic.getInstance().isLogin());
    }

    private void emailLogin() {
        // The account is registered on the test server before launch, so this password logs in.
        server.addEmailAccount(EMAIL, "secret1");
        launch();
        Dialog login = shownDialog();
        type(login, "yingos_et_login_email", EMAIL);
        type(login, "yingos_et_login_pwd", "secret1");
        tap(login, "yingos_btn_login_email");
        assertTrue(OverseaLogic.getInstance().isLogin());
    }

    private void google(String idToken) {
        // Takes the sign-in intent the SDK started and answers it with the given id token, as if
        // the Google picker had finished; settle lets the server calls that follow complete.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Checking the request code keeps an unrelated started activity from being answered by
        // mistake.
        assertEquals(GoogleLogin.RC_SIGN_IN, sent.requestCode);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        settle();
    }

    private void assertResult(int code, String message, PluginResult result) {
        assertEquals(code, result.getCode());
        // The raw message is compared as an object, so a String result must equal the expected
        // text exactly.
        assertEquals(message, result.getmRawMessage());
    }

    /**
     * Depth-first walk that collects views of the requested type. A match is added and not
     * searched further, so a matching view nested inside another match is skipped.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /**
     * Collects the text of every TextView under the container, Buttons included, in child order,
     * so a row holding an icon and a label contributes only its label.
     */
    private static List<String> links(Dialog dialog, String container) {
        return all(view(dialog, container), TextView.class, new ArrayList<>()).stream()
                .map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    private static boolean loggedOut() {
        // Logout is detected through AppActivity's log line, because its listener does nothing
        // else.
        return ShadowLog.getLogsForTag("Stickman-AppActivity").stream().anyMatch(l -> l.msg.equals("onlogout: true"));
    }

    @Test
    public void logoutClearsSessionAndTellsGame() {
        guestLogin();
        // settle follows so the logout callback has run before the log is read.
        sdk.logout(true);
        settle();
        assertTrue(loggedOut());
        assertNull(OverseaSP.getToken());
        assertFalse(OverseaLogic.getInstance().isLogin());
    }

    @Test
    public void accountDeletionPutsAccountInWriteOff() {
        guestLogin();
        String openid = OverseaSP.getUserId();
        List<Boolean> deleted = new ArrayList<>();
        // deleted::add records every Boolean that the deletion callback gets, and the final check
        // expects exactly one true.
        sdk.setAccountLogoutCallBack(deleted::add);
        sdk.accountLogout();
        Dialog agree = shownDialog();
        assertTrue(agree instanceof LogoutDialog);
        // The agreement box must be ticked before the logout button; the flow then opens the
        // confirm dialog and afterwards the success dialog.
        tap(agree, "yingos_agreement_cb");
        tap(agree, "yingos_account_logout_btn");
        Dialog confirm = shownDialog();
        assertTrue(confirm instanceof LogoutConfirmDialog);
        tap(confirm, "yingos_account_logout_confirm");
        // The server has the account pending deletion as soon as confirm is tapped, before the
        // success dialog is closed.
        assertTrue(server.inWriteOff(openid));
        Dialog done = shownDialog();
        assertTrue(done instanceof LogoutSubmitSuccessDialog);
        tap(done, "yingos_account_submit_success");
        assertEquals(List.of(true), deleted);
        // Closing the success dialog reports true to the game and ends the login.
        assertFalse(OverseaLogic.getInstance().isLogin());
    }

    @Test
    public void googleBindLinksAccountAndShowsInBindType() {
        guestLogin();
        // Index trace: this first getBindType gives got.get(0) = (1, "No Link"), the bind adds
        // got.get(1) = (0, "google"), and the later getBindType adds got.get(2) = (0, ["google"]).
        sdk.getBindType(got::add);
        settle();
        sdk.bind(activity, got::add);
        settle();
        Dialog bind = shownDialog();
        assertTrue(bind instanceof BindDialog);
        tap(bind, "yingos_btn_bind_google");
        google("google-id-1");
        assertEquals(List.of("google"), server.boundTypes(OverseaSP.getUserId()));
        // A successful bind closes the bind dialog.
        assertFalse(bind.isShowing());
        sdk.getBindType(got::add);
        settle();
        assertResult(1, "No Link", got.get(0));
        assertResult(0, "google", got.get(1));
        assertResult(0, "[\"google\"]", got.get(2));
    }

    @Test
    public void newEmailBindSetsPassword() {
        guestLogin();
        sdk.bind(activity, got::add);
        settle();
        tap(shownDialog(), "yingos_btn_bind_email");
        Dialog choose = shownDialog();
        assertTrue(choose instanceof MailBindChooseDialog);
        tap(choose, "yingos_bind_choose_new");
        Dialog mail = shownDialog();
        assertTrue(mail instanceof BindNewEmailDialog);
        type(mail, "yingos_et_bind_email_email", EMAIL);
        tap(mail, "yingos_btn_bind_email_code");
        // The code is read from the test server after the send-code tap, which must come first so
        // that a code exists.
        type(mail, "yingos_et_bind_email_code", server.captcha("bind", EMAIL));
        type(mail, "yingos_et_bind_email_pwd", "newpass1");
        type(mail, "yingos_et_bind_email_pwd_confirm", "newpass1");
        tap(mail, "yingos_btn_bind_email_confirm");
        assertEquals(List.of("email"), server.boundTypes(OverseaSP.getUserId()));
        assertTrue(server.passwordMatches(EMAIL, "newpass1"));
        // A successful bind reports code 0 with the bound type as its message.
        assertResult(0, "email", got.get(0));
    }

    @Test
    public void specialModeBindToOldEmailSwitchesAccount() {
        String owner = server.addEmailAccount(EMAIL, "secret1");
        guestLogin();
        // With special mode set after login, bind opens the mail-choice dialog directly, and its
        // back button is hidden.
        OverseaSP.saveIsSpecial(true);
        sdk.bind(activity, got::add);
        settle();
        Dialog choose = shownDialog();
        assertTrue(choose instanceof MailBindChooseDialog);
        assertEquals(View.GONE, view(choose, "yingos_btn_bind_Choose_back").getVisibility());
        tap(choose, "yingos_bind_choose_old");
        Dialog old = shownDialog();
        assertTrue(old instanceof BindOldEmailDialog);
        // The trailing space checks that the address is trimmed: the code is looked up under the
        // bare address, and the bind still succeeds.
        type(old, "yingos_et_bind_email_email_old", EMAIL + " ");
        tap(old, "yingos_btn_bind_email_old_code");
        type(old, "yingos_et_bind_email_old_code", server.captcha("bind", EMAIL));
        tap(old, "yingos_btn_bind_email_confirm");
        assertResult(0, "email", got.get(0));
        // Binding to an existing email account switches the session to that account's openid.
        assertEquals(owner, OverseaSP.getUserId());
        sdk.getBindType(got::add);
        settle();
        assertResult(0, "[\"email\"]", got.get(1));
    }

    @Test
    public void bindToIdentityOfAnotherAccountFails() {
        launch();
        // First a Google login creates an account owning google-id-1; after logout, a guest
        // account tries to bind that same identity.
        tap(shownDialog(), "yingos_btn_google");
        google("google-id-1");
        sdk.logout(true);
        // The login result is ignored; the guest tap below is what logs in.
        sdk.login((code, data) -> { });
        tap(shownDialog(), "yingos_btn_login_guest");
        sdk.bind(activity, got::add);
        settle();
        Dialog bind = shownDialog();
        tap(bind, "yingos_btn_bind_google");
        google("google-id-1");
        assertResult(1, "This google account is linked to another account", got.get(0));
        // On failure the bind dialog stays open and the guest account keeps no bound types.
        assertTrue(bind.isShowing());
        assertEquals(List.of(), server.boundTypes(OverseaSP.getUserId()));
    }

    /**
     * Opens the change-password dialog, enters the given old password and the new one twice, and
     * confirms; the dialog is returned so callers can check whether it closed.
     */
    private Dialog changePwd(String old) {
        sdk.changePwd(activity, got::add);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ChangePasswdDialog);
        type(dialog, "yingos_et_pwd_change_pwd_old", old);
        type(dialog, "yingos_et_pwd_change_pwd", "newpass2");
        type(dialog, "yingos_et_pwd_change_pwd_confirm", "newpass2");
        tap(dialog, "yingos_btn_pwd_change_confirm");
        return dialog;
    }

    @Test
    public void changePasswordStoresNewPassword() {
        emailLogin();
        Dialog dialog = changePwd("secret1");
        assertTrue(server.passwordMatches(EMAIL, "newpass2"));
        // A successful change closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changePasswordWithWrongOldPasswordKeepsIt() {
        emailLogin();
        Dialog dialog = changePwd("wrong11");
        // A wrong old password shows this toast, keeps the dialog open and leaves the stored
        // password unchanged.
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(server.passwordMatches(EMAIL, "secret1"));
    }

    @Test
    public void userCommunityListsServerLinksWithIcons() {
        guestLogin();
        String icon = server.baseUrl() + "icon/0.png";
        // Waits until getBitmap yields the first icon, so the drawable checks below do not depend
        // on download timing.
        waitFor(() -> ImgHttpUtils.getInstance().getBitmap(activity, icon) != null);
        sdk.showUserCommunity();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof UserCommunityDialog);
        assertEquals(List.of("Facebook", "Discord", "Line"), links(dialog, "yingos_rl_center"));
        // Three links sit in two direct children, so the rows group the links, and the icons are
        // counted through all rather than as children.
        assertEquals(2, ((ViewGroup) view(dialog, "yingos_rl_center")).getChildCount());
        List<ImageView> icons = all(view(dialog, "yingos_rl_center"), ImageView.class, new ArrayList<>());
        assertEquals(3, icons.size());
        for (ImageView image : icons) {
            assertNotNull(image.getDrawable());
        }
    }

    @Test
    public void userCenterShowsEmailAccountAndLinks() {
        emailLogin();
        sdk.showUserCenter();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof UserCenterDialog);
        assertEquals(View.VISIBLE, view(dialog, "yingos_ll_account").getVisibility());
        assertEquals(EMAIL, ((TextView) view(dialog, "yingos_tv_account")).getText().toString());
        assertEquals(List.of("Facebook", "Discord", "Line"), links(dialog, "yingos_ll_center"));
        // Running the main looper for a second lets the rows lay out before their bounds are
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup rows = (ViewGroup) view(dialog, "yingos_ll_center");
        assertEquals(2, rows.getChildCount());
        // The first row has a height, and the second starts at or below its bottom edge.
        assertTrue(rows.getChildAt(0).getBottom() > rows.getChildAt(0).getTop());
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
    }

    @Test
    public void linkRowsFollowServerOrderInEveryDialog() {
        guestLogin();
        sdk.showUserCenter();
        assertEquals(List.of("Facebook", "Discord", "Line"), links(shownDialog(), "yingos_ll_center"));
        // The first dialog is dismissed so that shownDialog returns the community dialog opened
        // next.
        shownDialog().dismiss();
        sdk.showUserCommunity();
        assertEquals(List.of("Facebook", "Discord", "Line"), links(shownDialog(), "yingos_rl_center"));
    }

    @Test
    public void privacyPolicyOpensInAgreementPage() {
        guestLogin();
        sdk.showUserCenter();
        tap(shownDialog(), "yingos_ll_center_policy");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        // With no language chosen, the policy page is the English file.
        assertTrue(page.getStringExtra("webUrl").endsWith("/privacypolicy-en.html"));
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, page).setup().get();
        // The agreement page's WebView is the first child of its content frame.
        WebView web = (WebView) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getStringExtra("webUrl"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void languageChoiceIsUsedAndReappliedOnNextLaunch() {
        guestLogin();
        // Language code 1 gives the Chinese link texts below and is stored as the string "1".
        sdk.setSdkLanguage(activity, 1);
        sdk.showUserCommunity();
        assertEquals(List.of("Facebook 社区", "Discord 社区", "Line 社区"), links(shownDialog(), "yingos_rl_center"));
        assertEquals("1", OverseaSP.getLanguageCode());
        // The live choice is switched back to 0 while "1" is written back into storage, so the
        // relaunch can only show Chinese by reading the stored code.
        sdk.setSdkLanguage(activity, 0);
        OverseaSP.setLanguageCode("1"); // a new process starts in the device's English
        // The old Activity is torn down so that launch starts a fresh one that applies the stored
        // language.
        controller.pause().stop().destroy();
        launch();
        sdk.bind(activity, got::add);
        settle();
        // Chinese bind text after the relaunch shows the stored code was applied again.
        assertEquals("Google (未绑定)", ((Button) view(shownDialog(), "yingos_btn_bind_google")).getText().toString());
    }

    @Test
    public void facebookShareSendsUrlAndPhoto() {
        guestLogin();
        sdk.facebookShare(Map.of("shareType", "url", "content", "https://x.example/p"), got::add);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);
        assertEquals("https://x.example/p", share.intent.getStringExtra(ShareDialog.EXTRA_URL));
        // RESULT_OK reports code 0 as got.get(0).
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertEquals(0, got.get(0).getCode());
        sdk.facebookShare(Map.of("shareType", "photo", "content", "x"), got::add);
        // A photo share starts a share request with one photo.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra(ShareDialog.EXTRA_PHOTO_COUNT, 0));
        sdk.facebookShare(Map.of("shareType", "url"), got::add);
        // Without content the share fails with code 1 and adds got.get(1); the photo share above
        // added nothing, since no result was sent back to it.
        assertEquals(1, got.get(1).getCode());
    }

    @Test
    public void appLinkCodeReachesHandlerOnLogin() {
        Bundle link = new Bundle();
        link.putString("target_url", "https://x.example/?activityCode=A7");
        // The app-link bundle has to be in the launch intent, so the Activity is built here
        // instead of calling launch().
        controller = Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("al_applink_data", link)).setup();
        activity = controller.get();
        settle();
        // The handler is set after launch but before login, and it still receives A7, the
        // activityCode value from target_url.
        sdk.setFacebookAppLinkHandler(got::add);
        tap(shownDialog(), "yingos_btn_login_guest");
        assertResult(0, "A7", got.get(0));
    }

    @Test
    public void registerTapSendsEvent() throws Exception {
        launch();
        sdk.setEventCallBack(got::add);
        tap(shownDialog(), "yingos_tv_login_register");
        // Tapping register sends an event whose JSON text names the function and its value, and
        // then opens the register dialog.
        JSONObject event = new JSONObject((String) got.get(0).getmRawMessage());
        assertEquals("lot_sign_up", event.getString("functionName"));
        assertEquals("sign_up", event.getString("eventValue"));
        assertTrue(shownDialog() instanceof RegisterDialog);
    }

    @Test
    public void roleDataReachesServer() {
        guestLogin();
        sdk.submitExtraData(3, "r1", "12", "Hero", "s1", "Server One");
        settle();
        Map<String, String> sent = server.requests("report/role").get(0);
        // Every role field reaches the server as a string, opType 3 included, together with the
        // logged-in openid.
        assertEquals("3", sent.get("opType"));
        assertEquals("r1", sent.get("roleID"));
        assertEquals("12", sent.get("roleLevel"));
        assertEquals("Hero", sent.get("roleName"));
        assertEquals("s1", sent.get("serverID"));
        assertEquals("Server One", sent.get("serverName"));
        assertEquals(OverseaSP.getUserId(), sent.get("openid"));
    }

    @Test
    public void accountCallsWhileLoggedOutOnlySendEvents() throws Exception {
        // While logged out, none of the three calls logs out or opens its own dialog: the login
        // dialog stays shown, no logout line appears, and the only event reported is user_center.
        launch();
        sdk.setEventCallBack(got::add);
        sdk.logout(true);
        sdk.accountLogout();
        sdk.showUserCenter();
        settle();
        assertFalse(loggedOut());
        assertTrue(shownDialog() instanceof LoginDialog);
        assertEquals(1, got.size());
        assertEquals("user_center", new JSONObject((String) got.get(0).getmRawMessage()).getString("eventValue"));
    }
}
