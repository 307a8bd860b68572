/*
 * Copies the root layout's height into headerHeight on the first global layout that gives a
 * positive value, and passes it to both adapters as their empty-state height. Later layouts change
 * nothing.
 */
package com.baidu.searchbox.comic.fragment;

import android.view.ViewTreeObserver;

class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ComicShelfFragment fragment;

    HeaderHeightLayoutListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.headerHeight <= 0) {
            fragment.headerHeight = fragment.rootLayout.getHeight();
            if(fragment.favorAdapter!=null){
                fragment.favorAdapter.setEmptyHeight(fragment.headerHeight);
            }
            if(fragment.historyAdapter!=null){
                fragment.historyAdapter.setEmptyHeight(fragment.headerHeight);
            }
        }
    }
}
