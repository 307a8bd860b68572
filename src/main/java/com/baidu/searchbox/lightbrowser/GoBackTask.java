/*
 * Runnable posted by the error view listener that makes the light browser view go back one page.
 */
package com.baidu.searchbox.lightbrowser;

class GoBackTask implements Runnable {
    final ErrorViewListener errorViewListener;

    GoBackTask(ErrorViewListener errorViewListener) {
        this.errorViewListener = errorViewListener;
    }

    @Override
    public void run() {
        errorViewListener.lightBrowserView.goBack();
    }
}
