package com.baidu.searchbox.home;

/**
 * Posted 2000 ms after the speech toast shows, to hide it again.
 */
class ToastDismissTask implements Runnable {
    final HomeFeedToolBar toolBar;

    ToastDismissTask(HomeFeedToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void run() {
        toolBar.dismissToast();
    }
}
