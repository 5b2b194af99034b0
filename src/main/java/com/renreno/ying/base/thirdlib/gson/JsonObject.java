package com.renreno.ying.base.thirdlib.gson;

/**
 * The SDK's JSON object, handed on to Gson's.
 */
public class JsonObject {
    private final com.google.gson.JsonObject json = new com.google.gson.JsonObject();

    public void addProperty(String property, String value) {
        json.addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        json.addProperty(property, value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
