/*
 * Runnable that finishes the activity held as its context when run.
 */
package com.baidu.searchbox.lightbrowser;

import android.app.Activity;
import android.content.Context;

class FinishOnExitRunnable implements Runnable {

    final BottomToolBarActivity activity;

    final Context context;

    FinishOnExitRunnable(BottomToolBarActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        ((Activity) this.context).finish();
    }
}
