/*
 * Runnable that turns scrolling off, then scrolls the view to minus the header height so the
 * header is hidden, over 150 ms when smooth or at once otherwise. Unlike ScrollToTopTask, it does
 * not cancel a running scroll first.
 */
package com.baidu.searchbox.ui.pullrefresh;

class ScrollBackTask implements Runnable {
  final PullToRefreshBase pullRefreshView;
  final boolean smoothScroll;

  ScrollBackTask(PullToRefreshBase pullRefreshView, boolean smoothScroll) {
    this.pullRefreshView = pullRefreshView;
    this.smoothScroll = smoothScroll;
  }

  public void run() {
    int targetY = -this.pullRefreshView.headerHeight;
    int duration;
    if (this.smoothScroll) {
      duration = 150;
    } else {
      duration = 0;
    }
    this.pullRefreshView.setScrollingEnabled(false);
    this.pullRefreshView.smoothScrollTo(targetY, duration, 0L);
  }
}
