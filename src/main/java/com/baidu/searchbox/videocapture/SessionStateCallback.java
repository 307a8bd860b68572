/*
 * Handles Camera2 capture session setup. On success, the session is stored in the recorder before
 * startRepeatingPreview is called. On failure, captureSession is left untouched and only
 * onRecordPaused is sent.
 */
package com.baidu.searchbox.videocapture;

import android.hardware.camera2.CameraCaptureSession;

class SessionStateCallback extends CameraCaptureSession.StateCallback {
    final Camera2Recorder controller;

    SessionStateCallback(Camera2Recorder controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // 摄像头预览数据发送给session进行显示
        controller.captureSession = session;
        controller.startRepeatingPreview();
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        if (controller.listener != null) {
            controller.listener.onRecordPaused();
        }
    }
}
