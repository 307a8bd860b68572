/*
 * Deferred callback that calls the frame view's onFirstDrawDispatched hook when it runs; it holds
 * no other state.
 */
package com.baidu.browser.framework;

class FirstDrawRunnable implements Runnable {
    
    final BdFrameView frameView;

    FirstDrawRunnable(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        frameView.onFirstDrawDispatched();
    }
}
