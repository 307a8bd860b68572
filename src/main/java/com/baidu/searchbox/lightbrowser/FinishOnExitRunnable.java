package com.baidu.searchbox.lightbrowser;

import android.app.Activity;
import android.content.Context;

class FinishActivityRunnable2 implements Runnable {

    final BottomToolBarActivity activity;

    final Context context;

    FinishActivityRunnable2(BottomToolBarActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * context must be an Activity; any other Context throws ClassCastException when this runs.
     */
    @Override
    public void run() {
        ((Activity) this.context).finish();
    }
}
