/*
 * Starts CameraRecorder's camera preview when its texture view gets a surface; size changes and
 * frame updates are ignored.
 */
package com.baidu.searchbox.videocapture;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Starts the camera preview of CameraRecorder once its texture view has a surface.
 */
class PreviewTextureListener implements TextureView.SurfaceTextureListener {
    final CameraRecorder recorder;

    PreviewTextureListener(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Called each time the view gets a new surface, so a recreated surface starts the preview
        // again.
        recorder.startCameraPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself once it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
