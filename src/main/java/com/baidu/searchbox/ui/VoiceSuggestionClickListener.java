/*
 * Handles a tap on a voice suggestion's title. It closes the popup, puts the chosen text in the
 * search box, clears the suggestions and query words, and launches the search right away with the
 * source "app_mainbox_txt".
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

class VoiceSuggestionClickListener implements View.OnClickListener {
    final String text;
    final int position;
    final VoiceSuggestionAdapter adapter;

    VoiceSuggestionClickListener(VoiceSuggestionAdapter voiceSuggestionAdapter, int position, String text) {
        this.adapter = voiceSuggestionAdapter;
        this.position = position;
        this.text = text;
    }

    public void onClick(View view) {
        this.adapter.voicePopup.layout.popupWindow.dismiss();
        // The earlier query must be read before setQuery replaces it. Event 010336 is sent only
        // when that query was non-empty, as the list of earlier query, position and chosen text.
        List<String> values = null;
        if (!TextUtils.isEmpty(this.adapter.voicePopup.layout.searchBoxState.getQuery())) {
            values = new ArrayList();
            values.add(this.adapter.voicePopup.layout.searchBoxState.getQuery());
            values.add(Integer.toString(this.position));
            values.add(this.text);
        }
        this.adapter.voicePopup.layout.searchBoxState.setQuery(this.text);
        this.adapter.voicePopup.layout.setVoiceSuggestionsAndShow(null);
        this.adapter.voicePopup.layout.searchBoxState.setQueryWords(null, null);
        SearchManager.launchSearch(this.adapter.voicePopup.layout.mContext, this.text, "app_mainbox_txt", false);
        if (values != null) {
            StatisticsHelper.onEventWithList(this.adapter.voicePopup.layout.getContext(), "010336", (List) values);
        }
    }
}
