/*
 * Main-thread half of refreshUi, posted by UpdateUiTask; it reloads the list from the history
 * manager.
 */
package com.baidu.searchbox.video.history;

class RefreshTask implements Runnable {
    final UpdateUiTask parent;

    RefreshTask(UpdateUiTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.page.reloadHistory();
    }
}
