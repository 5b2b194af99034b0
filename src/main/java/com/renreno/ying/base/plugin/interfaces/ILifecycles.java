/*
 * Mirrors the Activity lifecycle and result callbacks that a plugin may need.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity callbacks that YingOSApiLogic forwards to every plugin implementing this.
 */
public interface ILifecycles {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * This callback alone receives the Activity itself, so a plugin that needs the Activity later
     * must keep it here.
     */
    void onCreate(Activity activity);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
