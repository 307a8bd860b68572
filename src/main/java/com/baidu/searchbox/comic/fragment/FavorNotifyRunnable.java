/*
 * Redraws the favorites grid after saveItems merges sync details; it does nothing when the adapter
 * is null.
 */
package com.baidu.searchbox.comic.fragment;

class FavorNotifyRunnable implements Runnable {
    final ComicShelfFragment fragment;

    FavorNotifyRunnable(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void run() {
        if (fragment.favorAdapter != null) {
            fragment.favorAdapter.notifyDataSetChanged();
        }
    }
}
