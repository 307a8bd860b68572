/*
 * Handles the give-up button of a recognition dialog. It dismisses the dialog, reports result code
 * -301 to the callback's onFailure, stores -301 as the stat error code and finishes the activity
 * with statistics.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

class RecogGiveUpClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    RecogGiveUpClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Unlike the other dialog listeners, this sets the -1 result whether or not the guide page
        // is shown.
        this.activity.setActivityResult(-1);
        LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
        livenessRecogResult.setResultCode(-301);
        this.activity.callback.onFailure(livenessRecogResult);
        this.activity.statService.statErrorCode = -301;
        this.activity.activityFinish(true);
    }
}
