/*
 * Runnable that turns touch interception back on for the RN pull-to-refresh view when it runs.
 */
package com.baidu.searchbox.ui.pullrefresh;

class RNResetTouchTask implements Runnable {
    final PullToRefreshBaseRN pullRefreshRN;

    RNResetTouchTask(PullToRefreshBaseRN pullRefreshRN) {
        this.pullRefreshRN = pullRefreshRN;
    }

    public void run() {
        this.pullRefreshRN.setInterceptTouchEventEnabled(true);
    }
}
