/*
 * Destroys the given LightBrowserView when run. An Exception thrown by onDestroy is caught and not
 * rethrown, and its stack trace is printed only when the activity's DEBUG flag is set.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

class BottomNavViewDestroyRunnable implements Runnable {
    final LightBrowserBottomNavigatorActivity activity;
    final LightBrowserView view;

    BottomNavViewDestroyRunnable(LightBrowserBottomNavigatorActivity activity, LightBrowserView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            view.onDestroy();
        } catch (Exception e) {
            if (LightBrowserBottomNavigatorActivity.DEBUG) {
                Log.e("LightBrowserBottomNavigatorActivity", "onDestroy - exception");
                e.printStackTrace();
            }
        }
    }
}
