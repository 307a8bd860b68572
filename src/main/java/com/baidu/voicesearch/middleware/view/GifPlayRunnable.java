/*
 * Wraps a GifView so that running this task calls its play method.
 */
package com.baidu.voicesearch.middleware.view;

class GifPlayRunnable implements Runnable {

    final GifView gifView;

    GifPlayRunnable(GifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public void run() {
        gifView.play();
    }
}
