/*
 * Turns the MediaRecorder max-duration event into onRecordComplete with the legacy recorder's
 * mFileName. Every other info code is ignored.
 */
package com.baidu.searchbox.videocapture;

import android.media.MediaRecorder;

class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final CameraRecorder cameraRecorder;

    RecordInfoListener(CameraRecorder cameraRecorder) {
        this.cameraRecorder = cameraRecorder;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            // 到达最大时长
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                // With no listener set, the completion event is dropped.
                if (cameraRecorder.listener != null) {
                    cameraRecorder.listener.onRecordComplete(cameraRecorder.mFileName);
                }
                break;
            default:
                break;
        }
    }
}
