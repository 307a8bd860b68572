/*
 * Receives the old and new PluginState from PluginStateNotifier.notifyStateChanged.
 */
package com.baidu.searchbox.plugins.state;

public interface PluginStateListener {
    void onStateChanged(PluginState oldState, PluginState newState);
}
