/*
 * Refreshes the explore screen after the result count changes. It re-enables the controls and
 * hides the loading view. With zero results it makes the search button unclickable and shows the
 * zero-result text; otherwise it shows the count.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.R;

class SearchResultRunnable implements Runnable {
    final CountChangeListener owner;

    SearchResultRunnable(CountChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.setControlsEnabled(true);
        this.owner.activity.hideLoading();
        if (this.owner.activity.resultCount == 0) {
            this.owner.activity.searchButton.setClickable(false);
            this.owner.activity.showFloppyArrowText(
                    this.owner.activity.getResources().getString(R.string.novel_explore_search_result_zero_toast));
            return;
        }
        this.owner.activity.showSearchResultCount(this.owner.activity.resultCount);
    }
}
