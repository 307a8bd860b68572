package com.baidu.searchbox.qrcode.image.ui.handle;

import android.graphics.Rect;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;

/**
 * The parts of the crop window a finger can drag: a corner resizes it, the centre moves it.
 */
public enum Handle {
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    CENTER(new CenterHandle());

    private final BaseHandle helper;

    Handle(BaseHandle helper) {
        this.helper = helper;
    }

    /** Drags to (x, y) freely, inside imageRect and no smaller than minCropWindowSize. */
    public void updateCropWindow(float x, float y, Rect imageRect, float minCropWindowSize) {
        helper.adjustEdges(x, y, imageRect, minCropWindowSize);
    }

    /** Drags to (x, y) keeping the window at targetAspectRatio (width / height). */
    public void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float minCropWindowSize) {
        helper.resizeEdges(x, y, targetAspectRatio, imageRect, minCropWindowSize);
    }
}
