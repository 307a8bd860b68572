/*
 * Marks the current page as fully loaded. It then refreshes the window's progress bar, logs speed
 * event 12 and, in debug builds, logs the completion time.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.framework.BdWindow.JavaScriptInterface;

class ProgressCompletedRunnable implements Runnable {

    final JavaScriptInterface jsInterface;

    ProgressCompletedRunnable(JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // Set before the refresh so the progress value is already 100 when the bar is updated from
        // the window.
        jsInterface.window.mCurrentPageProgress = 100;
        if (jsInterface.window.mFrameView != null) {
            jsInterface.window.mFrameView
                    .updateProgressBar(jsInterface.window, false);
        }

        jsInterface.window.mStatistic.logSpeedEvent(12);

        if (BdWindow.DEBUG) {
            Log.i("BdWindow", "progressCompleted:"
                    + System.currentTimeMillis());
        }
    }
}
