package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 对话框上传视频按钮回调
 */

class LivenessRecogActivity$9 implements View.OnClickListener {

    final LivenessRecogActivity activity;

    final BioAlertDialog dialog;

    LivenessRecogActivity$9(LivenessRecogActivity livenessRecogActivity, BioAlertDialog bioAlertDialog) {
        activity = livenessRecogActivity;
        dialog = bioAlertDialog;
    }

    /**
     * The dialog is dismissed before the upload starts.
     */
    public void onClick(View v) {
        dialog.dismiss();
        activity.uploadVideo();
    }

}
