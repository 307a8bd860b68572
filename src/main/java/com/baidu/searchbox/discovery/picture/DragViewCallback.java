/*
 * ViewDragHelper callback for DragView. It captures the child only while dragging is enabled, lets
 * the child move vertically with no limit, and reports each top offset from the rest position to
 * the close listener. On release it starts a slide whose end DragView.computeScroll detects.
 */
package com.baidu.searchbox.discovery.picture;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragViewCallback extends ViewDragHelper.Callback {

    final DragView dragView;

    DragViewCallback(DragView dragView) {
        this.dragView = dragView;
    }
    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (dragView.mChildView == null) {
            return;
        }
        // Velocity is ignored and only the distance decides. With originalTop 0, a release at top
        // 420 slides the child to +measuredHeight, off the bottom, and computeScroll then closes;
        // a release at -120 slides it back to the rest position.
        int delta = dragView.mChildView.getTop() - dragView.originalTop;
        if (Math.abs(delta) > dragView.closeThreshold) {
            if (delta < 0) {
                dragView.dragHelper.smoothSlideViewTo(dragView.getChildAt(0), 0, -dragView.mChildView.getMeasuredHeight());
            } else {
                dragView.dragHelper.smoothSlideViewTo(dragView.getChildAt(0), 0, dragView.mChildView.getMeasuredHeight());
            }
        } else {
            dragView.dragHelper.smoothSlideViewTo(dragView.getChildAt(0), dragView.originalLeft, dragView.originalTop);
        }
        dragView.postInvalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        if (dragView.closeListener != null) {
            dragView.closeListener.onStateChanged(top - dragView.originalTop);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return dragView.dragEnabled;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return dragView.getMeasuredHeight();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {

        return top;
    }
}
