/*
 * Gives the header at position 0 a full row and each comic one column, reading the span count from
 * the fragment's gridLayoutManager on every call.
 */
package com.baidu.searchbox.comic.fragment;

import android.support.v7.widget.GridLayoutManager;

class FavorSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ComicShelfFragment fragment;

    FavorSpanSizeLookup(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public int getSpanSize(int i) {
        return i == 0 ? fragment.gridLayoutManager.getSpanCount() : 1;
    }
}
