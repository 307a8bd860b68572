/*
 * Runnable that hides the detail activity's bookshelf toast each time it runs; it keeps no other
 * state.
 */
package com.baidu.searchbox.discovery.novel;

class NovelDetailRunnable implements Runnable {
    final DiscoveryNovelDetailActivity activity;

    NovelDetailRunnable(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideBookshelfToast();
    }
}
