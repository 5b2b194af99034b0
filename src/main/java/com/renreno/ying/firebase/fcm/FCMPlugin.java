/*
 * Connects FCM push to the plugin framework: on initialization it sets up FCMApi, subscribes the
 * device to the "default" topic and requests the registration token, and afterwards forwards topic
 * subscribe and unsubscribe requests unchanged to FCMApi. The lifecycle callbacks are empty, so
 * push setup depends only on onInitialize.
 */
package com.renreno.ying.firebase.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.IPush;
import com.renreno.ying.base.plugin.interfaces.Plugin;

public class FCMPlugin extends Plugin implements IPush, ILifecycles {
    private static final String TAG = "FCMPlugin";


    @Override
    protected void onInitialize(Context context) {
        Log.i(TAG, "onInitialize");
        FCMApi.getInstance().init(context);
        // FCMApi adds the platform suffix, so this joins "default_android"; the token fetch that
        // follows runs asynchronously and does not wait for this subscription to finish.
        FCMApi.getInstance().subscribeToTopic("default");
        FCMApi.getInstance().getToken(context);
    }

    @Override
    public void subscribeToTopic(String topic) {
        FCMApi.getInstance().subscribeToTopic(topic);
    }

    @Override
    public void unsubscribeFromTopic(String topic) {
        FCMApi.getInstance().unsubscribeFromTopic(topic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {


    }

    @Override
    public void onStart() {


    }

    @Override
    public void onStop() {

    }
}
