package com.renreno.ying.base.plugin.interfaces;

/**
 * What every plugin is to PluginManager: a named unit that findPlugin returns and the caller casts
 * to the interface it needs.
 */
public interface PluginInterface {
}
