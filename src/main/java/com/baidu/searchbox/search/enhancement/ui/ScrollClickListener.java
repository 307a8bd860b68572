/*
 * Click handler bound to one suggestion in the scroll view; it carries that suggestion's URL and
 * list position.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;

class ScrollClickListener implements View.OnClickListener {
    final RecommendScrollView scrollView;

    final String url;

    final int position;

    ScrollClickListener(RecommendScrollView view, String url, int position) {
        scrollView = view;
        this.url = url;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Hides the recommendation first, then starts the search with the stored URL and position.
        scrollView.controller.hideWithAnimation();
        scrollView.searchWithSuggestion(url, position);
    }
}
