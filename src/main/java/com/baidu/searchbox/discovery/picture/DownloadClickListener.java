package com.baidu.searchbox.discovery.picture;

import android.view.View;

/**
 * The download button of the short description saves the current picture.
 */
class DownloadClickListener implements View.OnClickListener {
    final PictureBrowseActivity activity;

    DownloadClickListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSaveClick();
    }
}
