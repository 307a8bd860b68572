/*
 * Handles the cancel button of the recognition dialog. It closes the dialog, records the cancel in
 * the stats, stops the camera and finishes the recognition screen with RESULT_CANCELED.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 取消按钮回调
 */

class CancelRecogClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final BioAlertDialog dialog;

    CancelRecogClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        boolean sendStat = true;
        dialog.dismiss();

        // The recognition screen reports the cancel itself only when no guide page is shown.
        if (!activity.showGuidePage) {
            activity.userCancel();
        }

        this.activity.statService.userCancel = true;
        this.activity.statService.statLivenessCancelStep = 1;
        this.activity.cameraInterface.doStopCamera();
        this.activity.statService.statErrorCode = -204;
        this.activity.setActivityResult(Activity.RESULT_CANCELED);
        // With a guide page, no stats are sent on finish. The guide page keeps the returned stats
        // map and reports it if the user cancels there.
        if (this.activity.showGuidePage) {
            sendStat = false;
        }
        this.activity.activityFinish(sendStat);
    }

}
