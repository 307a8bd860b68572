/*
 * Background half of the first history load; it only posts HistoryLoadedTask to the view's
 * main-thread handler, and does nothing while that handler is null.
 */
package com.baidu.searchbox.video.history;

class InitDataTask implements Runnable{
    final VideoPlayHistoryView page;

    InitDataTask(VideoPlayHistoryView page) {
        this.page = page;
    }

    @Override
    public void run() {

        if (page.mHandler != null) {
            page.mHandler.post(new HistoryLoadedTask(this));
        }
    }
}
