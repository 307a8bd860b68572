/*
 * Turns detected gestures into photo-view actions. A fast enough fling animates toward a target
 * point, and a confirmed single tap performs a click. A double tap either sets up quick-scale
 * state on the view or zooms around the tapped point. It reads and writes the photo view's fields
 * directly, and acts only while the view is ready and has a translation.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;

class PhotoGestureListener extends  GestureDetector.SimpleOnGestureListener {

    final HugePhotoDraweeView photoView;
    final Context context;
    
    PhotoGestureListener(HugePhotoDraweeView photoView, Context context) {
        this.photoView = photoView;
        this.context = context;
    }

    @Override
    public boolean onFling(android.view.MotionEvent e1, android.view.MotionEvent e2, float velocityX, float velocityY) {
        // A fling goes to the default handler unless it moves more than 50 pixels on some axis,
        // has a speed over 500 on some axis, and the view is not zooming.
        if (!photoView.panEnabled || !photoView.isReady || photoView.viewTranslate == null || e1 == null || e2 == null
                || (Math.abs(e1.getX() - e2.getX()) <= 50 && Math.abs(e1.getY() - e2.getY()) <= 50)
                || (Math.abs(velocityX) <= 500 && Math.abs(velocityY) <= 500) || photoView.isZooming) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // The target translation is a quarter of a second of travel; e.g. translate x 100 with
        // velocityX 800 gives 300.
        PointF vTarget = new PointF(photoView.viewTranslate.x + velocityX * 0.25f, photoView.viewTranslate.y + velocityY * 0.25f);
        // The view center minus the target translation, divided by scale, gives the source point
        // to move to. E.g. width 1080, target x 300 and scale 2 give (540 - 300) / 2 = 120.
        float vLeft = (photoView.getWidth() / 2 - vTarget.x) / photoView.scale;
        float vTop = (photoView.getHeight() / 2 - vTarget.y) / photoView.scale;

        HugePhotoDraweeView.AnimationBuilder anim = photoView.new AnimationBuilder(new PointF(vLeft, vTop)).withEasing(1).withInterruptible(false);
        anim.start();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
        photoView.performClick();
        return true;
    }

    @Override
    public boolean onDoubleTap(android.view.MotionEvent e) {
        if (!photoView.zoomEnabled || !photoView.isReady || photoView.viewTranslate == null) {
            return super.onDoubleTapEvent(e);
        }

        photoView.setGestureDetector(context);

        if (photoView.quickScaleEnabled) {
            // Store quick-scale parameters.
            photoView.quickScaleCenter = new PointF(e.getX(), e.getY());
            photoView.viewTranslateStart = new PointF(photoView.viewTranslate.x, photoView.viewTranslate.y);
            photoView.scaleStart = photoView.scale;
            photoView.isQuickScaling = true;
            photoView.isZooming = true;

            // The tap is kept in both view and source coordinates, the last point starts at the
            // source center, and -1 stands as the last distance.
            photoView.quickScaleSourceCenter = photoView.viewToSourceCoord(photoView.quickScaleCenter);
            photoView.quickScaleLastDistance = -1;
            photoView.quickScaleLastPoint = new PointF(photoView.quickScaleSourceCenter.x, photoView.quickScaleSourceCenter.y);
            photoView.quickScaleMoved = false;
            return false;
        }

        // Without quick scale, the zoom receives the tap both in source coordinates and as the
        // view point.
        photoView.doubleTapZoom(photoView.viewToSourceCoord(new PointF(e.getX(), e.getY())),
                new PointF(e.getX(), e.getY()));
        return true;
    }

}
