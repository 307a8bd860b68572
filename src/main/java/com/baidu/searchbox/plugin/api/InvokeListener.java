package com.baidu.searchbox.plugin.api;

/**
 * A host-side listener that a plugin can call back during a plugin call. The plugin hands it
 * parameters as text and gets the answer as text.
 */
public interface InvokeListener {
    /** Handles one call from the plugin and returns the answer to it. */
    String onExecute(String params);
}
