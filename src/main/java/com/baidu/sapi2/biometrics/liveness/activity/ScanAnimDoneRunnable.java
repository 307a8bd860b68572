/*
 * Ends the face scan animation. It stops scanAnim, shows the success image in faceStateIv, hides
 * faceRecognizingIv and advances stateFlag to 4.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.graphics.Bitmap;

import com.baidu.sapi2.biometrics.liveness.R;

class ScanAnimDoneRunnable implements Runnable {
    final LivenessRecogActivity activity;

    ScanAnimDoneRunnable(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scanAnim.stop();
        Bitmap bitmap = this.activity.getScaleBitmap(R.drawable.sapi_liveness_recog_face_successed);
        this.activity.faceStateIv.setImageBitmap(bitmap);
        // 8 is View.GONE, so the recognizing image also stops taking layout space.
        this.activity.faceRecognizingIv.setVisibility(8);
        this.activity.processState.stateFlag = 4;
    }
}
