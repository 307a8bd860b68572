package com.baidu.searchbox.frame;

import android.view.View;

/**
 * The delete button on the query image removes the image from the query.
 */
class ClearQueryButtonClickListener implements View.OnClickListener {
    final SearchFrame searchFrame;

    ClearQueryButtonClickListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onClick(View v) {
        searchFrame.imageHideListener.onImageHide();
    }
}
