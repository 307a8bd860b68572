/*
 * Runnable posted by the error view listener that reloads the light browser view on the main
 * thread.
 */
package com.baidu.searchbox.lightbrowser;

class RefreshTask implements Runnable {
    final ErrorViewListener errorViewListener;

    RefreshTask(ErrorViewListener errorViewListener) {
        this.errorViewListener = errorViewListener;
    }

    @Override
    public void run() {
        errorViewListener.lightBrowserView.refresh();
    }
}
