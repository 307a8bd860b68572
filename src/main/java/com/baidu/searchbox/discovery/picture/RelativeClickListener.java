package com.baidu.searchbox.discovery.picture;

import android.view.View;

/**
 * A tap on the related-albums page acts like a tap on a picture.
 */
class RelativeClickListener implements View.OnClickListener {
    final PictureBrowseActivity activity;

    RelativeClickListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
