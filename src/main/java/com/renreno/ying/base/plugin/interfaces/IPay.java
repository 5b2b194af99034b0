/*
 * One payment call: payParam carries the payment fields as strings, and the handler receives the
 * outcome.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.app.Activity;

import java.util.Map;

public interface IPay {
    void pay(Activity activity, Map<String, String> payParam, PluginResultHandler handler);
}
