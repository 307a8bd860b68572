/*
 * Wraps the activity as a DebugPluginViews.DebugPluginItem, adding no methods of its own.
 */
package com.baidu.searchbox.developer;

class PluginActivityCallback implements DebugPluginViews.DebugPluginItem {
    PluginActivityCallback(DebugPluginActivity activity) {
        this.activity = activity;
    }

    final DebugPluginActivity activity;
}
