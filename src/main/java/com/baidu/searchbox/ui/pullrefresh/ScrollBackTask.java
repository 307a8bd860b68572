package com.baidu.searchbox.ui.pullrefresh;

class ScrollBackTask implements Runnable {
  final PullToRefreshBase pullRefreshView;
  final boolean smoothScroll;

  ScrollBackTask(PullToRefreshBase paramPullToRefreshBase, boolean paramBoolean) {
    this.pullRefreshView = paramPullToRefreshBase;
    this.smoothScroll = paramBoolean;
  }

  /**
   * Unlike ScrollToTopTask, this disables scrolling and does not cancel a running scroll or take a
   * callback.
   */
  public void run() {
    int i = -this.pullRefreshView.headerHeight;
    int j;
    if (this.smoothScroll) {
      j = 150;
    } else {
      j = 0;
    }
    this.pullRefreshView.setScrollingEnabled(false);
    this.pullRefreshView.smoothScrollTo(i, j, 0L);
  }
}
