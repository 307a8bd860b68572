/*
 * Handles a click on an upload button in a dialog: it closes the dialog it was given, then starts
 * the video upload in the liveness activity.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

/**
 * 对话框上传视频按钮回调
 */

class UploadVideoClickListener implements View.OnClickListener {

    final LivenessRecogActivity activity;

    /**
     * The dialog that holds this button; it is closed on each click.
     */
    final BioAlertDialog dialog;

    UploadVideoClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed before the upload starts.
     */
    public void onClick(View v) {
        dialog.dismiss();
        activity.uploadVideo();
    }

}
