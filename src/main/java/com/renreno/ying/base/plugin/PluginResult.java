/*
 * An immutable value that pairs a result code with its message and is passed to
 * PluginResultHandler.
 */
package com.renreno.ying.base.plugin;

/**
 * A plugin's answer: a code (0 is success) and a message, most often a JSON text.
 */
public class PluginResult {
    private final int code;
    /**
     * Typed as Object, but the only constructor stores a String.
     */
    private final Object mRawMessage;

    public PluginResult(int code, String message) {
        this.code = code;
        this.mRawMessage = message;
    }

    public int getCode() {
        return code;
    }

    public Object getmRawMessage() {
        return mRawMessage;
    }
}
