package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

/**
 * A {@link PictureView} that picks the part of a picture to use as wallpaper. A region with the
 * screen's aspect ratio sits in the middle of the view; the picture is zoomed so that it always
 * covers the region and can only be moved as far as it still does. {@link #getCroppedImage()}
 * cuts the region out of the bitmap.
 */
public class PictureCropView extends PictureView {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static final String TAG = "PictureCropView";

    /** Share of the view that the crop region may take on its tighter axis. */
    private static final float REGION_RATIO = 0.8f;
    /** Dim colour painted outside the region. */
    private static final int MASK_COLOR = 0x99000000;

    /** Whether the last image set was a real one; set by {@link CropImageListener}. */
    boolean loadSucceeded = false;
    /** The crop region in view coordinates. */
    private final RectF region = new RectF();
    private final Paint maskPaint = new Paint();

    public PictureCropView(Context context) {
        this(context, null);
    }

    public PictureCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setColor(MASK_COLOR);
        setWillNotDraw(false);
        ZoomImageView zoomView = zoomImageView;
        zoomView.setOnSetImageBitmapListener(new CropImageListener(this, zoomView));
        zoomView.setOnUpdateRectListener(new CropGestureListener(this));
        zoomView.setImageLoadCallback(new CropImageCallback(this, zoomView));
    }

    /** Whether a picture was loaded and can be cropped. */
    public boolean hasBitmap() {
        return loadSucceeded && zoomImageView != null && zoomImageView.hasImage();
    }

    /**
     * Places the crop region for a picture of this size and sets the zoom range so that the
     * fitted picture can never be smaller than the region. Runs before the zoom view takes the
     * picture, so the range applies to it.
     */
    void setRegionSize(ZoomImageView zoomView, int imageWidth, int imageHeight) {
        float viewWidth = zoomView.getWidth();
        float viewHeight = zoomView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float screenWidth = Utility.getDisplayWidth(getContext());
        float screenHeight = Utility.getDisplayHeight(getContext());
        float aspect = screenWidth > 0 && screenHeight > 0 ? screenWidth / screenHeight : viewWidth / viewHeight;

        float regionWidth = viewWidth * REGION_RATIO;
        float regionHeight = regionWidth / aspect;
        if (regionHeight > viewHeight * REGION_RATIO) {
            regionHeight = viewHeight * REGION_RATIO;
            regionWidth = regionHeight * aspect;
        }
        float left = zoomView.getLeft() + (viewWidth - regionWidth) / 2;
        float top = zoomView.getTop() + (viewHeight - regionHeight) / 2;
        region.set(left, top, left + regionWidth, top + regionHeight);

        // The base matrix shrinks a bigger picture to fit the view (FIT_IF_BIGGER).
        float fit = Math.min(1.0f, Math.min(viewWidth / imageWidth, viewHeight / imageHeight));
        float minScale = Math.max(1.0f, Math.max(regionWidth / (imageWidth * fit), regionHeight / (imageHeight * fit)));
        zoomView.setScaleRange(minScale, Math.max(minScale * 3, BdImageViewTouchBase.DEFAULT_MAX_SCALE));
        if (DEBUG) {
            Log.d(TAG, "setRegionSize region = " + region + ", minScale = " + minScale);
        }
        invalidate();
    }

    /** Once the picture is laid out, zooms it to cover the region. */
    void onImageLoaded(ZoomImageView zoomView, Drawable d) {
        float minScale = zoomView.getMinScale();
        if (zoomView.getScale() < minScale) {
            zoomView.zoomTo(minScale, zoomView.getWidth() / 2f, zoomView.getHeight() / 2f);
        }
        zoomView.center(true, true);
    }

    /**
     * Limits a move (offset.left, offset.top) of the picture shown at showRect so that it keeps
     * covering the crop region; the offset is rewritten in place.
     */
    void adjustScrollRect(RectF showRect, RectF offset) {
        if (showRect == null || region.isEmpty()) {
            return;
        }
        RectF inView = regionInZoomView();
        offset.left = clamp(offset.left, inView.right - showRect.right, inView.left - showRect.left);
        offset.top = clamp(offset.top, inView.bottom - showRect.bottom, inView.top - showRect.top);
    }

    private static float clamp(float value, float min, float max) {
        if (min > max) {
            // The picture is smaller than the region on this axis: hold it still.
            return 0;
        }
        return Math.max(min, Math.min(max, value));
    }

    private RectF regionInZoomView() {
        RectF r = new RectF(region);
        r.offset(-zoomImageView.getLeft(), -zoomImageView.getTop());
        return r;
    }

    /** The part of the bitmap inside the crop region, or null when there is none. */
    public Bitmap getCroppedImage() {
        if (!hasBitmap()) {
            return null;
        }
        Drawable d = zoomImageView.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        RectF crop = region.isEmpty() ? new RectF(0, 0, zoomImageView.getWidth(), zoomImageView.getHeight())
                : regionInZoomView();
        Matrix inverse = new Matrix();
        if (!zoomImageView.getImageViewMatrix().invert(inverse)) {
            return null;
        }
        inverse.mapRect(crop);
        int x = Math.max(0, Math.round(crop.left));
        int y = Math.max(0, Math.round(crop.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(crop.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(crop.height()));
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(bitmap, x, y, w, h);
        } catch (OutOfMemoryError e) {
            if (DEBUG) {
                Log.e(TAG, "getCroppedImage out of memory");
            }
            return null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!region.isEmpty() && loadSucceeded) {
            // Dims everything outside the region.
            canvas.drawRect(0, 0, getWidth(), region.top, maskPaint);
            canvas.drawRect(0, region.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, region.top, region.left, region.bottom, maskPaint);
            canvas.drawRect(region.right, region.top, getWidth(), region.bottom, maskPaint);
        }
    }
}
