/*
 * Receives FCM messages in the app process, turns them into a system notification and keeps the
 * stored registration token current. onMessageReceived handles a data payload whose title and body
 * hold per-language JSON maps, schedules a background RenrenoWorker, then handles a plain
 * notification payload. Both paths end in a sendNotification variant that resolves the tap target
 * from manifest meta-data, registers a notification channel on Android O and later and posts under
 * the fixed id 1056. onNewToken stores the refreshed token and subscribes to the default topic
 * again.
 */
package com.renreno.ying.firebase.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.utils.InfoUtil;
import com.renreno.ying.base.utils.JsonUtil;
import com.renreno.ying.base.utils.OverseaSP;
import com.renreno.ying.base.utils.PhoneUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {


    private static final String TAG = "YingOS_FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom() + remoteMessage.getMessageType() + "getNotification is " + remoteMessage.getNotification());
        if (remoteMessage.getMessageType() != null) {
            Log.d(TAG, "message type is" + remoteMessage.getMessageType());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // A data payload is expected to carry "title" and "body" entries; a missing key or
                // any other exception is caught at the end of this block, and then the data part
                // posts no notification.
                JSONObject jsonObject = new JSONObject(remoteMessage.getData());

                Log.d(TAG, "json : " + jsonObject.toString());
                String language = PhoneUtils.getLaguage(getApplicationContext());
                // Keeps only the part before the first hyphen, so "zh-CN" becomes "zh", matching
                // the keys of the language maps.
                if (language.contains("-")) {
                    language = language.split("-")[0];
                    Log.d(TAG, "language is " + language);
                }


                // title and body are JSON strings keyed by language code
                String messageBody;
                String messageTitle;
                String titleString = jsonObject.getString("title");
                String body = jsonObject.getString("body");
                // Lookup order is the device language, then OverseaSP.getFCMLang() where both maps
                // have it, then "en". The fallback is taken on any JSONException here, including a
                // title that is not JSON.
                try {
                    JSONObject titleMap = new JSONObject(titleString);
                    messageTitle = titleMap.getString(language);
                    JSONObject bodyMap = new JSONObject(body);
                    messageBody = bodyMap.getString(language);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Each JSONObject here is rebuilt from the raw string, so a title or body that
                    // is not JSON throws again and lands in the outer catch; the "en" branch also
                    // throws there when a map has no English entry.
                    if (OverseaSP.getFCMLang() != null && new JSONObject(titleString).has(OverseaSP.getFCMLang()) && new JSONObject(body).has(OverseaSP.getFCMLang())) {
                        JSONObject titleMap = new JSONObject(titleString);
                        messageTitle = titleMap.getString(OverseaSP.getFCMLang());
                        JSONObject bodyMap = new JSONObject(body);
                        messageBody = bodyMap.getString(OverseaSP.getFCMLang());
                    } else {
                        JSONObject titleMap = new JSONObject(titleString);
                        messageTitle = titleMap.getString("en");
                        JSONObject bodyMap = new JSONObject(body);
                        messageBody = bodyMap.getString("en");
                    }
                }
                Log.d(TAG, "body : " + messageBody + "title:" + messageTitle);
                sendNotification("json", messageTitle, messageBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a getNotification payload.
        scheduleJob();
        // scheduleJob above has already run for every message, so a RenrenoWorker is enqueued even
        // when this branch returns early.
        if (remoteMessage.getNotification() != null) {
            // A notification payload missing either its title or its body posts nothing.
            if (TextUtils.isEmpty(remoteMessage.getNotification().getBody()) || TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                return;
            }
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message getNotification getTitle : " + remoteMessage.getNotification().getTitle());
            // When a message has both payloads, both paths notify with id 1056, so this
            // notification replaces the one from the data path.
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }

    /**
     * Schedule async work using WorkManager.
     */
    private void scheduleJob() {
        // Each call builds a fresh one-time request with no constraints or input, so every
        // received message queues its own worker run.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(RenrenoWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Stores the token locally via OverseaSP.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // Writes the same OverseaSP entry that FCMApi.getToken fills, so whichever of the two runs
        // last leaves its token stored.
        OverseaSP.setFcmTokenBind(token);
        Log.d(TAG, "OverseaSP setFcmTokenBind" + token);

    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
        // Subscribes again to "default_android" after each token change.
        FCMApi.getInstance().subscribeToTopic("default");
    }

    /**
     * Create and show a simple getNotification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title) {
        // The per-language lookup runs only when both strings are non-null; otherwise they are
        // posted as given.
        if (messageBody != null && title != null) {
            Log.d(TAG, "notification 过来 =======");
            String language = PhoneUtils.getLaguage(getApplicationContext());
            if (language.contains("-")) {
                language = language.split("-")[0];
            }
            Log.d(TAG, "language is " + language);
            Log.d(TAG, "title  过来 =======");
                // Only the title is checked for JSON, and the body is parsed only after the title
                // lookup succeeded. With language "en", title {"en":"Hi"} and body "Hello", the
                // title becomes "Hi" and the body parse throws, so the notification shows "Hi"
                // with the raw body "Hello".
                if (JsonUtil.validateJson(title)) {
                    Log.d(TAG, "json 解析成功 =======");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(title);
                        Log.d(TAG, "title is " + jsonObject);
                        title = jsonObject.get(language).toString();
                        Log.d(TAG, "title is " + title);
                        JSONObject jsonBodyObject = new JSONObject(messageBody);
                        messageBody = jsonBodyObject.get(language).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }

        Intent intent = null;
        try {
            // 获取 classname 对应的 class 对象
            String className = InfoUtil.getMetaData(getApplicationContext(), "YingOS_FCM_Activity");

            Log.d(TAG, "activity:" + className);

            // The class named by the manifest meta-data key YingOS_FCM_Activity becomes the tap
            // target.
            intent = new Intent().setClass(getApplicationContext(), Class.forName(className));

        } catch (Exception e) {
            e.printStackTrace();
            // Meta-data that is missing or names no loadable class opens the app's launch activity.
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        // CLEAR_TASK, which takes effect only together with NEW_TASK, clears the app's existing
        // task before the activity starts, so a tap opens it as the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap opens the activity a
        // single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        String channelId = null;
        // Below Android O createNoti returns null anyway, so on N and N_MR1 the channel id also
        // stays null; NotificationCompat ignores the channel id on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            channelId = createNoti("main_channel_id","main_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Both values are resource ids read from the manifest meta-data keys FCM uses for its
        // default notifications; getIntMetaData yields 0 when a key is absent.
        int icon = getIntMetaData(getApplicationContext(), "com.google.firebase.messaging.default_notification_icon");
        int color = getIntMetaData(getApplicationContext(), "com.google.firebase.messaging.default_notification_color");
        Log.d(TAG, "icon" + icon);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        Log.e(TAG, "messageBody"+ messageBody + "//defaultSoundUri" + defaultSoundUri);
        // color holds a color resource id, resolved here to an ARGB value; 0 means no meta-data,
        // and the builder keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != 0) {
            notificationBuilder.setColor(getResources().getColor(color));
        }
        // Without a resource id from the manifest the small icon is the app's, as notify needs one.
        notificationBuilder.setSmallIcon(icon > 0 ? icon : getApplicationInfo().icon);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers again the channel id that createNoti just registered, here with a
            // different display name and high importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id means each posted notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1056 /* ID of getNotification */, notificationBuilder.build());
    }

    /**
     * Used by the data-payload path: title and body arrive already resolved to one language and
     * are shown as given, without the public lock-screen visibility the two-argument variant sets.
     */
    private void sendNotification(String messageBody, String title, String body) {
        Intent intent = null;
        try {
            // 获取 classname 对应的 class 对象
            String className = InfoUtil.getMetaData(getApplicationContext(), "YingOS_FCM_Activity");

            Log.d(TAG, "activity:" + className);

            intent = new Intent().setClass(getApplicationContext(), Class.forName(className));

        } catch (Exception e) {
            e.printStackTrace();
            // Meta-data that is missing or names no loadable class opens the app's launch activity.
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Called on every version; createNoti returns null below Android O, and the channel it
        // registers here uses high importance while the registration below uses default
        // importance.
        String channelId = createNoti("main_channel_id","main_channel_name", NotificationManager.IMPORTANCE_HIGH);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        int icon = getIntMetaData(getApplicationContext(), "com.google.firebase.messaging.default_notification_icon");
        int color = getIntMetaData(getApplicationContext(), "com.google.firebase.messaging.default_notification_color");
        Log.d(TAG, "icon" + icon);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        Log.e(TAG, "messageBody"+ body + "//defaultSoundUri" + defaultSoundUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != 0) {
            notificationBuilder.setColor(getResources().getColor(color));
        }
        notificationBuilder.setSmallIcon(icon > 0 ? icon : getApplicationInfo().icon);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(1056 /* ID of getNotification */, notificationBuilder.build());

    }

    /**
     * Returns 0 when the package lookup fails, the app has no meta-data, the key is absent or its
     * value is not an Integer: for an absent key get returns null and unboxing throws, which the
     * catch turns into 0.
     */
    public static int getIntMetaData(Context context , String key){
        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = (Integer) appInfo.metaData.get(key);

            YLog.d(TAG,key+":" + value);
        } catch (Exception e) {
            Log.d(TAG,"e:" + e);
            e.printStackTrace();
        }

        return value;
    }

    private String createNoti(String id, String name, int importance){
        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // 注册通道，注册后除非卸载再安装否则不改变
            notificationManager.createNotificationChannel(channel);

            // On O and later the returned id is the one passed in, for example "main_channel_id".
            channelId = channel.getId();
        } else {
            channelId = null;
        }
        return channelId;
    }
}
