/*
 * Recomputes the pull-to-refresh view's loading-view sizes on the next global layout pass.
 */
package com.baidu.searchbox.ui.pullrefresh;

import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PullToRefreshBase pullRefreshView;

  LayoutOnceListener(PullToRefreshBase pullRefreshView) {
    this.pullRefreshView = pullRefreshView;
  }

  public void onGlobalLayout() {
    this.pullRefreshView.refreshLoadingViewsSize();
    // Removing itself makes this one-shot; otherwise it would rerun on every later layout pass.
    this.pullRefreshView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
