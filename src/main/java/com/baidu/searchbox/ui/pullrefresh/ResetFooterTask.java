/*
 * Runnable that turns touch interception back on for the pull-to-refresh view and returns its
 * footer loading layout to the RESET state.
 */
package com.baidu.searchbox.ui.pullrefresh;

class ResetFooterTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  ResetFooterTask(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void run() {
    this.pullRefreshView.setInterceptTouchEventEnabled(true);
    ILoadingLayout.State state = ILoadingLayout.State.RESET;
    this.pullRefreshView.footerLayout.setState(state);
  }
}
