package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

class LivenessRecogActivity$12 implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    LivenessRecogActivity$12(LivenessRecogActivity livenessRecogActivity, BioAlertDialog bioAlertDialog) {
        this.activity = livenessRecogActivity;
        this.dialog = bioAlertDialog;
    }

    @Override
    public void onClick(View v) {
        boolean z;
        this.dialog.dismiss();
        // With the guide page shown, userCancel is skipped and activityFinish receives false.
        // Otherwise both apply.
        if (!this.activity.showGuidePage) {
            this.activity.userCancel();
        }
        // Cancel statistics are written before finishing, so they are already set when the
        // activity ends.
        this.activity.statService.userCancel = true;
        this.activity.statService.statLivenessCancelStep = 3;
        this.activity.statService.statErrorCode = -204;
        this.activity.setActivityResult(0);
        if (this.activity.showGuidePage) {
            z = false;
        } else {
            z = true;
        }
        this.activity.activityFinish(z);
    }
}
