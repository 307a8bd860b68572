package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 取消按钮回调
 */

class LivenessRecogActivity$8 implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final BioAlertDialog dialog;

    LivenessRecogActivity$8(LivenessRecogActivity livenessRecogActivity, BioAlertDialog bioAlertDialog) {
        activity = livenessRecogActivity;
        dialog = bioAlertDialog;
    }

    /**
     * When the guide page is shown, no failure callback fires here. RESULT_CANCELED keeps the
     * guide open, and it reports the cancel itself if the user backs out.
     */
    public void onClick(View v) {
        boolean z = true;
        dialog.dismiss();

        if (!activity.showGuidePage) {
            activity.userCancel();
        }

        this.activity.statService.userCancel = true;
        this.activity.statService.statLivenessCancelStep = 1;
        this.activity.cameraInterface.doStopCamera();
        this.activity.statService.statErrorCode = -204;
        this.activity.setActivityResult(Activity.RESULT_CANCELED);
        LivenessRecogActivity livenessRecogActivity = this.activity;
        if (this.activity.showGuidePage) {
            z = false;
        }
        // activityFinish gets false exactly when the guide page is shown.
        livenessRecogActivity.activityFinish(z);
    }

}
