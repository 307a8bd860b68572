/*
 * Records video through android.hardware.camera2 into a TextureView preview and a MediaRecorder.
 * startPreview opens the camera that frontCamera selects, which chooses the video and preview
 * sizes; once DeviceStateCallback receives the device, it builds a preview-only capture session.
 * startRecord prepares a MediaRecorder, sets recordPending and builds a new session over both
 * surfaces. When SessionStateCallback stores captureSession and calls startRepeatingPreview, the
 * record request starts repeating, and only then does the recorder start. cameraDevice,
 * captureSession and mediaRecorder are shared across these steps and nulled when closed, so each
 * step checks them before use.
 */
package com.baidu.searchbox.videocapture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recorder built on android.hardware.camera2. CameraFactory picks it from Lollipop on. The preview
 * goes to the TextureView; while recording, the same repeating request also feeds a MediaRecorder
 * surface.
 */
public class Camera2Recorder extends BaseVideoRecorder {

    private static final String TAG = Camera2Recorder.class.getSimpleName();

    /**
     * Set by setPreview, which must run before startPreview or startRecord; its surface texture
     * backs every preview Surface.
     */
    private AutoFitTextureView textureView;
    /**
     * Set only by DeviceStateCallback.onOpened; null until the camera opens, and null again after
     * stopPreview, a disconnect or an error.
     */
    private CameraDevice cameraDevice;
    /** Set by SessionStateCallback once the session is configured. */
    CameraCaptureSession captureSession;
    /**
     * Non-null only from startRecord until stopRecord; stopRecord releases and drops it, so each
     * recording builds a new one.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Both sizes come from chooseSizes; openCamera opens the device only when both are non-null.
     */
    private Size videoSize;
    private Size previewSize;
    /**
     * Degrees the sensor is rotated, read in openCamera (0 when the characteristic is absent);
     * startRecord uses it to pick the orientation hint map.
     */
    private int sensorOrientation;
    /** Set by startRecord; the recorder starts once the recording session is configured. */
    private boolean recordPending;

    @Override
    public void setPreview(AutoFitTextureView textureView) {
        this.textureView = textureView;
        // The context comes from the view; configureTransform and startRecord need it to be an
        // Activity to read the display rotation.
        mContext = textureView.getContext();
    }

