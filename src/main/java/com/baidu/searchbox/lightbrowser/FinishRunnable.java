/*
 * Runnable that calls finish on the held activity whenever it is run.
 */
package com.baidu.searchbox.lightbrowser;

class FinishRunnable implements Runnable {
    final LightBrowserActivity activity;

    FinishRunnable(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
