package com.baidu.searchbox.plugin.api;

/**
 * Thrown when a call between the host and a plugin cannot be made, for example an unknown
 * manager id or a host method that is not open to plugins.
 */
public class PluginInvokeException extends Exception {
    public PluginInvokeException(String message) {
        super(message);
    }
}
