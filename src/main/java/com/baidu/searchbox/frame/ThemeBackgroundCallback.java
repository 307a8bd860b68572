package com.baidu.searchbox.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.searchbox.R;
import com.baidu.searchbox.theme.ThemeDataManager;

/**
 * Puts the blurred home background of the skin behind the search page; without one the page
 * gets the normal background.
 */
class ThemeBackgroundCallback implements ThemeDataManager.BlurCallback {
    final SearchFrame searchFrame;

    ThemeBackgroundCallback(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onBlurReady(Bitmap blurBitmap) {
        if (searchFrame.rootView == null) {
            return;
        }
        if (blurBitmap != null && searchFrame.getResources() != null) {
            searchFrame.rootView.setBackground(new BitmapDrawable(searchFrame.getResources(), blurBitmap));
        } else {
            searchFrame.rootView.setBackgroundResource(R.drawable.search_bg_normal_color);
        }
    }
}
