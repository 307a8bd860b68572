package com.baidu.searchbox.frame;

import android.view.View;

/**
 * A click on the query image in the search box drops the image from the query.
 */
class ClearQueryClickListener implements View.OnClickListener {
    final SearchFrame searchFrame;

    ClearQueryClickListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onClick(View v) {
        searchFrame.imageHideListener.onImageHide();
    }
}
