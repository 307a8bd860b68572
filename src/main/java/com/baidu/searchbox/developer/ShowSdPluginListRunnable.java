/*
 * Runs on the activity's handler to rebuild the SD card plugin panel: it clears the panel, then
 * builds a titled container from the names and their matching click listeners.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

class ShowSdPluginListRunnable implements Runnable {
    ShowSdPluginListRunnable(ScanSdPluginsRunnable parent, List names, List callbacks) {
        this.parent = parent;
        this.names = names;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        parent.activity.sdCardPluginContainer.removeAllViews();
        View container = DebugPluginViews.createContainerWithItems(parent.activity.getApplicationContext(), "SD卡插件列表", names, callbacks);
        // If no container is built, the panel stays empty after the clear.
        if (container != null) {
            parent.activity.sdCardPluginContainer.addView(container, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    final ScanSdPluginsRunnable parent;
    final List names;
    final List callbacks;
}
