/*
 * Records video with the legacy android.hardware.Camera API and a MediaRecorder. startPreview
 * opens the camera selected by the frontCamera flag, picks video and preview sizes and a frame
 * rate, sets focus, flash and orientation, then previews on the TextureView. If the texture is not
 * ready yet, it registers a surface listener instead. startRecord unlocks that same open camera
 * and hands it to a MediaRecorder built from the shared config; stopRecord releases the recorder
 * and relocks the camera. setPreview must run first, since mContext and textureView come from it
 * and the context is later cast to Activity.
 */
package com.baidu.searchbox.videocapture;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.List;

public class CameraRecorder extends BaseVideoRecorder {

    private static final String TAG = CameraRecorder.class.getSimpleName();

    private MediaRecorder mediaRecorder;
    private Camera camera;
    private AutoFitTextureView textureView;

    private Size videoSize;
    private Size previewSize;
    private Parameters cameraParameters;

    /**
     * Frame rate picked by chooseFpsRange during preview start. 0 means none was picked, and
     * startCameraPreview then treats setup as failed.
     */
    private int videoFps = 0;

    /**
     * Cleared when the camera lists focus modes without continuous-picture. resumeRecord then
     * fires a one-shot autofocus instead.
     */
    private boolean continuousFocus = true;

    @Override
    public void setPreview(AutoFitTextureView textureView) {
        this.textureView = textureView;
        // The context comes from the view and is later cast to Activity to read display rotation,
        // so the view must be hosted by an Activity.
        mContext = textureView.getContext();
    }

    @Override
    public void startPreview() {
        // Any camera still held is released first, so the camera is reopened with the current
        // facing and settings.
        stopPreview();
        if (textureView.isAvailable()) {
            startCameraPreview();
        } else {
            // The surface does not exist yet, so no camera is opened now; a listener tied to this
            // recorder is registered instead.
            textureView.setSurfaceTextureListener(new PreviewTextureListener(this));
        }
    }

    @Override
    protected void stopPreview() {
        try {
            if (camera != null) {
                // The preview callback is cleared before stop and release so no frame callback
                // targets a released camera.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchCamera() {

        // Looks for any camera whose facing differs from the current choice. Only then is
        // frontCamera flipped and the preview restarted, so a device with a single camera keeps
        // its camera.
        int numberOfCameras = Camera.getNumberOfCameras();
        boolean hasTheOtherCamera = false;

        if (numberOfCameras > 0) {
            for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);

                // True when this camera's facing disagrees with the flag. Example: frontCamera is
                // false and camera 1 reports CAMERA_FACING_FRONT, so the loop stops with
                // hasTheOtherCamera true.
                if (((frontCamera) != (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT))) {
                    hasTheOtherCamera = true;
                    break;
                }
            }
        }

        if (hasTheOtherCamera) {
            frontCamera = !frontCamera;
            stopPreview();
            startPreview();
        }
    }

