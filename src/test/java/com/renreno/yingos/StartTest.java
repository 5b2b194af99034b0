/*
 * Checks the SDK's startup and its small services on a launched AppActivity: settings and plugin
 * order saved at startup, the deep link read from the launch intent, lifecycle forwarding to every
 * plugin, locale, advertising id, permission requests, server errors and SDK language. Each test
 * calls YingOS or the SDK's static helpers directly and reads back what they stored or returned.
 * Tests that insert a recorder, change the locale or stop the server put things back before they
 * finish.
 */
package com.renreno.yingos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renreno.stub.AccountServer;
import com.renreno.ying.adjust.AdjustPlugin;
import com.renreno.ying.appsflyer.AppsFlyerPlugin;
import com.renreno.ying.base.net.HttpsRequest;
import com.renreno.ying.base.plugin.PluginManager;
import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.PluginInterface;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.PhoneUtils;
import com.renreno.ying.base.utils.Utils;
import com.renreno.ying.firebase.FirebasePlugin;
import com.renreno.ying.firebase.fcm.FCMPlugin;
import com.renreno.ying.helpshift.HelpShiftPlugin;
import com.renreno.ying.login.oversea.OverseaContact;
import com.renreno.ying.login.oversea.OverseaCorePlugin;
import com.renreno.ying.login.oversea.OverseaLoginPlugin;
import com.renreno.ying.login.oversea.dialog.LoginDialog;
import com.renreno.ying.login.oversea.util.FacebookAppLinkUtils;
import com.renreno.ying.pay.PayPlugin;