    @Override
    public void startPreview() {
        // Closing first means a repeated call never leaves an earlier device or session open.
        stopPreview();
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            // The camera opens from the listener once the surface exists.
            textureView.setSurfaceTextureListener(new CameraSurfaceListener(this));
        }
    }

    @Override
    protected void stopPreview() {
        // The session is closed before the device that created it.
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public void switchCamera() {
        // Switches only when a camera facing the other way exists.
        if (findCameraId(!frontCamera) != null) {
            frontCamera = !frontCamera;
            // The new facing takes effect in openCamera, which reads frontCamera through
            // findCameraId.
            stopPreview();
            startPreview();
        }
    }

    // 打开摄像头
    final void openCamera() {
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = findCameraId(frontCamera);
            if (cameraId != null) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                sensorOrientation = orientation != null ? orientation : 0;
                if (map != null) {
                    chooseSizes(map);
                }
                // Both sizes are set only when chooseSizes ran; a missing stream map or no fitting
                // size falls through to onRecordPaused, as does any exception.
                if (videoSize != null && previewSize != null) {
                    textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                    configureTransform(textureView.getWidth(), textureView.getHeight());
                    // Opening is asynchronous: the device arrives in DeviceStateCallback.onOpened,
                    // on the calling thread's looper since no handler is given.
                    manager.openCamera(cameraId, new DeviceStateCallback(), null);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 预览失败
        if (listener != null) {
            listener.onRecordPaused();
        }
    }

    /**
     * Rotates and scales the preview so that it fills the view in landscape rotations.
     */
    final void configureTransform(int viewWidth, int viewHeight) {
        if (textureView == null || previewSize == null || !(mContext instanceof Activity)) {
            return;
        }
        int displayRotation = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // The buffer rectangle swaps the preview's width and height, matching it against the view
        // after a quarter turn.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // Only the two quarter-turn rotations get a transform; ROTATION_0 and ROTATION_180 keep
        // the identity matrix that is set at the end.
        if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the preview cover the view, cropping the other side; for a
            // 1920x1080 view and a 1280x720 preview both ratios are 1.5, so scale is 1.5.
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this turns by -90 or +90 degrees.
            matrix.postRotate(90 * (displayRotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Called by SessionStateCallback once captureSession is set: repeats a preview request, or a
     * record request that also targets the MediaRecorder when a recording is pending.
     */
    final void startRepeatingPreview() {
        // A session callback can arrive after stopPreview or a device error has nulled these
        // fields; then nothing is requested.
        if (cameraDevice == null || captureSession == null) {
            return;
        }
        try {
            // TEMPLATE_RECORD is used only for the session that startRecord built with the
            // recorder surface.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(
                    recordPending ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface());
            if (recordPending && mediaRecorder != null) {
                builder.addTarget(mediaRecorder.getSurface());
            }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // While mirrored is set, the request also turns the flash torch on.
            if (mirrored) {
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            captureSession.setRepeatingRequest(builder.build(), null, null);
            // The recorder starts only after the repeating request targets its surface; clearing
            // recordPending first means a later call repeats a plain preview request without the
            // recorder surface.
            if (recordPending && mediaRecorder != null) {
                recordPending = false;
                mediaRecorder.start();
                restartPreviewDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed record request is reported to the listener; a failed preview request
            // is just logged.
            if (recordPending) {
                recordPending = false;
                stopRecord();
                if (listener != null) {
                    listener.onRecordError();
                }
            }
        }
    }

    @Override
    public void startRecord() {
        // Any earlier recorder is stopped and released before a new one is built.
        stopRecord();
        if (cameraDevice == null || videoSize == null || !textureView.isAvailable()) {
            // 未获取到视频尺寸参数或摄像头未打开
            if (listener != null) {
                listener.onRecordError();
            }
            return;
        }
        try {
            // The preview session is closed because recording needs a new session that includes
            // the recorder surface.
            closeSession();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOnInfoListener(new CaptureRecordInfoListener(this));
            // MediaRecorder needs this order: sources, then output format, then file, size, rates
            // and encoders, and prepare last; moving a setter across setOutputFormat throws
            // IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(config.getOutputFormat());
            mediaRecorder.setOutputFile(createFileName());
            mediaRecorder.setVideoEncodingBitRate(config.getVideoEncodingBitRate());
            mediaRecorder.setVideoFrameRate(config.getVideoFrameRate());
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(config.getVideoEncoder());
            mediaRecorder.setAudioEncoder(config.getAudioEncoder());
            mediaRecorder.setAudioChannels(config.getAudioChannels());
            mediaRecorder.setAudioSamplingRate(config.getAudioSamplingRate());
            mediaRecorder.setMaxDuration(config.getMaxDuration());
            // rotation is the base-class field; if mContext is not an Activity the cast throws,
            // and the catch below reports onRecordError.
            rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
            // A sensor mounted at 270 degrees takes its hint from landscapeRotationMap and any
            // other from frontRotationMap, each keyed by display rotation.
            mediaRecorder.setOrientationHint(sensorOrientation == 270
                    ? landscapeRotationMap.get(rotation) : frontRotationMap.get(rotation));
            mediaRecorder.prepare();

            // Set before the session is requested because startRepeatingPreview reads it as soon
            // as SessionStateCallback reports the session configured.
            recordPending = true;
            List<Surface> surfaces = new ArrayList<Surface>(
                    Arrays.asList(previewSurface(), mediaRecorder.getSurface()));
            cameraDevice.createCaptureSession(surfaces, new SessionStateCallback(this), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared before stopRecord nulls the recorder, so no later session callback treats
            // this attempt as pending.
            recordPending = false;
            stopRecord();
            if (listener != null) {
                listener.onRecordError();
            }
        }
    }

    @Override
    protected void stopRecord() {
        try {
            if (mediaRecorder != null) {
                // The info listener is cleared first so that no info callback reaches this
                // recorder during teardown.
                mediaRecorder.setOnInfoListener(null);
                // stop throws a RuntimeException when no valid data was recorded, for example
                // right after start; it is caught so that reset and release still run.
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void pauseRecord() {
        // The recorder is stopped before its capture session and camera are closed.
        stopRecord();
        stopPreview();
    }

    @Override
    public void resumeRecord() {
        // Continuous video focus is set on every request, so nothing is left to trigger.
    }

    @Override
    public void release() {
        pauseRecord();
        mContext = null;
        listener = null;
    }

    private void closeSession() {
        if (captureSession != null) {
            try {
                captureSession.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulled even when close throws, so the next call sees no session.
            captureSession = null;
        }
    }

    private Surface previewSurface() {
        // getSurfaceTexture returns null until the view's surface exists, so callers must run only
        // while textureView.isAvailable() holds.
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // The buffer takes the chosen preview size, so the camera output matches the size that
        // configureTransform scaled for.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        return new Surface(texture);
    }

    private void createPreviewSession() {
        try {
            // SessionStateCallback stores this session and starts the repeating request; with
            // recordPending false, that request is preview only.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface()),
                    new SessionStateCallback(this), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRecordPaused();
            }
        }
    }

    // 选择摄像头: the first camera facing the asked way, or null
    private String findCameraId(boolean front) {
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        int facing = front ? CameraCharacteristics.LENS_FACING_FRONT
                : CameraCharacteristics.LENS_FACING_BACK;
        try {
            // Ids are checked in the order getCameraIdList returns them; an exception on any id
            // ends the search with null.
            for (String id : manager.getCameraIdList()) {
                Integer lens = manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) {
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 选择视频与预览尺寸
    private void chooseSizes(StreamConfigurationMap map) {
        Size[] video = map.getOutputSizes(MediaRecorder.class);
        Size[] preview = map.getOutputSizes(SurfaceTexture.class);
        // SizeChooser gets the configured width and height and both size lists; a null array from
        // the map is passed on as null.
        SizeChooser<Size> sizeChooser = new SizeChooser<Size>(config.getWidth(), config.getHeight(),
                new VideoSizeMapper(this));
        sizeChooser.computeSizes(video != null ? Arrays.asList(video) : null,
                preview != null ? Arrays.asList(preview) : null);
        videoSize = sizeChooser.getVideoSize();
        previewSize = sizeChooser.getPreviewSize();
        if (SearchBoxApp.DEBUG) {
            Log.d(TAG, "video size " + videoSize + ", preview size " + previewSize);
        }
    }

    /**
     * Keeps the opened device and starts the preview session; a failed or lost device reports
     * onRecordPaused.
     */
    private final class DeviceStateCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            // The preview session is only requested here; its configuration finishes later in
            // SessionStateCallback, after onRecordStarted has already been sent.
            createPreviewSession();
            if (listener != null) {
                listener.onRecordStarted();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            // A disconnect closes the device without telling the listener, unlike onError.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
            if (listener != null) {
                listener.onRecordPaused();
            }
        }
    }
}
