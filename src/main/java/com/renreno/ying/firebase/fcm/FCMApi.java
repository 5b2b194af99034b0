/*
 * Wraps Firebase Cloud Messaging calls behind a lazily created singleton: topic subscription and
 * unsubscription, and an asynchronous fetch of the registration token that is then persisted
 * through OverseaSP. Every topic name gets an "_android" suffix before it reaches FCM, so callers
 * pass bare names. Results arrive later in completion listeners and are only logged or stored;
 * every method returns void.
 */
package com.renreno.ying.firebase.fcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renreno.ying.base.utils.OverseaSP;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMApi {
    private static FCMApi instance;
    /**
     * Last token delivered to getToken's callback; stays null until that task succeeds.
     */
    private String token;
    private static final String TAG = "YingOS-FCMApi";

    private FCMApi() {
    }

    static public synchronized FCMApi getInstance() {
        if (instance == null) {
            instance = new FCMApi();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init: ");
    }

    public void subscribeToTopic(final String topic) {
        // For example, "default" subscribes the device to the topic "default_android".
        FirebaseMessaging.getInstance().subscribeToTopic(topic + "_android")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "Subscribed to " + topic + "  topic";
                        if (!task.isSuccessful()) {
                            msg = "Failed to subscribe to renreno push topi";
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    public void unsubscribeFromTopic(final String topic) {
        Log.d(TAG, "unsubscribeFromTopic" + topic);
        // The same "_android" suffix as subscribeToTopic, so callers pass the bare name here too.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic + "_android");
    }

    public void getToken(Context context) {
        // Returns at once; the listener later stores a successful token with
        // OverseaSP.setFcmTokenBind, while a failed fetch is only logged and leaves both the
        // stored token and the field unchanged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();
                        // Log and store the token
                        String msg = "FCM registration Token: " + token;
                        OverseaSP.setFcmTokenBind(token);
                        Log.d(TAG, msg);
                    }
                });
    }

}
