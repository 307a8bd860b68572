/*
 * Runnable that tells the view's refresh listener a pull-down refresh was triggered;
 * refreshListener must be set by then.
 */
package com.baidu.searchbox.ui.pullrefresh;

class PullDownRefreshTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  PullDownRefreshTask(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void run() {
    this.pullRefreshView.refreshListener.onPullDownToRefresh(this.pullRefreshView);
  }
}
