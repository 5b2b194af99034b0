/*
 * A single call that hands the game's AppsFlyer id to the plugin.
 */
package com.renreno.ying.base.plugin.interfaces;

public interface IAppsFlyer {
    void setAppsFlyerId(String appsFlyerId);
}
