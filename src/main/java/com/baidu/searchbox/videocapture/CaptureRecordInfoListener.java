/*
 * Turns the MediaRecorder max-duration event into onRecordComplete with the Camera2 recorder's
 * mFileName. Every other info code is ignored.
 */
package com.baidu.searchbox.videocapture;

import android.media.MediaRecorder;

class CaptureRecordInfoListener implements MediaRecorder.OnInfoListener {
    final Camera2Recorder controller;

    CaptureRecordInfoListener(Camera2Recorder controller) {
        this.controller = controller;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        switch (what) {
            // 到达最大时长
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                // With no listener set, the completion event is dropped.
                if (controller.listener != null) {
                    controller.listener.onRecordComplete(controller.mFileName);
                }
                break;
            default:
                break;
        }
    }
}
