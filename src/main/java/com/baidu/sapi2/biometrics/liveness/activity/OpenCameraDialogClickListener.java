/*
 * Handles the open-camera dialog button by failing the recognition. It dismisses the dialog,
 * reports result code -307 to the callback's onFailure, stores -307 as the stat error code and
 * finishes the activity with statistics.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class OpenCameraDialogClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;

    OpenCameraDialogClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openCameraDialog.dismiss();
        // The activity result is set to -1 only when the guide page is shown.
        if (this.activity.showGuidePage) {
            this.activity.setActivityResult(-1);
        }
        LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
        livenessRecogResult.setResultCode(-307);
        this.activity.callback.onFailure(livenessRecogResult);
        this.activity.statService.statErrorCode = -307;
        this.activity.activityFinish(true);
    }
}
