/*
 * Base for the Robolectric tests: the account server starts once per class, launch() builds
 * AppActivity through setup(), and helpers find dialog views by resource name, type, tap and wait.
 * settle() and waitFor() both run the main looper with short sleeps, because SDK work finishes on
 * background threads and posts its answers to the main thread. After each test the server, the
 * billing test state, the click time and the listed singletons are reset, so tests do not depend
 * on their order.
 */
package com.renreno.yingos;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.renreno.stub.AccountServer;
import com.renreno.ying.base.utils.ResourceUtils;
import com.renreno.ying.base.utils.Utils;
import com.renreno.ying.login.oversea.util.ClickUtils;

import org.cocos2d.stickman.AppActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as the program joins it: the Application has started the SDK, the account server
 * stand-in answers on 127.0.0.1, and launch() attaches AppActivity. Singletons are cleared after
 * each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** The classes whose static state a new process starts without. */
    private static final String[] SINGLETONS = {
            "com.renreno.ying.base.plugin.PluginManager", "com.renreno.ying.base.utils.Utils",
            "com.renreno.ying.base.utils.SPUtils", "com.renreno.ying.base.utils.ImgHttpUtils",
            "com.renreno.ying.base.utils.MPermissionUtils", "com.renreno.ying.firebase.FirebaseApi",
            "com.renreno.ying.firebase.fcm.FCMApi", "com.renreno.ying.pay.google.PayGpLogic",
            "com.renreno.ying.pay.google.PayTool", "com.renreno.ying.login.oversea.OverseaLogic",
            "com.renreno.ying.login.oversea.util.FacebookAppLinkUtils", "com.renreno.ying.login.oversea.chaos.ChaosSP",
            "com.renreno.ying.login.oversea.base.GoogleLogin", "com.renreno.ying.login.oversea.base.FaceBookLogin",
            "com.renreno.ying.login.oversea.base.DialogManager", "androidx.work.WorkManager",
            "com.facebook.login.LoginManager", "com.adjust.sdk.Adjust",
            "com.google.firebase.messaging.FirebaseMessaging", "com.google.firebase.analytics.FirebaseAnalytics",
            "com.helpshift.Helpshift"};
    protected static AccountServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @BeforeClass
    public static void startServer() {
        // One server for the whole class; StartTest stops it and reassigns this field with a new
        // one started the same way.
        server = AccountServer.start(18766);
    }

    @After
    public void clearSingletons() throws Exception {
        // Settling first lets pending answers finish before the state they touch is cleared.
        settle();
        server.reset();
        BillingClient.resetForTest();
        Field click = ClickUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        // Clears ClickUtils' static last-click time so the next test's first tap is not compared
        // with this test's taps.
        click.setLong(null, -1000);
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static, non-final reference fields are nulled; final fields and primitive
                // fields keep their values across tests.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected AppActivity launch() {
        // setup() runs create, start and resume, so the SDK's activity hooks and the first login
        // dialog run before settle.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Lets the SDK's background work and its main-thread answers finish. */
    protected void settle() {
        // Twenty rounds of idle plus a 10 ms sleep give background threads about 200 ms, and the
        // last idle runs whatever they posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after ten seconds of wall time; the condition is checked before
        // each idle, so one already true returns at once without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts: once it is dismissed this returns null, even if an
        // earlier dialog is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static View view(Dialog dialog, String name) {
        // Resolves the id from the resource name through the dialog's own context.
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), name));
    }

    protected static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    /** Taps a view as a person would: never within the fast-click guard of the last tap. */
    protected void tap(Dialog dialog, String name) {
        // Then settles, so the click's requests and dialog changes are done before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(dialog, name).performClick();
        settle();
    }

    protected static String string(String name) {
        // Looks the string up by resource name in the application's resources, so the expected
        // text matches what the SDK shows in its current language.
        return Utils.getApp().getString(ResourceUtils.getStringId(Utils.getApp(), name));
    }
}
