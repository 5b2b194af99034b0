/*
 * Stand-in for the Adjust attribution SDK's event (com.adjust.sdk.AdjustEvent): an event token
 * and the callback parameters that Adjust.trackEvent sends with it.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        // Nulls are kept here; the Adjust SDK rejects them.
        callbackParameters.put(key, value);
    }
}
