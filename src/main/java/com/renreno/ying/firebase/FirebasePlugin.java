/*
 * Plugs Firebase analytics into the host plugin framework: it initializes FirebaseApi when an
 * activity is created and passes event logging and default parameters straight through to that
 * singleton. onInitialize and every other lifecycle callback do nothing, so logEvent and
 * setDefaultEventParameters need an activity onCreate to have run first.
 */
package com.renreno.ying.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renreno.ying.base.plugin.interfaces.IFirebase;
import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.Plugin;

public class FirebasePlugin extends Plugin implements IFirebase, ILifecycles {

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Runs on every activity onCreate, so each new activity fetches the analytics handle again
        // from its own context and overwrites the shared static.
        FirebaseApi.getInstance().init(activity);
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

    @Override
    public void logEvent(String key, @Nullable Bundle value) {
        FirebaseApi.getInstance().logEvent(key, value);
    }

    @Override
    public void setDefaultEventParameters(@Nullable Bundle value) {
        FirebaseApi.getInstance().setDefaultEventParameters(value);
    }

}
