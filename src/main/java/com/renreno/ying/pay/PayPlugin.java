/*
 * Connects the plugin framework to Play billing. onInitialize gets only a Context and just logs,
 * so the setup that needs the host Activity runs in onCreate, where the PayTool and PayGpLogic
 * singletons are initialized with it. pay then calls the same PayGpLogic singleton with the
 * caller's parameters and handler. The remaining lifecycle hooks do nothing, so no later Activity
 * event reaches either singleton through this class.
 */
package com.renreno.ying.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renreno.ying.base.plugin.interfaces.ILifecycles;
import com.renreno.ying.base.plugin.interfaces.IPay;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.plugin.interfaces.PluginResultHandler;
import com.renreno.ying.pay.google.PayGpLogic;
import com.renreno.ying.pay.google.PayTool;

import java.util.Map;

/**
 * The pay_os plugin. onCreate loads the saved orders (PayTool) before it connects billing
 * (PayGpLogic); pay goes to PayGpLogic. Its other callbacks are empty.
 */
public class PayPlugin extends Plugin implements IPay, ILifecycles {
    private static final String TAG = "PayPlugin";

    @Override
    protected void onInitialize(Context context) {
        // No billing work happens here, because this callback has no Activity to give the
        // singletons.
        Log.i(TAG, "onInitialize");
    }

    @Override
    public void pay(Activity activity, Map<String, String> payParam, PluginResultHandler handler) {
        // The handler is passed on unchanged, so whatever result the caller sees is reported by
        // PayGpLogic.
        PayGpLogic.getInstance().pay(activity, payParam, handler);
    }

    /**
     * Left empty: this plugin forwards no activity result to PayGpLogic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
        // PayTool is initialized before PayGpLogic, and a reordering would connect billing before
        // the saved orders are loaded.
        PayTool.getInstance().init(activity);
        PayGpLogic.getInstance().init(activity);
    }

    /**
     * Nothing is released here; both singletons initialized in onCreate stay as they are after
     * destroy.
     */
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
