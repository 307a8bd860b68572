/*
 * Handles the button on the recognition failure dialog. When the comparison failed, it reports a
 * cancel and closes the recognition screen. Otherwise it clears photo stats, resets views and
 * animation flags, and restarts face search from state 1. The dialog is dismissed either way.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 识别失败对话框按钮回调：对比失败时取消，否则重试
 */

class RecogFailDialogClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final boolean contrastFail;

    final BioAlertDialog dialog;

    RecogFailDialogClickListener(LivenessRecogActivity activity, boolean contrastFail, BioAlertDialog dialog) {
        this.activity = activity;
        this.contrastFail = contrastFail;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (contrastFail) {
            this.activity.userCancel();
            this.activity.statService.userCancel = true;
            // RESULT_OK here, unlike CancelRecogClickListener, makes a guide page that launched
            // this screen close too.
            this.activity.setActivityResult(Activity.RESULT_OK);
            this.activity.statService.statErrorCode = -204;
            this.activity.activityFinish(true);
        } else {
            this.activity.statService.resetPhotoData();
            this.activity.resetViews();
            this.activity.animState.startBlinkAnimFlag = false;
            this.activity.animState.startMouthOpenAnimFlag = false;
            // State 1 with fresh start times restarts the process, and getHeadMode picks a new
            // head mode.
            this.activity.processState.stateFlag = 1;
            this.activity.headMode = this.activity.getHeadMode();
            this.activity.statService.statStartFindFaceTime = System.currentTimeMillis();
            this.activity.processState.wholeProcessStartTime = System.currentTimeMillis();
        }
        this.dialog.dismiss();
    }

}
