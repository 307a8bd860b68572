/*
 * Relays capture-screen events to the hosting activity. Cancel ends it with RESULT_CANCELED, and a
 * finished recording switches to the preview fragment for that file.
 */
package com.baidu.searchbox.videocapture;

import android.app.Activity;

class CaptureResultListener implements VideoCaptureFragment.OnCaptureEventListener {
    final VideoCaptureActivity activity;

    CaptureResultListener(VideoCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onRecordFinished(String file) {
        activity.showPreviewFragment(file);
    }
}
