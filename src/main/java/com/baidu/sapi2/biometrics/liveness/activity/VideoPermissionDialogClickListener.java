/*
 * Closes the video permission dialog and ends the flow with stat error code -307 and an activity
 * result of 0.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class VideoPermissionDialogClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;

    VideoPermissionDialogClickListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean sendStat = false;
        this.activity.videoPermissionDialog.dismiss();
        // Only when the guide page is not shown is -307 reported to the callback and statistics
        // sent on finish; when it is shown, neither happens.
        if (!this.activity.showGuidePage) {
            LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
            livenessRecogResult.setResultCode(-307);
            this.activity.callback.onFailure(livenessRecogResult);
        }
        this.activity.statService.statErrorCode = -307;
        this.activity.setActivityResult(0);
        if (!this.activity.showGuidePage) {
            sendStat = true;
        }
        this.activity.activityFinish(sendStat);
    }
}
