package com.google.zxing.searchbox.client.android.camera.open;

import android.hardware.Camera;
import android.util.Log;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;

/**
 * Opens the scanner's camera: the back camera first, the front one after switchCamera. The chosen
 * camera is kept here, so that the display rotation and focus code ask for the same one.
 */
public final class OpenCameraInterface {

    private static final String TAG = "OpenCameraInterface";

    private static final boolean DEBUG = BarcodeReader.DEBUG;

    /** The id of the camera that open() opens; -1 until one is chosen. */
    private static int sCameraId = -1;

    private OpenCameraInterface() {
        super();
    }

    /** The id of the camera in use, choosing the back camera (or else the first) when none is. */
    public static synchronized int getCameraId() {
        if (sCameraId < 0) {
            sCameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        return sCameraId;
    }

    /** True when the device has a front camera. */
    public static boolean hasFrontCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /** True when the camera in use faces the user. */
    public static boolean isFrontCamera() {
        if (Camera.getNumberOfCameras() == 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(getCameraId(), info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Chooses the camera facing the other way for the next open(); nothing when there is none. */
    public static synchronized void switchCamera() {
        int facing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int id = findCamera(facing);
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (id >= 0 && id < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                sCameraId = id;
            }
        }
    }

    /** Opens the camera in use; null when the device has no camera or it cannot be opened. */
    public static Camera open() {
        if (Camera.getNumberOfCameras() == 0) {
            if (DEBUG) {
                Log.w(TAG, "No cameras!");
            }
            return null;
        }
        try {
            return Camera.open(getCameraId());
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.w(TAG, "Camera " + sCameraId + " cannot be opened", e);
            }
            return null;
        }
    }

    /** The first camera facing that way; 0 when there is none. */
    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }
}
