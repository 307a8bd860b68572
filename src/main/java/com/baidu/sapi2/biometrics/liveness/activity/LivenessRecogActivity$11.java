package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * Retry: views and recorded video statistics are reset before recording starts over.
 */
class LivenessRecogActivity$11 implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    LivenessRecogActivity$11(LivenessRecogActivity livenessRecogActivity, BioAlertDialog bioAlertDialog) {
        this.activity = livenessRecogActivity;
        this.dialog = bioAlertDialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.resetViews();
        this.activity.statService.resetVideoData();
        this.dialog.dismiss();
        this.activity.startVideo();
    }
}
