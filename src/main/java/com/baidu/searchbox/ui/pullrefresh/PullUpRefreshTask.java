/*
 * Runnable that tells the view's refresh listener a pull-up refresh was triggered; refreshListener
 * must be set by then.
 */
package com.baidu.searchbox.ui.pullrefresh;

class PullUpRefreshTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  PullUpRefreshTask(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void run() {
    this.pullRefreshView.refreshListener.onPullUpToRefresh(this.pullRefreshView);
  }
}
