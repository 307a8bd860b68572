/*
 * Lets SizeChooser read width and height from Camera2's android.util.Size objects. The Object
 * arguments are cast, so any other type throws ClassCastException.
 */
package com.baidu.searchbox.videocapture;

import android.util.Size;

class VideoSizeMapper implements SizeChooser.SizeMapperCallback {
    final Camera2Recorder controller;

    VideoSizeMapper(Camera2Recorder controller) {
        this.controller = controller;
    }

    @Override
    public int getWidth(Object size) {
        return widthOf((Size) size);
    }

    @Override
    public int getHeight(Object size) {
        return heightOf((Size) size);
    }

    public int widthOf(Size size) {
        return size.getWidth();
    }

    public int heightOf(Size size) {
        return size.getHeight();
    }
}
