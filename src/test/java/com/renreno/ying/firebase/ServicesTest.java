/*
 * Robolectric tests that drive the SDK through YingOS and read back what each service received:
 * events logged to Firebase, subscribed topics, notifications posted by FCMService, WorkManager
 * runs, events tracked by Adjust, requests seen by the test server and intents for the help-desk
 * screens. Each test calls launch() first. The helpers read shadow state, so the assertions see
 * only what the code under test produced.
 */
package com.renreno.ying.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.SPUtils;
import com.renreno.ying.firebase.fcm.FCMService;
import com.renreno.ying.firebase.fcm.RenrenoWorker;
import com.renreno.yingos.SdkTestBase;
import com.renreno.yingos.YingOS;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Analytics, push, attribution and help-desk services as the game reaches them. */
public class ServicesTest extends SdkTestBase {

    /**
     * Per-language maps in the shape a data message carries: one key per language, and the service
     * picks one entry for the title and one for the body.
     */
    private static final String TITLES = "{\"en\":\"Hi\",\"ja\":\"Konnichiwa\"}";
    private static final String BODIES = "{\"en\":\"Gift\",\"ja\":\"Okurimono\"}";

    /**
     * Robolectric builds the service and runs its onCreate; tests that send several messages keep
     * one instance.
     */
    private static FCMService service() {
        return Robolectric.buildService(FCMService.class).create().get();
    }

    private static RemoteMessage data(String title, String body) {
        // The title and body go in as data entries, not as a notification payload, so the
        // language-picking path handles them.
        return new RemoteMessage.Builder("/topics/default_android").addData("title", title).addData("body", body).build();
    }

