/*
 * Runnable that asks the owning SuggestionsAdapter to refresh its header when it runs.
 */
package com.baidu.searchbox.ui;

class SuggestionsRefreshRunnable implements Runnable {
    final SuggestionsAdapter adapter;

    SuggestionsRefreshRunnable(SuggestionsAdapter suggestionsAdapter) {
        this.adapter = suggestionsAdapter;
    }

    public void run() {
        this.adapter.refreshHeader();
    }
}
