package com.baidu.searchbox.discovery.picture;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;

/**
 * The reload button of the network error page: hides the error and requests the feed pictures
 * again; offline it does nothing.
 */
class ReloadClickListener implements View.OnClickListener {
    final PictureBrowseActivity activity;

    ReloadClickListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        if (activity.networkErrorLayout != null) {
            activity.networkErrorLayout.setVisibility(View.GONE);
        }
        if (activity.feedLoader != null) {
            activity.loadFeedData();
        }
    }
}
