package com.baidu.browser.framework;

/* package */class ToastDismissRunnable implements Runnable {
    final BdFrameView frameView;

    ToastDismissRunnable(final BdFrameView host) {
        frameView = host;
    }

    /**
     * Dismissal goes through mHandler instead of calling dismissToast directly.
     */
    @Override
    public void run() {
        // message 0 makes ToastHandler dismiss the toast
        frameView.mHandler.sendEmptyMessage(0);
    }
}
