package com.baidu.searchbox.qrcode.image.ui.handle;

import android.graphics.Rect;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;
import com.baidu.searchbox.qrcode.image.ui.edge.EdgePair;
import com.baidu.searchbox.qrcode.image.util.AspectRatioUtil;

/**
 * Base for crop-window handles. A handle owns up to two edges, and either may be null.
 */
abstract class BaseHandle {

    private Edge startEdge;

    private Edge endEdge;

    private EdgePair edgePair;

    BaseHandle(Edge startEdge, Edge endEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        // One EdgePair is made per handle and reused. selectEdges overwrites its fields and
        // returns the same object, so every caller sees the latest selection.
        edgePair = new EdgePair(this.startEdge, this.endEdge);
    }

    /**
     * Updates the crop rectangle bounds using the given edge coordinates.
     *
     * @param x                   the current x coordinate of the drag
     * @param y                   the current y coordinate of the drag
     * @param targetAspectRatio   the desired aspect ratio of the crop rectangle
     * @param imageRect           the bounding rectangle of the image that is being cropped
     * @param minCropWindowSize   the minimum size the cropping window is allowed to be
     */
    abstract void resizeEdges(final float x, final float y, final float targetAspectRatio,
                              final Rect imageRect, final float minCropWindowSize);

    EdgePair getEdgePair() {
        return this.edgePair;
    }

    /**
     * Selects which edge is 'active' (i.e. being dragged) in a 2-edge drag based on the
     * aspect ratio the crop window would have with the given point.
     *
     * @param x the current x coordinate that is causing the crop area to change
     * @param y the current y coordinate that is causing the crop area to change
     * @return EdgePair edges that will move during on drag.
     */
    EdgePair selectEdges(float x, float y, float targetAspectRatio) {

        final float aspectRatio = computeAspectRatio(x, y);

        /*
          If the aspect ratio is wider than the desired ratio, the end edge
          is the primary (active) edge and the start edge is secondary.
         */
        if (aspectRatio > targetAspectRatio) {
            edgePair.primary = endEdge;
            edgePair.secondary = startEdge;
        } else {
            edgePair.primary = startEdge;
            edgePair.secondary = endEdge;
        }

        return edgePair;
    }

    /**
     * Moves the primary and secondary edges of the current edge pair to the given point.
     */
    void adjustEdges(float x, float y, Rect imageRect, float minCropWindowSize) {
        final EdgePair activeEdges = getEdgePair();

        final Edge primaryEdge = activeEdges.primary;
        final Edge secondaryEdge = activeEdges.secondary;

        // Null edges are skipped, so a handle with fewer than two edges moves only what it has. A
        // fixed ratio of 1 is passed to both edges, not a target ratio.
        if (primaryEdge != null) {
            primaryEdge.adjustCoordinate(x, y, imageRect, minCropWindowSize, 1);
        }

        if (secondaryEdge != null) {
            secondaryEdge.adjustCoordinate(x, y, imageRect, minCropWindowSize, 1);
        }
    }

    /**
     * Calculates the aspect ratio of the crop window with this handle's edges moved to the given point.
     */
    private float computeAspectRatio(final float x, final float y) {

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // Edges handled by this handle take the touch coordinates, the others keep their position.

        if (endEdge == Edge.LEFT) {
            left = x;
        } else if (endEdge != Edge.RIGHT) {
            left = Edge.LEFT.getCoordinate();
        }

        if (startEdge == Edge.TOP) {
            top = y;
        } else if (startEdge != Edge.BOTTOM) {
            top = Edge.TOP.getCoordinate();
        }

        if (endEdge != Edge.RIGHT) {
            right = Edge.RIGHT.getCoordinate();
        } else if (endEdge == Edge.RIGHT) {
            right = x;
        }

        if (startEdge != Edge.BOTTOM) {
            bottom = Edge.BOTTOM.getCoordinate();
        } else if (startEdge == Edge.BOTTOM) {
            bottom = y;
        }

        return AspectRatioUtil.calculateAspectRatio(left, top, right, bottom);
    }
}
