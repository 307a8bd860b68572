/*
 * Runnable that turns touch interception back on for the pull-to-refresh view and returns its
 * header loading layout to the RESET state.
 */
package com.baidu.searchbox.ui.pullrefresh;

class ResetHeaderTask implements Runnable {
  final PullToRefreshBase pullRefreshView;

  ResetHeaderTask(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void run() {
    this.pullRefreshView.setInterceptTouchEventEnabled(true);
    ILoadingLayout.State state = ILoadingLayout.State.RESET;
    this.pullRefreshView.headerLayout.setState(state);
  }
}
