/*
 * Runnable that calls onUpdate on the view's callback with that view, so the call can be posted.
 */
package com.baidu.searchbox.ui.pullrefresh;

class NewBaseUpdateCallback implements Runnable {
  final PullToRefreshBaseNew pullRefreshNew;

  NewBaseUpdateCallback(PullToRefreshBaseNew pullRefreshNew) {
    this.pullRefreshNew = pullRefreshNew;
  }

  public void run() {
    this.pullRefreshNew.callback.onUpdate(this.pullRefreshNew);
  }
}
