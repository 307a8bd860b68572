/*
 * Destroys a light browser view when run. Any exception from onDestroy is caught so it does not
 * escape the task, and it is logged only when DEBUG is set.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

class LightBrowserDestroyRunnable implements Runnable {
    final LightBrowserFrameWorkView frameWorkView;
    final LightBrowserView lightBrowserView;

    LightBrowserDestroyRunnable(LightBrowserFrameWorkView frameWorkView, LightBrowserView lightBrowserView) {
        this.frameWorkView = frameWorkView;
        this.lightBrowserView = lightBrowserView;
    }

    @Override
    public void run() {
        try {
            lightBrowserView.onDestroy();
        } catch (Exception e) {
            if (LightBrowserFrameWorkView.DEBUG) {
                Log.e("LightBrowserView", "onDestroy - exception");
                e.printStackTrace();
            }
        }
    }
}