    @Override
    public void startRecord() {
        // Any earlier recorder is torn down first, so only one MediaRecorder at a time is bound to
        // the camera.
        stopRecord();

        // videoSize stays null when the last preview start found no usable size, so recording is
        // refused and reported as an error.
        if (videoSize == null) {
            // 未获取到视频尺寸参数
            if (listener != null) {
                listener.onRecordError();
            }

            return;
        }

        try {

            mediaRecorder = new MediaRecorder();
            mediaRecorder.reset();
            if (camera != null) {
                // The camera must be unlocked before MediaRecorder.setCamera so the recorder can
                // use it; stopRecord locks it again for preview use.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
            mediaRecorder.setOnInfoListener(new RecordInfoListener(this));
            // MediaRecorder needs sources before the output format, and the format before encoders
            // and sizes. Reordering these calls makes MediaRecorder throw IllegalStateException.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(config.getOutputFormat());
            mediaRecorder.setAudioEncoder(config.getAudioEncoder());
            // 视频编码器
            mediaRecorder.setVideoEncoder(config.getVideoEncoder());

            // 预设尺寸
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            mediaRecorder.setAudioChannels(config.getAudioChannels());
            mediaRecorder.setAudioSamplingRate(config.getAudioSamplingRate());
            mediaRecorder.setVideoFrameRate(videoFps);
            mediaRecorder.setVideoEncodingBitRate(config.getVideoEncodingBitRate());

            // The display rotation is a Surface.ROTATION_* constant and is used as the key into
            // the base class maps. The facing flag decides which map supplies the hint.
            int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                    .getRotation();
            if (this.frontCamera) {
                mediaRecorder.setOrientationHint(landscapeRotationMap.get(rotation));
            } else {
                mediaRecorder.setOrientationHint(frontRotationMap.get(rotation));
            }
            // 最大时长
            mediaRecorder.setMaxDuration(config.getMaxDuration());

            mediaRecorder.setOutputFile(createFileName());

            // prepare must come before start. A failure in either lands in the catch block below.
            mediaRecorder.prepare();
            mediaRecorder.start();

            restartPreviewDelayed();
        } catch (Exception e) {
            // On any setup failure, the partly built recorder is released through stopRecord and
            // the listener gets onRecordError.
            e.printStackTrace();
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
                // Listeners are detached first so no info or error callback reaches this recorder
                // during teardown.
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setOnErrorListener(null);
                try {
                    // stop throws when no valid data was recorded, for example right after start.
                    // It is caught on its own so reset and release still run.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (camera != null) {
                // Relocking gives the camera back from the recorder to this process so preview can
                // keep using it. A failure here is only logged.
                camera.lock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseRecord() {
        // Stops recording, then closes the camera. release below also drops the context and
        // listener, so setPreview is needed before this recorder can be used again.
        stopRecord();
        stopPreview();
    }

    @Override
    public void release() {
        pauseRecord();
        mContext = null;
        listener = null;
    }

    @Override
    public void resumeRecord() {
        // Only nudges focus. With a camera open, no continuous focus and autofocus hardware
        // present, it triggers one autoFocus with no callback.
        PackageManager pm = mContext.getPackageManager();
        final boolean autoFocus = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        if (camera != null) {
            if (!continuousFocus && autoFocus) {
                camera.autoFocus(null);
            }
        }
    }

    public boolean hasFlash() {
        // True only when the system reports a flash and the torch mode is among the flash modes in
        // cameraParameters, which startCameraPreview fills.
        PackageManager pm = mContext.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            List<String> flashModes = cameraParameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                return true;
            }
        }

        return false;
    }

    // 开始摄像头预览
    final void startCameraPreview() {
        try {
            // getCameraId returns -1 when no camera has the wanted facing, which skips straight to
            // the failure path.
            int cameraId = getCameraId();
            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
                if (camera != null) {
                    // 选择合适的分辨率、预览尺寸、帧率
                    chooseSizes();
                    // Besides returning the range, this call stores the chosen frame rate in
                    // videoFps.
                    int[] videoFPSRange = chooseFpsRange();
                    // 参数初始化失败时走到下面的失败处理
                    if (videoSize != null && previewSize != null && videoFps != 0 && videoFPSRange != null
                            && videoFPSRange.length == 2) {
                        cameraParameters = camera.getParameters();
                        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                        // 修正预览大小比例
                        textureView.setAspectRatio(previewSize.width, previewSize.height);

                        // 自动连续对焦
                        final List<String> focusModes = cameraParameters.getSupportedFocusModes();
                        if (focusModes != null) {
                            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                cameraParameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            } else {
                                // When focusModes is null, continuousFocus keeps its earlier
                                // value.
                                continuousFocus = false;
                            }
                        }
                        // 闪光灯
                        if (hasFlash()) {
                            // The torch is switched on only while mirrored is set; otherwise the
                            // flash mode is forced off.
                            if (mirrored) {
                                cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            } else {
                                cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                            }
                        }
                        cameraParameters.setPreviewFpsRange(videoFPSRange[0], videoFPSRange[1]);

                        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                                .getRotation();
                        // Display orientation always comes from frontRotationMap, whatever the
                        // camera's facing.
                        camera.setDisplayOrientation(frontRotationMap.get(rotation));

                        // Parameters are applied before the texture is attached and preview
                        // starts, so preview begins with the chosen size and frame rate.
                        camera.setParameters(cameraParameters);
                        camera.setPreviewTexture(textureView.getSurfaceTexture());
                        camera.startPreview();

                        if (listener != null) {
                            listener.onRecordStarted();
                        }

                        // Returning here skips the failure handling below.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 预览失败停止所有操作
        stopPreview();

        if (listener != null) {
            listener.onRecordPaused();
        }
    }

    // 选择摄像头
    private int getCameraId() {
        // -1 is kept when no camera exists or none has the wanted facing.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras <= 0) {
            return cameraId;
        }

        // The first camera whose facing matches frontCamera wins.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);

            if ((frontCamera && (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT))
                    || (!frontCamera && (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK))) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    // 计算合适的帧率
    private int[] chooseFpsRange() {
        // Takes the first supported range that contains the configured rate and uses that rate.
        // Failing that, it takes the range whose nearer endpoint is closest and uses that endpoint
        // as the rate. A null or empty list returns before videoFps is written, so videoFps keeps
        // its earlier value.
        List<int[]> ranges = camera.getParameters().getSupportedPreviewFpsRange();
        if (ranges == null || ranges.size() == 0) {
            return null;
        }

        int[] bestRange = null;
        int diff = Integer.MAX_VALUE;
        int fps = 0;
        for (int[] range : ranges) {
            if (range == null) {
                continue;
            }

            if (SearchBoxApp.DEBUG) {
                Log.e("fps", range[0] + "," + range[1]);
            }
            // The Camera API reports these ranges in frames per second times 1000, so an upper
            // bound of 1000 or more is divided down. Example: {15000, 30000} becomes 15..30, and a
            // target of 30 fits at once.
            int divider = (range[1] >= 1000) ? 1000 : 1;
            int min = range[0] / divider;
            int max = range[1] / divider;

            if (config.getVideoFrameRate() >= min && config.getVideoFrameRate() <= max) {
                bestRange = range;
                fps = config.getVideoFrameRate();
                break;
            }

            int minDiff = Math.abs(min - config.getVideoFrameRate());
            int maxDiff = Math.abs(max - config.getVideoFrameRate());
            // Trace with a target of 30. {7,15} gives minDiff 23 and maxDiff 15, so the range is
            // kept with rate 15 and diff 15. {24,25} gives minDiff 6 and maxDiff 5; 5 is below 15,
            // so it replaces the first with rate 25. The else branch picks the lower endpoint when
            // it is the nearer one and beats diff.
            if ((minDiff > maxDiff) || (minDiff >= diff)) {
                if ((maxDiff <= minDiff) && (maxDiff < diff)) {
                    bestRange = range;
                    diff = maxDiff;
                    fps = max;
                }
            } else {
                bestRange = range;
                diff = minDiff;
                fps = min;
            }
        }
        videoFps = fps;

        if (SearchBoxApp.DEBUG) {
            Log.e("mVideoFPS", videoFps + "");
        }

        return bestRange;
    }

    // 选择视频与预览尺寸
    private void chooseSizes() {
        // getSupportedVideoSizes can return null when video and preview share sizes; SizeChooser
        // then falls back to the preview sizes.
        List<Size> supportVideoSizes = camera.getParameters().getSupportedVideoSizes();
        List<Size> supportPreviewSizes = camera.getParameters().getSupportedPreviewSizes();

        // The target comes from config. CameraSizeMapper lets the generic chooser read width and
        // height from Camera.Size.
        SizeChooser sizeChooser = new SizeChooser(config.getWidth(), config.getHeight(),
                new CameraSizeMapper(this));

        // 传递进去的是系统支持的分辨率
        sizeChooser.computeSizes(supportVideoSizes, supportPreviewSizes);
        // 选择出合适的
        videoSize = (Size) sizeChooser.getVideoSize();
        // Both results stay null when no candidate exists, which later blocks preview setup.
        previewSize = (Size) sizeChooser.getPreviewSize();

        if (SearchBoxApp.DEBUG) {
            if (supportVideoSizes != null) {
                Log.e(TAG, "========此手机支持的视频尺寸如下：========");

                for (Size videoSize : supportVideoSizes) {
                    Log.e(TAG, videoSize.width + "x" + videoSize.height);
                }
            }

            if (supportPreviewSizes != null) {
                Log.e(TAG, "========此手机支持的预览尺寸如下：========");

                for (Size previewSize : supportPreviewSizes) {
                    Log.e(TAG, previewSize.width + "x" + previewSize.height);
                }
            }

            Log.e(TAG, "目标尺寸：" + config.getWidth() + "x" + config.getHeight());
            if (videoSize != null) {
                Log.e(TAG, "最后选定的视频尺寸：" + videoSize.width + "x" + videoSize.height);
            }
            if (previewSize != null) {
                Log.e(TAG, "最后选定的预览尺寸：" + previewSize.width + "x" + previewSize.height);
            }
        }
    }
}
