/*
 * Runnable that passes a stored success flag to the onResult method of the wrapper's callback when
 * run.
 */
package com.google.zxing.searchbox.client.android.camera;

class ResultRunnable implements Runnable {
    final CameraCallbackWrapper callbackHolder;
    final boolean success;

    ResultRunnable(CameraCallbackWrapper callbackHolder,boolean success){
        this.callbackHolder = callbackHolder;
        this.success = success;
    }

    @Override
    public void run() {
        callbackHolder.callback.onResult(success);
    }
}
