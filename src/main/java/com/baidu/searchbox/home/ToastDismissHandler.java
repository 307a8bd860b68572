package com.baidu.searchbox.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the tool bar's speech toast; a plain message hides the toast.
 */
class ToastDismissHandler extends Handler {
    final HomeFeedToolBar toolBar;

    ToastDismissHandler(HomeFeedToolBar toolBar) {
        super(Looper.getMainLooper());
        this.toolBar = toolBar;
    }

    @Override
    public void handleMessage(Message msg) {
        toolBar.dismissToast();
    }
}
