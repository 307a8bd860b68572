/*
 * Completes a list load on the UI thread. LoadMessagesTask posts it there, and it asks that task's
 * state to redraw from its cache.
 */
package com.baidu.searchbox.push.home;

class RefreshUiTask implements Runnable {
    final LoadMessagesTask loadTask;

    RefreshUiTask(LoadMessagesTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        this.loadTask.state.updateOnUiThread();
    }
}
