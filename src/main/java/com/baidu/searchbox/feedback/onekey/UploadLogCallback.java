package com.baidu.searchbox.feedback.onekey;

import android.util.Log;

/**
 * Upload outcome for the background task. It is logged only in debug builds and otherwise ignored.
 */
class UploadLogCallback implements UploadCallback {
    final OnekeyUploadTask task;

    UploadLogCallback(OnekeyUploadTask task) {
        this.task = task;
    }

    @Override // com.baidu.searchbox.feedback.onekey.UploadCallback
    public void onResult(String result) {
        if (OnekeyUploadTask.DEBUG) {
            Log.d("OnekeyUploadRunnable", "upload result = " + result);
        }
    }
}
