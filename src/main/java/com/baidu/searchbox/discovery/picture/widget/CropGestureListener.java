/*
 * Routes zoom-view gestures through the crop view. A requested translation is first passed with
 * the image rect to adjustScrollRect, and then applied from the same rect. Scrolls move and redraw
 * the image directly, and flings are consumed without moving anything.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.RectF;

class CropGestureListener implements ZoomImageView.ZoomGestureListener {

    /**
     * Reused on every update instead of allocating a rect. Only left and top carry the offset;
     * right and bottom are set to zero.
     */
    private RectF tempRect;
    final PictureCropView cropView;

    CropGestureListener(PictureCropView cropView) {
        this.cropView = cropView;
        tempRect = new RectF();
    }

    @Override
    public boolean onUpdateRect(ZoomImageView zoomImageView, double xT, double yT) {
        RectF showRect = zoomImageView.getBitmapRect();
        tempRect.set((float) xT, (float) yT, 0, 0);
        cropView.adjustScrollRect(showRect, tempRect);
        // Reads left and top after adjustScrollRect, so any change the crop view makes to the
        // offset is what gets applied.
        zoomImageView.moveBy(tempRect.left, tempRect.top);
        return true;
    }

    @Override
    public boolean onScroll2(ZoomImageView zoomImageView, android.view.MotionEvent e1, android.view.MotionEvent e2,
                             float distanceX, float distanceY) {
        // Distances are negated because the gesture detector reports the previous position minus
        // the current one, so this makes the image follow the finger.
        zoomImageView.scrollByOffset(-distanceX, -distanceY);
        zoomImageView.invalidate();
        return true;
    }

    @Override
    public boolean onFling2(ZoomImageView zoomImageView, android.view.MotionEvent e1, android.view.MotionEvent e2,
                            float velocityX, float velocityY) {
        return true;
    }

}
