/*
 * Runnable wrapper that runs the activity's H5-or-error-page load when executed.
 */
package com.baidu.searchbox.home.feed;

class LoadH5FallbackTask implements Runnable {
    final FeedDetailActivity activity;

    LoadH5FallbackTask(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadH5OrErrorPage();
    }
}
