/*
 * Debug-only side effect in the history stream that logs the size and contents of each emitted
 * list. It does nothing to the list.
 */
package com.baidu.searchbox.search;

import android.util.Log;

import com.baidu.searchbox.database.Suggestion;

import java.util.List;

import rx.functions.Action1;

class SuggestionLogAction implements Action1<List<Suggestion>> {
    final HistorySuggestionLoader owner;

    SuggestionLogAction(HistorySuggestionLoader owner) {
        this.owner = owner;
    }

    @Override
    public void call(List<Suggestion> suggestions) {
        logResults(suggestions);
    }

    public void logResults(List<Suggestion> suggestions) {
        if (HistorySuggestionLoader.DEBUG) {
            // Runs only when DEBUG is true, so release builds skip building the log text.
            Log.d(HistorySuggestionLoader.TAG, "got suggestions size :" + suggestions.size() + ", " + suggestions);
        }
    }
}
