/*
 * Each click starts a new thread that runs BackgroundTaskRunnable with the clicked view, which
 * keeps that work off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

class AnchorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    AnchorClickListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        (new Thread(new BackgroundTaskRunnable(this, view))).start();
    }
}
