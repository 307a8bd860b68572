/*
 * On click, reloads the picture search page by loading
 * PictureLightBrowserActivity.getPicSearchUrl() into the activity's mLightBrowserView.
 */
package com.baidu.searchbox;

import android.view.View;

class PicSearchReloadListener implements View.OnClickListener {
    final PictureLightBrowserActivity activity;

    PicSearchReloadListener(PictureLightBrowserActivity pictureLightBrowserActivity) {
        this.activity = pictureLightBrowserActivity;
    }

    public void onClick(View view) {
        this.activity.mLightBrowserView.loadUrl(PictureLightBrowserActivity.getPicSearchUrl());
    }
}
