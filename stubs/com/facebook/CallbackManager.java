// Stand-in for the Facebook SDK's CallbackManager, written for this project: a map from request
// code to the callback that LoginManager or ShareDialog registered for it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity hands every result to onActivityResult; the callback registered for that request
 * code handles it. Registering again for a code replaces the earlier callback.
 */
public class CallbackManager {

    /**
     * What LoginManager and ShareDialog register for their request code.
     */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns false when nothing is registered for requestCode.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        return callback.onActivityResult(resultCode, data);
    }
}
