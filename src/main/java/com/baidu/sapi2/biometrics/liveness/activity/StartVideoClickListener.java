/*
 * Starts recording from the dialog: it dismisses the dialog, hides both pose tip frames and sets
 * videoCountFlag to 7 before calling startVideo.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 对话框点击开始录制
 */

class StartVideoClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final BioAlertDialog dialog;

    StartVideoClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.poseTipWarningFl.setVisibility(View.INVISIBLE);
        activity.poseTipFl.setVisibility(View.INVISIBLE);
        // The flag is set first so the value is in place when startVideo runs.
        activity.animState.videoCountFlag = 7;
        activity.startVideo();
    }

}
