package com.baidu.searchbox.plugin.api;

/**
 * An {@link InvokeCallback} whose plugin can also answer with objects. The caller may park
 * objects in {@link #objects} for the plugin to take, such as the Context a player is created in.
 */
public abstract class ObjectInvokeCallback implements InvokeCallback {
    /** Objects handed to the plugin together with the call. */
    public Object[] objects;

    /** Called when the plugin answers with objects instead of text. */
    public abstract void onResult(int statusCode, Object[] results);
}
