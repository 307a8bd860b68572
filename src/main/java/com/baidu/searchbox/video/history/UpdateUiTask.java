/*
 * Background half of refreshUi; it posts RefreshTask to the view's main-looper handler, so the
 * reload and its adapter update run on the main thread.
 */
package com.baidu.searchbox.video.history;

class UpdateUiTask implements Runnable{
    final VideoPlayHistoryView page;
    UpdateUiTask(VideoPlayHistoryView page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.mHandler != null) {
            page.mHandler.post(new RefreshTask(this));
        }
    }
}
