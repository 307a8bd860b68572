package com.baidu.searchbox.discovery.picture;

import android.view.View;

/**
 * The play button: starts auto play, pauses it while playing and resumes it when paused.
 */
class PlayStatusClickListener implements View.OnClickListener {
    final PictureBrowseActivity activity;

    PlayStatusClickListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playState == 2) {
            activity.onPlayPauseClick();
        } else {
            activity.sendPlayEvent("0");
            activity.startAutoPlay();
            activity.toggleToolbar();
        }
    }
}
