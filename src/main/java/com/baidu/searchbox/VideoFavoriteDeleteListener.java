/*
 * Dialog button handler that deletes the selected favorite videos through the activity's
 * videoManager, refreshes the list and leaves edit mode, in that order; the which argument is not
 * read, so every button bound to it deletes.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class VideoFavoriteDeleteListener implements DialogInterface.OnClickListener {

    final VideoFavoriteListActivity activity;

    VideoFavoriteDeleteListener(VideoFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.videoManager.deleteSelected();
        activity.videoManager.notifyDataChanged();
        activity.exitEditMode();
    }

}
