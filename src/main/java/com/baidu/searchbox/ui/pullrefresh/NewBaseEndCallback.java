/*
 * Runnable that calls onEnd on the view's callback with that view, so the call can be posted.
 */
package com.baidu.searchbox.ui.pullrefresh;

class NewBaseEndCallback implements Runnable {
  final PullToRefreshBaseNew pullRefreshNew;

  NewBaseEndCallback(PullToRefreshBaseNew pullRefreshNew) {
    this.pullRefreshNew = pullRefreshNew;
  }

  public void run() {
    this.pullRefreshNew.callback.onEnd(this.pullRefreshNew);
  }
}
