/*
 * Runs when a voice suggestion's title is tapped. It closes the popup, makes the word the query,
 * clears the suggestions and query words, and launches a search for the word. When the box already
 * held a query, it then logs the old query, the row position and the word as a statistics event.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

class SuggestionClickListener implements View.OnClickListener {

    SuggestionClickListener(SuggestionAdapter adapter, int position, String word) {
        this.adapter = adapter;
        this.position = position;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        adapter.holder.layout.voicePopup.dismiss();

        // The tags are built before setQuery so that they record the query from before the tap.
        List<String> extraTags = null;
        if (!TextUtils.isEmpty(adapter.holder.layout.stateInfo.getQuery())) {
            extraTags = new ArrayList<String>();
            extraTags.add(adapter.holder.layout.stateInfo.getQuery());
            extraTags.add(Integer.toString(position));
            extraTags.add(word);
        }
        adapter.holder.layout.stateInfo.setQuery(word);
        adapter.holder.layout.updateVoiceSuggestions(null);
        adapter.holder.layout.stateInfo.setQueryWords(null, null);

        SearchManager.launchSearch(adapter.holder.layout.mContext, word, "app_mainbox_txt", false);
        if (null != extraTags) {
            StatisticsHelper.onEvent(adapter.holder.layout.getContext(), "010336", extraTags);
        }
    }

    final SuggestionAdapter adapter;
    final int position;
    final String word;

}
