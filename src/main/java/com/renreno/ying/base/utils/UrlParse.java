/*
 * Collects a url's query parameters into a map.
 */
package com.renreno.ying.base.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlParse {

    /** The query parameters of url, decoded. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name only the first value is kept; for example, ?a=1&a=2 gives a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
