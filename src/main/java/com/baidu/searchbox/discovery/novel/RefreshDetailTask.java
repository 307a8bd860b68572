/*
 * Runnable that hides the detail activity's bookshelf toast when run.
 */
package com.baidu.searchbox.discovery.novel;

class RefreshDetailTask implements Runnable {
    final NovelJavaScriptInterface jsInterface;
    final DiscoveryNovelDetailActivity detailActivity;

    RefreshDetailTask(NovelJavaScriptInterface jsInterface, DiscoveryNovelDetailActivity activity) {
        this.jsInterface = jsInterface;
        this.detailActivity = activity;
    }

    @Override
    public void run() {
        this.detailActivity.hideBookshelfToast();
    }
}
