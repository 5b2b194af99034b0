/*
 * Checks whether text parses as a JSON object; arrays and plain values fail. The parsed result is
 * thrown away.
 */
package com.renreno.ying.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** True when text is a JSON object. */
    public static boolean validateJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