import org.cocos2d.stickman.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends SdkTestBase {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void startStoresSettingsAndLoadsPluginsInOrder() {
        launch();
        // These values are stored in OverseaSP at startup, before the activity has any part in it.
        assertEquals("10001", OverseaSP.getAppId());
        assertEquals("example-client-id.apps.example", OverseaSP.getClientId());
        assertEquals("en", OverseaSP.getFCMLang());
        assertFalse(OverseaSP.getIsSpecial());
        PluginManager manager = PluginManager.getDefault(null);
        // findAllPlugins returns the plugins in load order; "pay_os" is the name PayPlugin is
        // found by.
        assertEquals(Arrays.asList(FirebasePlugin.class, FCMPlugin.class, OverseaCorePlugin.class, OverseaLoginPlugin.class,
                        PayPlugin.class, AdjustPlugin.class, AppsFlyerPlugin.class, HelpShiftPlugin.class),
                manager.findAllPlugins().stream().map(Object::getClass).collect(Collectors.toList()));
        assertTrue(manager.findPlugin("pay_os") instanceof PayPlugin);
    }

    @Test
    public void launchAttachesActivityShowsLoginAndReadsDeepLink() {
        Bundle link = new Bundle();
        // The target URL carries activityCode=A7 in its query; launching with it in the app-link
        // extra must leave "A7" in FacebookAppLinkUtils.activityCode.
        link.putString(AppLinkData.KEY_TARGET_URL, "https://x.example/?activityCode=A7");
        Intent intent = new Intent(Utils.getApp(), AppActivity.class).putExtra(AppLinkData.KEY_APPLINK_DATA, link);
        activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        settle();
        assertSame(activity, Utils.getAct());
        assertTrue(String.valueOf(shownDialog()), shownDialog() instanceof LoginDialog);
        assertEquals("A7", FacebookAppLinkUtils.activityCode);
    }

    @Test
    public void lifecycleReachesEveryPlugin() throws Exception {
        launch();
        List<String> calls = new ArrayList<>();
        // The proxy implements both plugin interfaces, records every method name and returns null.
        // It goes into PluginManager's private plugins map only after launch, so create, start and
        // resume are not recorded.
        Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PluginInterface.class, ILifecycles.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
        Field field = PluginManager.class.getDeclaredField("plugins");
        field.setAccessible(true);
        ((Map<String, Object>) field.get(PluginManager.getDefault(null))).put("recorder", recorder);
        // The expected list has each controller step forwarded once, in order, with the activity
        // result and the permission result delivered between them.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        shadowOf(activity).callOnActivityResult(7, 0, null);
        activity.onRequestPermissionsResult(8, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onActivityResult",
                "onRequestPermissionsResult", "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void locationCodeIsDefaultLocaleCountry() {
        launch();
        Locale saved = Locale.getDefault();
        try {
            // getLocationCode follows the default locale's country, so CHINA gives "CN"; the
            // finally block restores the default so later tests keep their locale.
            Locale.setDefault(Locale.CHINA);
            assertEquals("CN", YingOS.getInstance().getLocationCode());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void gpsAdIdIsTheAdvertisingId() {
        launch();
        // The id arrives in the background, so the test waits until it is non-empty before
        // comparing it with AdvertisingIdClient's.
        waitFor(() -> !YingOS.getInstance().getGPSAdId().isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp()).getId(), YingOS.getInstance().getGPSAdId());
    }

    @Test
    public void permissionGrantedCallsDoneDeniedShowsTips() {
        launch();
        List<String> done = new ArrayList<>();
        shadowOf(Utils.getApp()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A permission already granted runs the callback at once with no result needed; a denied
        // one shows the tips alert titled with yingos_permisson_title and never runs its callback.
        YingOS.getInstance().requestPermissions(activity, 3, new String[]{Manifest.permission.RECORD_AUDIO}, () -> done.add("audio"));
        assertEquals(Arrays.asList("audio"), done);
        YingOS.getInstance().requestPermissions(activity, 4, CAMERA, () -> done.add("camera"));
        activity.onRequestPermissionsResult(4, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertEquals(string("yingos_permisson_title"), shadowOf(tips).getTitle().toString());
        assertEquals(Arrays.asList("audio"), done);
    }

    @Test
    public void serverErrorsReachOnFail() {
        launch();
        // A wrong password gives the server's error code and message in onFail; with the server
        // stopped, the request fails with code -1. The server is started again before the
        // assertions, so a failing assertion still leaves it running for later tests.
        server.addEmailAccount("a@x.example", "right1");
        List<String> fails = new ArrayList<>();
        HttpsRequest.RequestCallback callback = new HttpsRequest.RequestCallback() {
            public void onSuccess(String msg, Object data) {
                fails.add("success");
            }

            public void onFail(int code, String msg) {
                fails.add(code + " " + msg);
            }
        };
        Map<String, String> login = new HashMap<>();
        login.put("identifier_type", "email");
        login.put("identifier", "a@x.example");
        login.put("password", "wrong1");
        OverseaContact.login(login, callback);
        waitFor(() -> fails.size() == 1);
        server.stop();
        OverseaContact.login(login, callback);
        waitFor(() -> fails.size() == 2);
        server = AccountServer.start(18766);
        assertEquals("1001 Wrong e-mail or password", fails.get(0));
        assertTrue(fails.get(1), fails.get(1).startsWith("-1 "));
    }

    @Test
    public void sdkLanguageSetsLocale() {
        launch();
        // Language 1 gives zh-CN, 2 gives zh-TW and 0 gives en, read back through
        // PhoneUtils.getLaguage.
        YingOS.getInstance().setSdkLanguage(activity, 1);
        assertEquals("zh-CN", PhoneUtils.getLaguage(activity));
        YingOS.getInstance().setSdkLanguage(activity, 2);
        assertEquals("zh-TW", PhoneUtils.getLaguage(activity));
        YingOS.getInstance().setSdkLanguage(activity, 0);
        assertEquals("en", PhoneUtils.getLaguage(activity));
    }

    @Test
    public void permissionResultForAnotherRequestIsIgnored() {
        launch();
        YingOS.getInstance().requestPermissions(activity, 4, CAMERA, () -> {
        });
        // Result code 5 does not match request 4, so no tips alert is shown even though the
        // permission was denied.
        activity.onRequestPermissionsResult(5, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
