/*
 * getDefault keeps one shared instance, whose context is the application context of the first
 * non-null call. loadAllPlugins must run after that, because it reads the config through that
 * context. Each entry's class is created by reflection, initialised at once and stored under the
 * entry's name. Callers then look plugins up with findPlugin and cast them to the interface they
 * need.
 */
package com.renreno.ying.base.plugin;

import android.content.Context;

import com.renreno.ying.base.log.YLog;
import com.renreno.ying.base.plugin.interfaces.Plugin;
import com.renreno.ying.base.plugin.interfaces.PluginInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Creates the plugins named in the asset yingos_plugins.json, in its order, and finds them by
 * name.
 */
public class PluginManager {
    private static final String TAG = "YingOS-PluginManager";
    private static final String CONFIG = "yingos_plugins.json";
    private static PluginManager s_instance;

    private Context context;
    /**
     * Keeps config order, so findAllPlugins lists plugins in load order. A repeated name replaces
     * the earlier plugin but keeps its place, and the replaced one has already been initialised.
     */
    private final Map<String, PluginInterface> plugins = new LinkedHashMap<>();

    /**
     * The first call, from Application start, gives the context; later calls pass null.
     */
    public static PluginManager getDefault(Context context) {
        if (s_instance == null) {
            s_instance = new PluginManager();
        }
        if (context != null) {
            // The application context is stored so that this static reference doesn't keep an
            // Activity alive.
            s_instance.context = context.getApplicationContext();
        }
        return s_instance;
    }

    /**
     * Returns false, after logging why, when the config can't be read or a plugin can't be
     * created or initialised.
     */
    public boolean loadAllPlugins() {
        // A second load starts from empty, so every plugin is created and initialised again.
        plugins.clear();
        try (InputStream in = context.getAssets().open(CONFIG)) {
            // The \A delimiter makes next() return the whole asset as one token. The file must be
            // a JSON array of objects with name and class.
            JSONArray config = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < config.length(); i++) {
                JSONObject entry = config.getJSONObject(i);
                String name = entry.getString("name");
                // Each class needs a no-argument constructor that this code can reach, and it must
                // extend Plugin or the cast throws.
                Plugin plugin = (Plugin) Class.forName(entry.getString("class")).getDeclaredConstructor().newInstance();
                plugin.initialize(context);
                plugins.put(name, plugin);
                YLog.d(TAG, "loaded plugin " + name);
            }
            return true;
        } catch (Exception e) {
            YLog.e(TAG, "loadAllPlugins failed", e);
            return false;
        }
    }

    public PluginInterface findPlugin(String name) {
        // Gives null when no plugin of that name was loaded.
        return plugins.get(name);
    }

    public List<PluginInterface> findAllPlugins() {
        // Returns a copy, so callers can't change the loaded set.
        return new ArrayList<>(plugins.values());
    }
}
