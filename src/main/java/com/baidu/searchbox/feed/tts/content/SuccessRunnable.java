/*
 * Posted to the UI thread by ModelListCallback when the local models are complete; it reports
 * readiness to that callback's PrepareCallback when one is set.
 */
package com.baidu.searchbox.feed.tts.content;

class SuccessRunnable implements Runnable {
    final ModelListCallback parentCallback;

    SuccessRunnable(ModelListCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void run() {
        if (parentCallback.callback != null) {
            parentCallback.callback.onReady();
        }
    }
}
