package com.baidu.searchbox.comic.fragment;

/**
 * Redraws the history grid after saveItems merges sync details for history; it does nothing when
 * the adapter is null.
 */
class HistoryNotifyRunnable implements Runnable {
    final ComicShelfFragment fragment;

    HistoryNotifyRunnable(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void run() {
        if (fragment.historyAdapter != null) {
            fragment.historyAdapter.notifyDataSetChanged();
        }
    }
}
