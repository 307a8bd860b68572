package com.baidu.sapi2.biometrics.liveness.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.base.utils.SapiBioFileUtils;

import java.io.File;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Opens the front camera (else the first one) through android.hardware.Camera, runs its preview
 * into a surface and a frame callback, and records the check's video to the check's folder.
 */
@SuppressWarnings("deprecation")
public class CameraInterface {

    /** A width and height in pixels. */
    public static class CameraSize {
        public int width;
        public int height;

        public CameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private Camera camera;
    private boolean front;
    private SurfaceHolder holder;
    private Camera.PreviewCallback previewCallback;
    private MediaRecorder recorder;

    /**
     * Opens the camera; false when none can be opened. The retries are how many times an open
     * is tried.
     */
    public boolean doOpenCamera(Context context, int retries) {
        int count = Camera.getNumberOfCameras();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        front = id >= 0;
        if (id < 0) {
            id = 0;
        }
        for (int i = 0; i < Math.max(1, retries) && camera == null; i++) {
            try {
                camera = Camera.open(id);
            } catch (RuntimeException e) {
                L.e(e);
            }
        }
        return camera != null;
    }

    public boolean isFrontCamera() {
        return front;
    }

    public CameraSize getPreviewSize() {
        if (camera == null) {
            return new CameraSize(640, 480);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new CameraSize(size.width, size.height);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    /** Called by CameraSurfaceView once its surface exists. */
    void setSurfaceHolder(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (Exception e) {
            L.e(e);
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Records the camera to liveness_video.3gp in the check's folder; false when it cannot. */
    public boolean startRecord(Context context) {
        if (camera == null) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            recorder.setOutputFile(SapiBioFileUtils.getFolderPath(context) + File.separator
                    + "liveness_video.3gp");
            if (holder != null) {
                recorder.setPreviewDisplay(holder.getSurface());
            }
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            L.e(e);
            stopRecord();
            return false;
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                L.e(e);
            }
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    public void doStopCamera() {
        stopRecord();
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
