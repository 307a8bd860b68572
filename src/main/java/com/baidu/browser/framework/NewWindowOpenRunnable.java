/*
 * Opens the posted URL in a new window whose back window is the current one, storing the URL for
 * later instead of loading it at once. Does nothing if the frame view lacks a context or a window
 * wrapper, or has no current window.
 */
package com.baidu.browser.framework;

/* package */class NewWindowOpenRunnable implements Runnable {
    final NewWindowJsListener listener;
    final String url;

    NewWindowOpenRunnable(final NewWindowJsListener host, final String url) {
        listener = host;
        this.url = url;
    }

    @Override
    public void run() {
        if (listener.frameView.mContext == null || listener.frameView.mWindowWrapper == null) {
            return;
        }
        BdWindow currentWindow = listener.frameView.mWindowWrapper.getCurrentWindow();
        if (currentWindow == null) {
            return;
        }

        listener.frameView.mWindowWrapper.createNewWindowOpenUrl(url, currentWindow, false);
    }
}
