/*
 * Resets the recognition screen for another attempt when retry is pressed. Photo stats and views
 * are cleared, the process returns to state 1 with a new head mode, both animation flags drop, and
 * the timers restart before the dialog closes.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 重新活体检测按钮回调
 */

class RetryRecogClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final BioAlertDialog dialog;

    RetryRecogClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        activity.statService.resetPhotoData();
        activity.resetViews();
        activity.processState.stateFlag = 1;
        activity.headMode = activity.getHeadMode();
        // Timestamps are taken after the reset, so durations count from the retry.
        activity.statService.statStartFindFaceTime = System.currentTimeMillis();
        activity.animState.startBlinkAnimFlag = false;
        activity.animState.startMouthOpenAnimFlag = false;
        activity.processState.wholeProcessStartTime = System.currentTimeMillis();
        dialog.dismiss();
    }

}
