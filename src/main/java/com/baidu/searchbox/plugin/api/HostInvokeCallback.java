package com.baidu.searchbox.plugin.api;

/**
 * Receives the result of a host method call that a plugin made through
 * {@link PluginInvoker#invokeHost}: a status code and the method's return value.
 */
public interface HostInvokeCallback {
    /** Called once when the host method returns. */
    void onResult(int statusCode, Object result);
}
