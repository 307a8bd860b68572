/*
 * Connects TextureView surface events to the Camera2 recorder. The camera is opened once the
 * surface becomes available, and the preview transform is recomputed whenever the surface size
 * changes.
 */
package com.baidu.searchbox.videocapture;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class CameraSurfaceListener implements TextureView.SurfaceTextureListener {
    final Camera2Recorder controller;

    CameraSurfaceListener(Camera2Recorder controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        controller.openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        controller.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself. Nothing else is
        // cleaned up here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
