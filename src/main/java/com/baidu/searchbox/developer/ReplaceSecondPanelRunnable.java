/*
 * Works like the first-panel runnable but for the downloading-type panel: it clears the panel,
 * then adds the view at full width and wrapped height unless the view is null.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.LinearLayout;

class ReplaceSecondPanelRunnable implements Runnable {
    ReplaceSecondPanelRunnable(DebugPluginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        activity.downloadingTypeContainer.removeAllViews();
        if (view != null) {
            activity.downloadingTypeContainer.addView(view, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    final View view;

    final DebugPluginActivity activity;
}
