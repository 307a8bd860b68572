package com.baidu.searchbox.frame;

import android.view.View;

import com.baidu.searchbox.ui.FloatSearchBoxLayout;

/**
 * Hides the query image and its delete button, forgets the image URL and brings the search box
 * and pages back to what the text alone asks for.
 */
class ResetSearchUiListener implements FloatSearchBoxLayout.ImageHideListener {
    final SearchFrame searchFrame;

    ResetSearchUiListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onImageHide() {
        if (searchFrame.searchImageIcon != null) {
            searchFrame.searchImageIcon.setVisibility(View.GONE);
        }
        if (searchFrame.searchImageDelIcon != null) {
            searchFrame.searchImageDelIcon.setVisibility(View.GONE);
        }
        if (searchFrame.floatSearchBox != null) {
            searchFrame.floatSearchBox.setQueryImgUrl("");
            searchFrame.floatSearchBox.updateSearchMode();
        }
        if (searchFrame.searchInput != null) {
            searchFrame.updateVisibility(searchFrame.searchInput.getText().toString());
        }
    }
}
