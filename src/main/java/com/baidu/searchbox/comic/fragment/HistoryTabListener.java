/*
 * Receives tab events from the history grid's header. Choosing favorites scrolls the history grid
 * to its top, hides it, shows the favorites grid and logs the switch; choosing history is a no-op.
 * An empty-state click asks a ComicHomeActivity host to show its shelf tab and logs it with page
 * history.
 */
package com.baidu.searchbox.comic.fragment;

import android.view.View;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.comic.view.ShelfHeaderView;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

class HistoryTabListener implements ShelfHeaderView.TabSelectionListener {
    final ComicShelfFragment fragment;

    HistoryTabListener(ComicShelfFragment comicShelfFragment) {
        fragment = comicShelfFragment;
    }

    @Override
    public void onFavorTabSelected() {
        // Flipped first, so exitEditMode, selectAll and delete act on the favorites list from now
        // on.
        fragment.isFavorTab = true;
        fragment.historyRecyclerView.scrollToPosition(0);
        fragment.favorRecyclerView.setVisibility(View.VISIBLE);
        fragment.historyRecyclerView.setVisibility(View.GONE);
        Map<String, String> ubcExt = new HashMap<>();
        ubcExt.put("type", "click");
        ubcExt.put("page", "history");
        ubcExt.put("from", "comic");
        ubcExt.put("value", "favor");
        UbcStatistics.onEvent("434", ubcExt);

    }

    @Override
    public void onHistoryTabSelected() {
    }

    @Override
    public void onEmptyStateClick() {
        if(fragment.getActivity()!=null && fragment.getActivity() instanceof ComicHomeActivity){
            ((ComicHomeActivity) fragment.getActivity()).showShelfTab();
            Map<String, String> ubcExt = new HashMap<>();
            ubcExt.put("type", "click");
            ubcExt.put("page", "history");
            ubcExt.put("from", "comic");
            ubcExt.put("value", "empty");
            UbcStatistics.onEvent("434", ubcExt);
        }
    }
}
