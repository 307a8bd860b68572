/*
 * Runnable that calls onStart on the view's callback with that view, so the call can be posted.
 */
package com.baidu.searchbox.ui.pullrefresh;

class NewBaseStartCallback implements Runnable {
  final PullToRefreshBaseNew pullRefreshNew;

  NewBaseStartCallback(PullToRefreshBaseNew pullRefreshNew) {
    this.pullRefreshNew = pullRefreshNew;
  }

  public void run() {
    this.pullRefreshNew.callback.onStart(this.pullRefreshNew);
  }
}
