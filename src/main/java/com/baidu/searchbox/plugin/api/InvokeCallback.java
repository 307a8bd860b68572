package com.baidu.searchbox.plugin.api;

/**
 * Receives the result of a plugin method call: a status code (0 for success) and the result
 * text that the plugin returned.
 */
public interface InvokeCallback {
    /** Called once when the plugin call ends. */
    void onResult(int statusCode, String result);
}
