/*
 * Handles a tap on a suggestion's call button: the Suggestion stored in the view's tag is passed
 * to onItemCalled when a listener is set, then reported, then dialled through a CALL intent built
 * from "tel:" plus its second text. A view with no tag does nothing.
 */
package com.baidu.searchbox.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.util.Utility;

class SuggestionCallClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    SuggestionCallClickListener(SuggestionsAdapter suggestionsAdapter) {
        this.adapter = suggestionsAdapter;
    }

    public void onClick(View v) {
        Suggestion item = (Suggestion) v.getTag();
        if (item != null) {
            if (this.adapter.suggestionClickListener != null) {
                this.adapter.suggestionClickListener.onItemCalled(item);
            }
            this.adapter.reportSuggestionUbc(item);
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + item.getText2()));
            // mContext is cast to Activity, so the adapter must hold an Activity context here or
            // the cast throws.
            Utility.startActivitySafely((Activity) this.adapter.mContext, intent);
        }
    }
}
