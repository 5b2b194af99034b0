/*
 * initialize is final, so every start goes through it, and subclasses put their setup in
 * onInitialize.
 */
package com.renreno.ying.base.plugin.interfaces;

import android.content.Context;

/**
 * Base of every plugin. PluginManager creates it by class name and calls initialize once, at
 * application start.
 */
public abstract class Plugin implements PluginInterface {

    public final void initialize(Context context) {
        onInitialize(context);
    }

    protected abstract void onInitialize(Context context);
}
