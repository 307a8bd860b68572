/*
 * Click listener that closes the banner view on any click by calling its close method.
 */
package com.baidu.searchbox.banner.slide;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final HomeSlideBannerView view;

    CloseClickListener(HomeSlideBannerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.close();
    }
}
