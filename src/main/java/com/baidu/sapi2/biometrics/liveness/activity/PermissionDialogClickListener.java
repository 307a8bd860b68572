/*
 * Handles the permission dialog button by failing the recognition. It dismisses the dialog, clears
 * permissionFlag, reports result code -305 to the callback's onFailure, stores -305 as the stat
 * error code and finishes the activity with statistics.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class PermissionDialogClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;

    PermissionDialogClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.permissionAlertDialog.dismiss();
        this.activity.processState.permissionFlag = false;
        // The activity result of -1 is set only when the guide page is shown.
        if (this.activity.showGuidePage) {
            this.activity.setActivityResult(-1);
        }
        LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
        livenessRecogResult.setResultCode(-305);
        this.activity.callback.onFailure(livenessRecogResult);
        this.activity.statService.statErrorCode = -305;
        this.activity.activityFinish(true);
    }
}
