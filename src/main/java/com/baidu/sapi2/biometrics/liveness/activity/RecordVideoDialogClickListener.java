/*
 * Handles the record-video dialog button by failing the recognition. It dismisses the dialog,
 * reports result code -304 to the callback's onFailure, stores -304 as the stat error code and
 * finishes the activity with statistics.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class RecordVideoDialogClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;

    RecordVideoDialogClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.recordVideoDialog.dismiss();
        // The activity result of -1 is set only when the guide page is shown.
        if (this.activity.showGuidePage) {
            this.activity.setActivityResult(-1);
        }
        LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
        livenessRecogResult.setResultCode(-304);
        this.activity.callback.onFailure(livenessRecogResult);
        this.activity.statService.statErrorCode = -304;
        this.activity.activityFinish(true);
    }
}
