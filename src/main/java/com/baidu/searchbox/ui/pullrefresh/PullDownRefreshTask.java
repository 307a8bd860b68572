package com.baidu.searchbox.ui.pullrefresh;

class PullDownRefreshTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  PullDownRefreshTask(PullToRefreshBase paramPullToRefreshBase) {
    this.pullRefreshView = paramPullToRefreshBase;
  }

  /**
   * refreshListener is not null-checked, so it must be set before this runs.
   */
  public void run() {
    this.pullRefreshView.refreshListener.onPullDownToRefresh(this.pullRefreshView);
  }
}
