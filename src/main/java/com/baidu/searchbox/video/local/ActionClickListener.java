/*
 * Click handler that starts a full scan only when the scan button's progress status is 1, then
 * hides the right-hand text and starts the button's progress.
 */
package com.baidu.searchbox.video.local;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final VideoLocalListActivity activity;

    ActionClickListener(VideoLocalListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.scanButton.getProgressStatus() == 1) {
            this.activity.startScanAll();
            this.activity.setRightTextVisible(false);
            this.activity.scanButton.startProgress();
        }

    }
}
