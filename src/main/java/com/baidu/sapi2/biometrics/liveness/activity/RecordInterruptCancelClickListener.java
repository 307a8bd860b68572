/*
 * Cancels the flow from the dialog shown when recording is interrupted. It treats this as a user
 * cancellation at cancel step 3, with stat error code -204 and an activity result of 0.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

class RecordInterruptCancelClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    RecordInterruptCancelClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean sendStat;
        this.dialog.dismiss();
        // userCancel is called only when the guide page is not shown.
        if (!this.activity.showGuidePage) {
            this.activity.userCancel();
        }
        this.activity.statService.userCancel = true;
        this.activity.statService.statLivenessCancelStep = 3;
        this.activity.statService.statErrorCode = -204;
        this.activity.setActivityResult(0);
        // Statistics are sent on finish only when the guide page is not shown, the same condition
        // as userCancel above.
        if (this.activity.showGuidePage) {
            sendStat = false;
        } else {
            sendStat = true;
        }
        this.activity.activityFinish(sendStat);
    }
}
