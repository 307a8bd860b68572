/*
 * Destroys the given LightBrowserView when run. An Exception from onDestroy is caught and not
 * rethrown, and its stack trace is printed only when the activity's DEBUG flag is on.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

class ViewDestroyRunnable implements Runnable {
    final LightBrowserActivity activity;
    final LightBrowserView view;

    ViewDestroyRunnable(LightBrowserActivity activity, LightBrowserView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            view.onDestroy();
        } catch (Exception e) {
            if (LightBrowserActivity.DEBUG) {
                Log.e("LightBrowserActivity", "onDestroy - exception");
                e.printStackTrace();
            }
        }
    }
}
