/*
 * Handles the back button as a user cancellation. It records cancel statistics, sets an activity
 * result of 0, finishes the activity and stops the camera. When stateFlag is 12 it also sets
 * cancel step 3 and stops the recording.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

class BackBtnClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;

    BackBtnClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean sendStat = true;
        if (!this.activity.showGuidePage) {
            this.activity.userCancel();
        }
        this.activity.statService.userCancel = true;
        // Cancel step is 1 when alertGuide is 0 and 2 otherwise; the stateFlag 12 check below can
        // replace it with 3.
        if (this.activity.statService.alertGuide == 0) {
            this.activity.statService.statLivenessCancelStep = 1;
        } else {
            this.activity.statService.statLivenessCancelStep = 2;
        }
        this.activity.statService.statErrorCode = -204;
        if (this.activity.processState.stateFlag == 12) {
            this.activity.statService.alertGuide = 0;
            this.activity.statService.statLivenessCancelStep = 3;
        }
        if (this.activity.processState.stateFlag == 12) {
            this.activity.cameraInterface.stopRecord();
        }
        this.activity.setActivityResult(0);
        // When the guide page is shown, the activity finishes without sending statistics.
        if (this.activity.showGuidePage) {
            sendStat = false;
        }
        this.activity.activityFinish(sendStat);
        this.activity.cameraInterface.doStopCamera();
    }
}
