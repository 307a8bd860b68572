package com.baidu.searchbox.video;

import android.view.View;

import com.baidu.searchbox.util.Utility;

/**
 * The search button of the video channel: runs the configured search action.
 */
class SearchClickListener implements View.OnClickListener {
    final VideoFrameBaseActivity activity;

    SearchClickListener(VideoFrameBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.invokeCommand(activity, activity.getSearchAction());
    }
}
