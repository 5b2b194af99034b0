/*
 * Callback that receives a plugin's asynchronous PluginResult.
 */
package com.renreno.ying.base.plugin.interfaces;

import com.renreno.ying.base.plugin.PluginResult;

public interface PluginResultHandler {
    void onHandlePluginResult(PluginResult pluginResult);
}
