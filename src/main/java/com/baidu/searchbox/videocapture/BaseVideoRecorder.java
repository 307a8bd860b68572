/*
 * Holds the state shared by camera video recorders while subclasses implement preview and
 * recording: the RecordConfig, the camera facing, mirroring, the listener and the output file
 * name. setConfig must run before createFileName, because the file extension comes from the
 * config's output format. Static tables map display rotation constants to degree values.
 */
package com.baidu.searchbox.videocapture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.SparseIntArray;
import android.view.Surface;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;

/**
 * Base class of the video recorders.
 */
public abstract class BaseVideoRecorder {

    interface RecorderListener {

        void onRecordStarted();

        void onRecordPaused();

        void onRecordComplete(String outputPath);

        void onRecordError();
    }

    /**
     * Keys are Surface.ROTATION_* constants and values are degrees; for example, the front map
     * gives 90 for ROTATION_0 and 180 for ROTATION_270.
     */
    final static SparseIntArray frontRotationMap = new SparseIntArray();
    final static SparseIntArray backRotationMap = new SparseIntArray();
    final static SparseIntArray landscapeRotationMap = new SparseIntArray();
    final static SparseIntArray reverseRotationMap = new SparseIntArray();

    static {
        frontRotationMap.append(Surface.ROTATION_0, 90);
        frontRotationMap.append(Surface.ROTATION_90, 0);
        frontRotationMap.append(Surface.ROTATION_180, 270);
        frontRotationMap.append(Surface.ROTATION_270, 180);

        // Like the front map, each 90-degree display step lowers the value by 90, but the sequence
        // starts from 270 at ROTATION_0.
        backRotationMap.append(Surface.ROTATION_0, 270);
        backRotationMap.append(Surface.ROTATION_90, 180);
        backRotationMap.append(Surface.ROTATION_180, 90);
        backRotationMap.append(Surface.ROTATION_270, 0);

        landscapeRotationMap.append(Surface.ROTATION_0, 270);
        landscapeRotationMap.append(Surface.ROTATION_90, 0);
        landscapeRotationMap.append(Surface.ROTATION_180, 90);
        landscapeRotationMap.append(Surface.ROTATION_270, 180);
    }

    String mFileName;
    RecordConfig config;
    RecorderListener listener;
    Context mContext;
    int rotation = 0;
    boolean frontCamera;
    boolean mirrored;

    /**
     * Copies the camera facing and mirroring out of the config, so later edits to that object are
     * not seen by isFrontCamera or isMirrored until setConfig runs again. A null config throws
     * NullPointerException.
     */
    public void setConfig(RecordConfig config) {
        this.config = config;
        frontCamera = this.config.isFrontCamera();
        mirrored = this.config.isMirrored();
    }

    /**
     * Reads mContext, which must be assigned before this call.
     */
    public boolean hasFrontCamera() {
        return mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT);
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    protected String createFileName() {
        String ext;
        // Unknown formats fall to the default branch and get ".mp4"; only THREE_GPP gives ".3gp".
        // For example, format 2 at time 1000 yields the video directory plus "/1000.mp4".
        switch (config.getOutputFormat()) {
            default:
            case MediaRecorder.OutputFormat.MPEG_4:
                ext = ".mp4";
                break;
            case MediaRecorder.OutputFormat.THREE_GPP:
                ext = ".3gp";
                break;
        }
        mFileName = (VideoFileUtils.getVideoDir() + File.separator) + System.currentTimeMillis() + ext;
        return mFileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public abstract void setPreview(AutoFitTextureView textureView);

    protected abstract void stopPreview();

    public void restartPreviewDelayed() {
        // This only acts when CameraFactory flags the device and the API level is below
        // Marshmallow; otherwise it does nothing. The preview is stopped before it is started, so
        // it is restarted rather than started twice.
        if (CameraFactory.isSmartisan() && !APIUtils.hasMarshMallow()) {
            Utility.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopPreview();
                    startPreview();
                }
            }, 500);
        }
    }

    public abstract void switchCamera();

    public abstract void startRecord();

    public abstract void pauseRecord();

    public abstract void resumeRecord();

    protected abstract void stopRecord();

    public abstract void startPreview();

    public abstract void release();

    public void setRecordListener(RecorderListener listener) {
        this.listener = listener;
    }
}
