package com.baidu.searchbox.frame;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;

/**
 * Back in the search box closes the frame: the keyboard and banner go away first.
 */
class SearchCancelListener implements FloatSearchBoxLayout.BackPressListener {
    final SearchFrame searchFrame;

    SearchCancelListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public boolean onBackPressed() {
        searchFrame.hideInputMethod();
        searchFrame.dismissImeBanner();
        searchFrame.finish();
        return true;
    }
}
