package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

class LivenessRecogActivity$13 implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    LivenessRecogActivity$13(LivenessRecogActivity livenessRecogActivity, BioAlertDialog bioAlertDialog) {
        this.activity = livenessRecogActivity;
        this.dialog = bioAlertDialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog, then hands off to uploadVideo. No other state changes here.
        this.dialog.dismiss();
        this.activity.uploadVideo();
    }
}
