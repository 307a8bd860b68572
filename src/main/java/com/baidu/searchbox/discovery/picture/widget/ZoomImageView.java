/*
 * Touch-zoomable image view that applies a stored scale range whenever an image is set and records
 * whether an image is present. Outside listeners can observe image changes and take over scroll,
 * fling and rect updates. Each set-image call notifies the BitmapChangeListener before the base
 * class gets the image. The gesture overrides ask the ZoomGestureListener first and fall back to
 * the base behaviour only when it returns false.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZoomImageView extends BdImageViewTouch {
    private Drawable pendingDrawable = null;
    private boolean imageSet = false;
    /**
     * Both values start at -1 until setScaleRange runs, and are passed unchanged to the base class
     * on every image set.
     */
    private float minScale = -1;
    private float maxScale = -1;

    private BitmapChangeListener bitmapListener = null;
    private ZoomGestureListener gestureListener = null;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The listener runs before the base class applies the image and scale range, and it also
        // receives null images.
        if (bitmapListener != null) {
            bitmapListener.onBitmapSet(bitmap);
        }

        super.setBitmapWithScale(bitmap, null, minScale, maxScale);
        // hasImage reports this flag, so setting a null image makes it false again.
        imageSet = bitmap != null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (bitmapListener != null) {
            bitmapListener.onDrawableSet(drawable);
        }

        super.setDrawableWithScale(drawable, null, minScale, maxScale);
        imageSet = drawable != null;
    }

    public boolean hasImage() {
        return imageSet;
    }

    /**
     * Only stores the values. They take effect on the next setImageBitmap or setImageDrawable.
     */
    public void setScaleRange(float min, float max) {
        maxScale = max;
        minScale = min;
    }

    public void setOnSetImageBitmapListener(BitmapChangeListener listener) {
        bitmapListener = listener;
    }

    public void setOnUpdateRectListener(ZoomGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean update = false;
        if (gestureListener != null) {
            update = gestureListener.onScroll2(this, e1, e2, distanceX, distanceY);
        }
        // A true result from the listener consumes the scroll without base handling; false falls
        // through to the base class.
        return !update ? super.onScroll(e1, e2, distanceX, distanceY) : update;
    }

    @Override
    protected void updateRect(double deltaX, double deltaY) {
        boolean updated = false;
        if (gestureListener != null) {
            updated = gestureListener.onUpdateRect(this, deltaX, deltaY);
        }

        // The base class moves the image only when the listener did not handle the update.
        if (!updated) {
            super.updateRect(deltaX, deltaY);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean update = false;
        if (gestureListener != null) {
            update = gestureListener.onFling2(this, e1, e2, velocityX, velocityY);
        }
        // Same rule as onScroll: the listener's true result replaces the base fling.
        return !update ? super.onFling(e1, e2, velocityX, velocityY) : update;
    }

    /**
     * Receives each new bitmap or drawable, including null, before it is displayed.
     */
    public interface BitmapChangeListener {
        public void onBitmapSet(Bitmap bitmap);

        public void onDrawableSet(Drawable drawable);
    }

    /**
     * Each method returns true to consume the gesture step and stop the base class from handling
     * it.
     */
    public interface ZoomGestureListener {
        public boolean onUpdateRect(ZoomImageView imageView, double deltaX, double deltaY);
        public boolean onFling2(ZoomImageView imageView, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        public boolean onScroll2(ZoomImageView imageView, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
}
