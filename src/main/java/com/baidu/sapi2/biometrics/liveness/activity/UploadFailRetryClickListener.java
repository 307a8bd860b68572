/*
 * Handles the retry button of the upload failure dialog by dismissing the dialog and calling the
 * activity's uploadVideo again; unlike the cancel button, it leaves the activity open.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.View;

import com.baidu.sapi2.biometrics.liveness.view.BioAlertDialog;

class UploadFailRetryClickListener implements View.OnClickListener {
    final LivenessRecogActivity activity;
    final BioAlertDialog dialog;

    UploadFailRetryClickListener(LivenessRecogActivity activity, BioAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.uploadVideo();
    }
}
