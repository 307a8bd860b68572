/*
 * Runnable that hands a stored exception to the onException method of the wrapper's callback when
 * run, typically on another thread.
 */
package com.google.zxing.searchbox.client.android.camera;

class ExceptionRunnable implements Runnable {
    final CameraCallbackWrapper callbackHolder;
    final Exception exception;

    ExceptionRunnable(CameraCallbackWrapper callbackHolder, Exception exception) {
        this.callbackHolder = callbackHolder;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Reads the callback field at run time, not at construction, so it reaches whatever
        // callback the wrapper holds then.
        callbackHolder.callback.onException(exception);
    }
}
