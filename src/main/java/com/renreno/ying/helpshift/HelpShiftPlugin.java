/*
 * Installs Helpshift once at plugin start and then passes each screen request straight through.
 * The game's map reaches Helpshift unchanged, and nothing is kept here. Logging uses
 * android.util.Log directly, so it shows even while YLog is off.
 */
package com.renreno.ying.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.helpshift.Helpshift;
import com.renreno.ying.base.plugin.interfaces.IHelpShift;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.utils.InfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Help-desk plugin over the Helpshift SDK, installed in onInitialize with the manifest meta-data
 * YingOS_HelpshiftAppId and YingOS_HelpshiftDomain and an empty install config. showFAQ and
 * showConversation open its screens from the given activity, passing the map on as the screen's
 * config.
 */
public class HelpShiftPlugin extends Plugin implements IHelpShift {
    private static final String TAG = "YingOS-HelpShiftPlugin";

    @Override
    protected void onInitialize(Context context) {
        String appId = InfoUtil.getMetaData(context, "YingOS_HelpshiftAppId");
        String domain = InfoUtil.getMetaData(context, "YingOS_HelpshiftDomain");
        Log.d(TAG, "onInitialize: " + appId + " " + domain);
        // install takes an Application, and the application context of an app is its Application,
        // so the cast holds.
        Helpshift.install((Application) context.getApplicationContext(), appId, domain, new HashMap<>());
    }

    @Override
    public void showFAQ(Activity activity, Map extra) {
        Log.d(TAG, "showFAQ: " + extra);
        // The raw Map is passed on as is; only keys that Helpshift accepts have any effect.
        Helpshift.showFAQs(activity, extra);
    }

    @Override
    public void showConversation(Activity activity, Map extra) {
        Log.d(TAG, "showConversation: " + extra);
        Helpshift.showConversation(activity, extra);
    }
}
