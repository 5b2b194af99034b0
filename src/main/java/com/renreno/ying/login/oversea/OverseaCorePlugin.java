/*
 * Passes the core plugin's two report calls unchanged to static methods of OverseaContact. It
 * holds no state, and nothing has to be set up first, since onInitialize does nothing.
 */
package com.renreno.ying.login.oversea;

import android.content.Context;

import com.renreno.ying.base.plugin.interfaces.IOverseaCore;
import com.renreno.ying.base.plugin.interfaces.Plugin;

import java.util.Map;

/**
 * The "core_os" plugin: sends role data and event reports to the account server.
 */
public class OverseaCorePlugin extends Plugin implements IOverseaCore {

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public void report(Map<String, String> extraData) {
        OverseaContact.roleReport(extraData);
    }

    @Override
    public void logReport(Map<String, String> params) {
        OverseaContact.logReport(params);
    }
}
