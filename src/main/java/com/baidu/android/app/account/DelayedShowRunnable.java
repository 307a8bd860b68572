/*
 * Ends the login screen when run by calling finishWithResult(0) on the activity held by the given
 * listener.
 */
package com.baidu.android.app.account;

class DelayedShowRunnable implements Runnable {
    final DelayedFinishListener listener;

    DelayedShowRunnable(DelayedFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.finishWithResult(0);
    }
}
