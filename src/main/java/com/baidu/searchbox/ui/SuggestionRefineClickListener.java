/*
 * Runs when the refine icon beside a voice suggestion is tapped. It closes the popup, makes the
 * word the query, and clears the suggestions and query words. It then starts the layout's own
 * search rather than launching one directly. The previous query, row position and word are logged
 * under a separate event id, but only when a previous query existed.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

class SuggestionRefineClickListener implements View.OnClickListener {

    SuggestionRefineClickListener(SuggestionAdapter adapter, int position, String word) {
        this.adapter = adapter;
        this.position = position;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        adapter.holder.layout.voicePopup.dismiss();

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

        adapter.holder.layout.startSearch();
        if (null != extraTags) {
            StatisticsHelper.onEvent(adapter.holder.layout.getContext(), "010337", extraTags);
        }
    }

    final SuggestionAdapter adapter;
    final int position;
    final String word;

}
