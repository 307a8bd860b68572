/*
 * Click handler for the retry button of a recording dialog: unlike the cancel path, it sets no
 * activity result and does not finish, so the user stays on this screen.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * Retry: views and recorded video statistics are reset before recording starts over.
 */
class RecordInterruptRetryClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    RecordInterruptRetryClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Photo statistics are kept here, and only the video data is reset.
        this.activity.resetViews();
        this.activity.statService.resetVideoData();
        this.dialog.dismiss();
        this.activity.startVideo();
    }
}
