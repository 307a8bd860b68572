/*
 * Relays recorder events to the fragment: completion is reported to the capture listener, while a
 * pause or error from the recorder shows the permission dialog and stops capture.
 */
package com.baidu.searchbox.videocapture;

class RecorderCallbackAdapter implements BaseVideoRecorder.RecorderListener {
    final VideoCaptureFragment fragment;

    RecorderCallbackAdapter(VideoCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordStarted() {
    }

    @Override
    public void onRecordComplete(String fileName) {
        // Only a recording in progress is finished, so a completion that arrives after a manual
        // finish or reset is ignored.
        if (fragment.state == VideoCaptureFragment.STATE_RECORDING) {
            fragment.state = VideoCaptureFragment.STATE_FINISH;
            fragment.stopRecording();
            if (fragment.listener != null) {
                fragment.listener.onRecordFinished(fragment.recorder.getFileName());
            }
        }
    }

    @Override
    public void onRecordPaused() {
        fragment.showPermissionDenied();
        fragment.stopRecording();
    }

    @Override
    public void onRecordError() {
        fragment.showPermissionDenied();
        fragment.stopRecording();
    }
}
