/*
 * Passes camera preview frames to face recognition, running one background task at a time. Frames
 * are ignored while stateFlag is 0, 10, 12, 13, 14 or 15. Otherwise the frame becomes a YUVImg,
 * and a new FaceRecognitionTask starts only when frameStack is not positive; frameStack is then
 * incremented, so frames that arrive while it stays positive are dropped.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.hardware.Camera;

import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.liveness.camera.YUVImg;

class FacePreviewCallback implements Camera.PreviewCallback {
    final LivenessRecogActivity activity;

    FacePreviewCallback(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.activity.processState.stateFlag == 0 || this.activity.processState.stateFlag == 10 || this.activity.processState.stateFlag == 12 || this.activity.processState.stateFlag == 13 || this.activity.processState.stateFlag == 15 || this.activity.processState.stateFlag == 14) {
            return;
        }
        try {
            YUVImg yuvImg = this.activity.getYUVImg(data, camera);
            // The ARGB buffer is sized once, from the first frame handled: a 640x480 frame gives
            // 307200 ints.
            if (this.activity.argbData == null) {
                this.activity.argbData = new int[(yuvImg.width * yuvImg.height)];
            }
            if (this.activity.frameStack <= 0) {
                this.activity.faceRecognitionTask = this.activity.new FaceRecognitionTask();
                ++this.activity.frameStack;
                this.activity.faceRecognitionTask.execute(new YUVImg[]{yuvImg});
            }
        } catch (Throwable e) {
            L.e(e);
        }
    }
}