    private List<String> posted() {
        // Every lookup uses id 1056, so a later post replaces the earlier one and only the latest
        // is seen; null means nothing was posted under that id.
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1056);
        return n == null ? null : Arrays.asList(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static List<String> topics() {
        // The result is copied into a list so the assertions check order as well: default_android
        // first, then topics added later.
        return new ArrayList<>(FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    @Test
    public void analyticsReachFirebaseWithTheBundle() {
        launch();
        Bundle defaults = new Bundle();
        defaults.putString("server", "s1");
        // The defaults are set before logEvent, so the one logged event carries both level from
        // its own bundle and server from the defaults.
        YingOS.getInstance().setDefaultEventParameters(defaults);
        Bundle params = new Bundle();
        params.putInt("level", 3);
        YingOS.getInstance().logEvent("level_up", params);
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals(1, events.size());
        assertEquals("level_up", events.get(0).name);
        assertEquals(3, events.get(0).params.getInt("level"));
        assertEquals("s1", events.get(0).params.getString("server"));
    }

    @Test
    public void unsubscribeUndoesSubscribe() {
        launch();
        YingOS.getInstance().subscribeToTopic("news");
        // Each topic gets an _android suffix, and default_android is already subscribed after
        // launch.
        assertEquals(Arrays.asList("default_android", "news_android"), topics());
        YingOS.getInstance().unsubscribeFromTopic("news");
        assertEquals(Collections.singletonList("default_android"), topics());
    }

    @Test
    public void tokenIsStoredAtStartAndBoundAtLogin() throws Exception {
        launch();
        // The token is in storage right after launch, before any login.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, OverseaSP.getFcmBind());
        // A guest login sends exactly one push/bind request, carrying the stored token and the new
        // openid.
        tap(shownDialog(), "yingos_btn_login_guest");
        List<Map<String, String>> binds = server.requests("push/bind");
        assertEquals(1, binds.size());
        JSONObject data = new JSONObject(binds.get(0).get("data"));
        assertEquals(token, data.getString("firebase_token"));
        assertEquals(OverseaSP.getUserId(), data.getString("openid"));
        // The non-empty check keeps the openid comparison above from passing when both ids are
        // empty.
        assertFalse(OverseaSP.getUserId().isEmpty());
    }

    @Test
    public void dataMessageIsShownInDeviceLanguage() {
        launch();
        // A device language found in the map wins over the stored default: the test runs in the
        // default English locale, so "ja" here is ignored and the English texts are shown.
        OverseaSP.saveFCMLang("ja");
        service().onMessageReceived(data(TITLES, BODIES));
        assertEquals(Arrays.asList("Hi", "Gift"), posted());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void dataMessageFallsBackToDefaultLanguageThenEnglish() {
        launch();
        FCMService service = service();
        OverseaSP.saveFCMLang("ja");
        // The device language fr is not in the map, so the stored default ja is used.
        service.onMessageReceived(data(TITLES, BODIES));
        assertEquals(Arrays.asList("Konnichiwa", "Okurimono"), posted());
        // de is missing from the map as well, so the service falls back to the English entry.
        OverseaSP.saveFCMLang("de");
        service.onMessageReceived(data(TITLES, BODIES));
        assertEquals(Arrays.asList("Hi", "Gift"), posted());
        // Clearing first proves that the next Hi/Gift is a new post and not the one left from the
        // line above.
        activity.getSystemService(NotificationManager.class).cancelAll();
        // With the stored default removed, the English entry is the only fallback left.
        SPUtils.getInstance().removeData("YingOS_FCM_DEFAULT_LANG");
        service.onMessageReceived(data(TITLES, BODIES));
        assertEquals(Arrays.asList("Hi", "Gift"), posted());
    }

    @Test
    public void notificationMessageIsShownOnlyWithTitleAndBody() {
        launch();
        FCMService service = service();
        // A notification payload without a title posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("x").setNotification(null, "Gift").build());
        assertNull(posted());
        service.onMessageReceived(new RemoteMessage.Builder("x").setNotification("Hi", "Gift").build());
        assertEquals(Arrays.asList("Hi", "Gift"), posted());
        // Removing the default notification colour from the manifest metadata checks that posting
        // still works without it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("com.google.firebase.messaging.default_notification_color");
        service.onMessageReceived(new RemoteMessage.Builder("x").setNotification("Hey", "Prize").build());
        assertEquals(Arrays.asList("Hey", "Prize"), posted());
    }

    @Test
    public void newTokenIsStoredAndRejoinsDefaultAndMessagesRunWorker() {
        launch();
        // Unsubscribing first makes the default_android entry checked below come from onNewToken.
        YingOS.getInstance().unsubscribeFromTopic("default");
        FCMService service = service();
        // A new token is stored at once and resubscribes the default topic.
        service.onNewToken("t1");
        assertEquals("t1", OverseaSP.getFcmBind());
        assertEquals(Collections.singletonList("default_android"), topics());
        // An empty message, with neither notification nor data, still enqueues one RenrenoWorker
        // run that ends in success.
        service.onMessageReceived(new RemoteMessage.Builder("x").build());
        List<WorkManager.CompletedWork> work = WorkManager.getInstance(activity).getCompletedWork();
        assertEquals(1, work.size());
        assertEquals(RenrenoWorker.class, work.get(0).workerClass);
        assertEquals(ListenableWorker.Result.success(), work.get(0).result);
    }

    @Test
    public void attributionReachesAdjust() {
        launch();
        Map<String, String> session = new HashMap<>();
        session.put("server", "s1");
        // Values given to setParameter are added to each tracked event's callback parameters
        // together with the event's own keys; event_token becomes the event token and is left out
        // of the parameters.
        YingOS.getInstance().setParameter(session);
        Map<String, String> event = new HashMap<>();
        event.put("event_token", "abc123");
        event.put("level", "3");
        YingOS.getInstance().trackEvent(event);
        List<Adjust.Event> events = Adjust.getTrackedEvents();
        assertEquals(1, events.size());
        // The app token comes from the SDK's configuration, not from the event map.
        assertEquals("exampleadjusttoken", events.get(0).appToken);
        assertEquals("abc123", events.get(0).eventToken);
        Map<String, String> sent = new HashMap<>(session);
        sent.put("level", "3");
        assertEquals(sent, events.get(0).callbackParameters);
        String id = YingOS.getInstance().getAdjustId();
        assertFalse(id.isEmpty());
        assertEquals(Adjust.getAdid(), id);
        // getAdjustId returns the Adjust adid, and OverseaSP holds the same value.
        assertEquals(id, OverseaSP.getAdjustAdId());
    }

    @Test
    public void appsFlyerIdIsReported() {
        launch();
        YingOS.getInstance().setAppsFlyerId("af-1");
        // settle lets the device report reach the server; the last report is the one read, because
        // earlier ones can come from launch.
        settle();
        List<Map<String, String>> reports = server.requests("report/device");
        assertEquals("af-1", reports.get(reports.size() - 1).get("appsflyer_id"));
    }

    @Test
    public void helpDeskScreensGetTheMapAsExtras() {
        launch();
        Map<String, String> extra = Collections.singletonMap("tag", "vip");
        YingOS.getInstance().showFAQ(activity, extra);
        // Each getNextStartedActivity call removes one intent, so the FAQ and chat intents must be
        // read in the order they were started.
        Intent faq = shadowOf(activity).getNextStartedActivity();
        YingOS.getInstance().showConversation(activity, extra);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The platform id goes into the FAQ URL as a query parameter, while the map entries go in
        // as intent extras.
        assertEquals("https://help.example/faq?platform_id=example_platform_id", faq.getData().toString());
        assertEquals("vip", faq.getStringExtra("tag"));
        assertEquals("/conversation", chat.getData().getPath());
        assertEquals("vip", chat.getStringExtra("tag"));
    }
}
