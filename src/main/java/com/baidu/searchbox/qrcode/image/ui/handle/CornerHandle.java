/*
 * Resizes the crop window from a corner while keeping the target aspect ratio. selectEdges picks
 * which of the two edges follows the touch point. The other edge is then recomputed from the
 * ratio. If that pushes it past the margin, it is snapped to the image and the first edge is
 * recomputed to match.
 */
package com.baidu.searchbox.qrcode.image.ui.handle;

import android.graphics.Rect;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;
import com.baidu.searchbox.qrcode.image.ui.edge.EdgePair;

class CornerHandle extends BaseHandle {

    CornerHandle(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    @Override
    void resizeEdges(float x, float y, float targetAspectRatio, Rect imageRect, float
            minCropWindowSize) {

        // The edge moved by the touch is chosen by comparing the ratio the window would have at
        // (x, y) against the target.
        final EdgePair activeEdges = selectEdges(x, y, targetAspectRatio);
        final Edge primaryEdge = activeEdges.primary;
        final Edge secondaryEdge = activeEdges.secondary;

        primaryEdge.adjustCoordinate(x, y, imageRect, minCropWindowSize, targetAspectRatio);

        secondaryEdge.adjustCoordinate(targetAspectRatio);

        final boolean
                outsideWindow =
                secondaryEdge.isOutsideMargin(imageRect, minCropWindowSize);
        // Snapping changes the secondary edge, so the primary is recomputed to keep the ratio.
        if (outsideWindow) {
            secondaryEdge.snapToRect(imageRect);

            primaryEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
