/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging, written for this
 * project: no server; topic subscriptions are kept in memory, and the registration token is made
 * once per install and kept in the app's SharedPreferences. Every Task it gives back is already
 * complete.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.renreno.ying.base.utils.Utils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * One per process. The token is stored in the SharedPreferences of the Application given to
 * Utils.init, so it stays the same until the app's data is cleared.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    @NonNull
    public synchronized Task<Void> subscribeToTopic(@NonNull String topic) {
        // Any name is kept as given, unlike Firebase, which strips a leading /topics/ and throws
        // IllegalArgumentException for a name outside its allowed format.
        topics.add(topic);
        Log.d(TAG, "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public synchronized Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        topics.remove(topic);
        Log.d(TAG, "unsubscribeFromTopic " + topic);
        return Tasks.forResult(null);
    }

    @NonNull
    public synchronized Task<String> getToken() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    /** Test-facing: the topics subscribed now, in the order they were joined. */
    public synchronized Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(topics);
    }
}
