/*
 * Navigates the window's frame view back one step, and does nothing if the window has no frame
 * view when this runs.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.GobackJSInterface;

class GoBackRunnable implements Runnable {

    final GobackJSInterface jsInterface;

    GoBackRunnable(GobackJSInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        if (jsInterface.window.mFrameView != null) {
            jsInterface.window.mFrameView.goBack();
        }
    }
}
