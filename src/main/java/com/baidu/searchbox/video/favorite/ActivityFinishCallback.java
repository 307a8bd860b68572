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
        // The database work ends on the table's write thread; the loader restarts on the main one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startLoader();
            }
        });
    }
}
