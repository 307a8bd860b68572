package com.baidu.android.app.account;

class DelayedShowRunnable implements Runnable {
    final DelayedFinishListener this$1;

    DelayedShowRunnable(DelayedFinishListener listener) {
        this.this$1 = listener;
    }

    @Override
    public void run() {
        // Finishes the outer activity with result code 0 whenever this runs.
        this.this$1.this$0.finishWithResult(0);
    }
}
