/*
 * Runs on the thread that AnchorClickListener starts and calls DebugFeaturesLayout.runInBackground
 * with the anchor's context, which the cast requires to be an Activity.
 */
package com.baidu.searchbox.developer.ui;

import android.app.Activity;
import android.view.View;

class BackgroundTaskRunnable implements Runnable {
    final View anchor;
    final AnchorClickListener owner;

    BackgroundTaskRunnable(AnchorClickListener owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    public void run() {
        DebugFeaturesLayout.runInBackground((Activity)this.anchor.getContext(), null);
    }
}
