/*
 * Closes the activity held by an EnterGroupCallbackAdapter when the runnable is executed.
 */
package com.baidu.searchbox.account.im;

class FinishActivityRunnable implements Runnable {
    final EnterGroupCallbackAdapter host;

    FinishActivityRunnable(EnterGroupCallbackAdapter ergcb) {
        host = ergcb;
    }
    public void run() {
        host.activity.finish();
    }
}
