/*
 * Runnable that asks the pull-to-refresh view for a new layout pass when it is posted.
 */
package com.baidu.searchbox.ui.pullrefresh;

class RequestLayoutTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  RequestLayoutTask(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void run() {
    this.pullRefreshView.requestLayout();
  }
}
