/*
 * Runnable that tells the RN view's refresh listener a pull-down refresh happened, passing the
 * view's id rather than the view.
 */
package com.baidu.searchbox.ui.pullrefresh;

class RNPullDownTask implements Runnable {
    final PullToRefreshBaseRN pullRefreshRN;

    RNPullDownTask(PullToRefreshBaseRN pullRefreshRN) {
        this.pullRefreshRN = pullRefreshRN;
    }

    public void run() {
        this.pullRefreshRN.refreshListener.onPullDownToRefresh(this.pullRefreshRN.getId());
    }

}
