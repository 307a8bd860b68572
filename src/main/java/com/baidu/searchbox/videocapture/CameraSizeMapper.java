/*
 * Lets SizeChooser read width and height from legacy Camera.Size objects. The Object arguments are
 * cast, so passing any other type throws ClassCastException.
 */
package com.baidu.searchbox.videocapture;

import android.hardware.Camera;

class CameraSizeMapper implements SizeChooser.SizeMapperCallback {
    final CameraRecorder cameraRecorder;

    CameraSizeMapper(CameraRecorder cameraRecorder) {
        this.cameraRecorder = cameraRecorder;
    }

    @Override
    public int getWidth(Object size) {
        return widthOf((Camera.Size) size);
    }

    @Override
    public int getHeight(Object size) {
        return heightOf((Camera.Size) size);
    }

    public int widthOf(Camera.Size size) {
        return size.width;
    }

    public int heightOf(Camera.Size size) {
        return size.height;
    }
}
