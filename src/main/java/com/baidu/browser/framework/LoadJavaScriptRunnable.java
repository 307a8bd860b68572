/*
 * Gets the timing script from the H5TimingConfig singleton and, if it isn't empty, loads it into
 * the window given at construction rather than the window current at run time.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

class LoadJavaScriptRunnable implements Runnable {

    final BdFrameView frameView;
    final BdWindow window;

    LoadJavaScriptRunnable(BdFrameView frameView, BdWindow window) {
        this.frameView = frameView;
        this.window = window;
    }

    @Override
    public void run() {
        String functionScript = H5TimingConfig.getInstance(frameView.getContext()).getFunctionScript();
        if (!TextUtils.isEmpty(functionScript)) {
            window.loadJavaScript(functionScript);
        }
    }
}
