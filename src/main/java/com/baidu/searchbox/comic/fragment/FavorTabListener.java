/*
 * Receives tab events from the favorites grid's header. Choosing history scrolls the favorites
 * grid back to its top, hides it, shows the history grid and logs the switch; choosing favorites
 * does nothing, since that grid is already shown. An empty-state click asks a ComicHomeActivity
 * host to show its shelf tab and logs it.
 */
package com.baidu.searchbox.comic.fragment;

import android.view.View;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.view.ShelfHeaderView;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class FavorTabListener implements ShelfHeaderView.TabSelectionListener {
    final ComicShelfFragment fragment;

    FavorTabListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onFavorTabSelected() {
    }

    @Override
    public void onHistoryTabSelected() {
        // Flipped first, so exitEditMode, selectAll and delete act on the history list from now
        // on.
        fragment.isFavorTab = false;
        fragment.favorRecyclerView.scrollToPosition(0);
        fragment.favorRecyclerView.setVisibility(View.GONE);
        fragment.historyRecyclerView.setVisibility(View.VISIBLE);
        Map<String, String> ubcExt = new HashMap<>();
        ubcExt.put("type", "click");
        ubcExt.put("page", "favor");
        ubcExt.put("from", "comic");
        ubcExt.put("value", "history");
        UbcStatistics.onEvent("434", ubcExt);
    }

    @Override
    public void onEmptyStateClick() {
        if(fragment.getActivity()!=null && fragment.getActivity() instanceof ComicHomeActivity){
            ((ComicHomeActivity) fragment.getActivity()).showShelfTab();
            Map<String, String> ubcExt = new HashMap<>();
            ubcExt.put("type", "click");
            ubcExt.put("page", "favor");
            ubcExt.put("from", "comic");
            ubcExt.put("value", "empty");
            UbcStatistics.onEvent("434", ubcExt);
        }
    }
}
