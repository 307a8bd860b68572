/*
 * Handles a tap on a suggestion's SMS button: the Suggestion stored in the view's tag is reported
 * and used to open a SENDTO intent addressed to "smsto:" plus its second text. A view with no tag
 * does nothing.
 */
package com.baidu.searchbox.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.util.Utility;

class SuggestionSmsClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;

    SuggestionSmsClickListener(SuggestionsAdapter suggestionsAdapter) {
        this.adapter = suggestionsAdapter;
    }

    public void onClick(View v) {
        Suggestion item = (Suggestion) v.getTag();
        if (item != null) {
            // Reuses onItemCalled instead of a separate callback, so listeners see messages and
            // calls the same way.
            if (this.adapter.suggestionClickListener != null) {
                this.adapter.suggestionClickListener.onItemCalled(item);
            }
            this.adapter.reportSuggestionUbc(item);
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + item.getText2()));
            Utility.startActivitySafely((Activity) this.adapter.mContext, intent);
        }
    }
}
