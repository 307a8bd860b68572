/*
 * Finishes the given activity when run, so a close can be posted wherever a Runnable is accepted.
 */
package com.baidu.searchbox.lightbrowser;

class BottomNavFinishRunnable implements Runnable {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavFinishRunnable(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
