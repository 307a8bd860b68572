/*
 * Runs when the first layout is done. It refreshes the window's progress bar with the flag set to
 * true and, in debug builds, logs the time in milliseconds.
 */
package com.baidu.browser.framework;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.framework.BdWindow.BdWindowCustomViewClientExt;

class FirstLayoutRunnable implements Runnable {

    final BdWindowCustomViewClientExt ext;

    FirstLayoutRunnable(BdWindowCustomViewClientExt ext) {
        this.ext = ext;
    }

    @Override
    public void run() {
        if (ext.window.mFrameView != null) {
            ext.window.mFrameView.updateProgressBar(ext.window, true);
        }
        if (BdWindow.DEBUG) {
            Log.i("BdWindow", "onFirstLayoutDid:" + System.currentTimeMillis());
        }
    }
}
