/*
 * Posted to the main thread, it replaces the close button's listener with one that reads the
 * captured force flag.
 */
package com.baidu.searchbox.update;

class CloseListenerSetter implements Runnable {
    final boolean force;
    final UpdateJavaScriptInterface mJsInterface;

    CloseListenerSetter(UpdateJavaScriptInterface jint, boolean f) {
        this.mJsInterface = jint;
        this.force = f;
    }

    public void run() {
        mJsInterface.mClose.setOnClickListener(new UpdateCloseClickListener(this));
    }
}
