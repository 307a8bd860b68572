/*
 * Runnable that cancels any running scroll, scrolls the view to minus the header height so the
 * header is hidden, and then posts an optional completion callback.
 */
package com.baidu.searchbox.ui.pullrefresh;

class ScrollToTopTask implements Runnable {
  final PullToRefreshBase pullRefreshView;
  final boolean smoothScroll;
  final Runnable onComplete;

  ScrollToTopTask(PullToRefreshBase pullRefreshBase, boolean smoothScroll, Runnable onComplete) {
    this.pullRefreshView = pullRefreshBase;
    this.smoothScroll = smoothScroll;
    this.onComplete = onComplete;
  }

  public void run() {
    // i is the target scroll offset and j the duration in ms: 150 when smooth, 0 for an instant
    // jump.
    int i = -this.pullRefreshView.headerHeight;
    int j;
    if (this.smoothScroll) {
      j = 150;
    } else {
      j = 0;
    }
    // Cancelling first keeps an earlier scroll from fighting this one.
    this.pullRefreshView.cancelScroll();
    this.pullRefreshView.smoothScrollTo(i, j, 0L);
    if (this.onComplete != null) {
      this.pullRefreshView.post(this.onComplete);
    }
  }
}
