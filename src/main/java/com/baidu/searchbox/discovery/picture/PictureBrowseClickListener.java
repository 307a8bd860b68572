/*
 * Click listener that sends every click on its view to PictureBrowseActivity's set-wallpaper
 * handler, without looking at the view.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;

class PictureBrowseClickListener implements View.OnClickListener {

    final PictureBrowseActivity activity;

    PictureBrowseClickListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSetWallpaperClick();
    }
}
