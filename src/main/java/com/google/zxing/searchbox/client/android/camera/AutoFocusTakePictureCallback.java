/*
 * Decides what happens once a focus attempt ends. If focus failed and the recorded take-picture
 * time is less than 3 seconds old, it asks CameraManager to focus again; otherwise it takes the
 * picture. Any error cancels focus and restarts the preview through the manager's message queue.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * 设置自动对焦回调函数后,完成对焦后进行拍照
 */

class AutoFocusTakePictureCallback implements Camera.AutoFocusCallback {
    final CameraManager cameraManager;

    private Camera.PictureCallback callback;

    public AutoFocusTakePictureCallback(CameraManager manager, Camera.PictureCallback callback) {
        this.cameraManager = manager;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera theCamera) {
        if (CameraManager.DEBUG) {
            Log.d(CameraManager.TAG, "camera autofocus state is" + success);
        }
        try {
            // Example: lastFocusTime 10000 and now 12500 gives 2500 < 3000, so a failed focus
            // retries. From 13000 on, the picture is taken even though focus failed.
            if (!success && cameraManager.isRecentlyFocused()) {
                cameraManager.triggerAutoFocus(callback);
            } else {
                theCamera.takePicture(null, null, callback);
                theCamera.cancelAutoFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            theCamera.cancelAutoFocus();
            if (CameraManager.DEBUG) {
                Log.d(CameraManager.TAG, "takePicture Exception");
            }
            // 预览不成功(takePicture失败),重新开启预览
            cameraManager.startPreview(null);
        }

    }

}
