package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.database.DBControl;

/**
 * Restarts the activity's loader when the database work finishes, so the list is read again.
 */
class ActivityFinishCallback implements DBControl.FinishCallback {

    final VideoLiveFavoriteActivity activity;

    ActivityFinishCallback(VideoLiveFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.startLoader();
    }
}
