/*
 * Click handler for the reload control that asks the browse view to bind its image again.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final PictureBrowseView browseView;

    ReloadClickListener(PictureBrowseView browseView) {
        this.browseView = browseView;
    }

    @Override
    public void onClick(View v) {
        browseView.bindImage();
    }
}
