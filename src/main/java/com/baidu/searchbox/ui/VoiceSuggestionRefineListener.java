/*
 * Handles a tap on a voice suggestion's refine button the same way as a title tap. The difference
 * is that the search starts through the layout's own startSearch, and the event logged is 010337.
 */
package com.baidu.searchbox.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

class VoiceSuggestionRefineListener implements View.OnClickListener {
    final String text;
    final int position;
    final VoiceSuggestionAdapter adapter;

    VoiceSuggestionRefineListener(VoiceSuggestionAdapter voiceSuggestionAdapter, int position, String text) {
        this.adapter = voiceSuggestionAdapter;
        this.position = position;
        this.text = text;
    }

    public void onClick(View view) {
        this.adapter.voicePopup.layout.popupWindow.dismiss();
        // Captured before setQuery overwrites the box; with an empty earlier query no event is
        // sent, otherwise the list is earlier query, position and chosen text.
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
        this.adapter.voicePopup.layout.startSearch();
        if (values != null) {
            StatisticsHelper.onEventWithList(this.adapter.voicePopup.layout.getContext(), "010337", (List) values);
        }
    }
}
