/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService, written for this
 * project: a plain Service whose two callbacks do nothing until overridden. Nothing delivers
 * messages to it here; a test builds a RemoteMessage and calls onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null in this stub, unlike Firebase's service, which returns its own binder.
        return null;
    }
}
