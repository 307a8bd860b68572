package com.baidu.searchbox.videocapture;

import android.media.MediaRecorder;

/**
 * Reports a MediaRecorder failure of CameraRecorder to its listener as a record error.
 */
class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    final CameraRecorder cameraRecorder;

    RecorderErrorListener(CameraRecorder cameraRecorder) {
        this.cameraRecorder = cameraRecorder;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (cameraRecorder.listener != null) {
            cameraRecorder.listener.onRecordError();
        }
    }
}
