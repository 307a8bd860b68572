package com.baidu.searchbox.qrcode.image.ui.handle;

import android.graphics.Rect;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;

/**
 * A center (move) handle.
 */
class CenterHandle extends BaseHandle {

    /**
     * No edges are passed, so the inherited edge pair holds nulls; this class overrides
     * adjustEdges and never calls selectEdges, so that pair is not used here.
     */
    CenterHandle() {
        super(null, null);
    }

    @Override
    void resizeEdges(float x, float y, float targetAspectRatio, Rect imageRect, float minCropWindowSize) {

        // Moving the window keeps its size, so the target aspect ratio plays no part.
        adjustEdges(x, y, imageRect, minCropWindowSize);

    }

    @Override
    void adjustEdges(float x, float y, Rect imageRect, float
            minCropWindowSize) {
        final float left = Edge.LEFT.getCoordinate();
        final float top = Edge.TOP.getCoordinate();
        final float right = Edge.RIGHT.getCoordinate();
        final float bottom = Edge.BOTTOM.getCoordinate();

        // Calculate the center of the bounding box.
        final float currentX = (left + right) / 2;
        final float currentY = (top + bottom) / 2;

        // Offset the bounding box to the new x and y.
        final float offsetX = x - currentX;
        // The window is re-centered on the touch point. Example: left 100, right 300 puts the
        // center at 200; x = 250 gives offsetX = 50, so both sides move by 50 and the width stays
        // 200.
        final float offsetY = y - currentY;

        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // If an edge ended up outside the margin, snap it back to the image rect
        // and move the opposite edge by the same amount.
        if (Edge.LEFT.isOutsideMargin(imageRect, minCropWindowSize)) {
            final float offset = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(offset);
        } else if (Edge.RIGHT.isOutsideMargin(imageRect, minCropWindowSize)) {
            final float offset = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(offset);
        }

        if (Edge.TOP.isOutsideMargin(imageRect, minCropWindowSize)) {
            final float offset = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(offset);
        } else if (Edge.BOTTOM.isOutsideMargin(imageRect, minCropWindowSize)) {
            final float offset = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(offset);
        }
    }
}
