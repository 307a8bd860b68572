package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is placed by two matrices: a base matrix that fits the drawable
 * into the view (see {@link DisplayType}) and a transform matrix that holds the user's zoom and
 * pan. Zoom and scroll animations run as posted {@link ZoomAnimator} and {@link ScrollAnimator}
 * frames.
 */
public class BdImageViewTouchBase extends ImageView {

    /** Default upper zoom limit when no scale range is given. */
    static final float DEFAULT_MAX_SCALE = 3.0f;

    /** How the drawable is fitted into the view before the user zooms. */
    public enum DisplayType {
        /** The drawable keeps its own size, centered. */
        NONE,
        /** The drawable is shrunk to fit the view when it is bigger; smaller ones keep their size. */
        FIT_IF_BIGGER
    }

    /** Told when a drawable has been applied and laid out. */
    public interface ImageLoadCallback {
        void onImageLoaded(Drawable d);
    }

    /** Easing curves used by the animators: t is the elapsed time, b the start, c the change, d the duration. */
    static class Easing {
        double easeOut(double t, double b, double c, double d) {
            t = t / d - 1;
            return c * (t * t * t + 1) + b;
        }

        double easeInOut(double t, double b, double c, double d) {
            t = t / (d / 2);
            if (t < 1) {
                return c / 2 * t * t * t + b;
            }
            t -= 2;
            return c / 2 * (t * t * t + 2) + b;
        }
    }

    final Easing easing = new Easing();
    final Handler mHandler = new Handler();
    /** Fits the drawable into the view. */
    final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the base matrix. */
    final Matrix transformMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final RectF bitmapRect = new RectF();
    private final RectF centerRect = new RectF();
    private final RectF scrollRect = new RectF();

    private DisplayType displayType = DisplayType.NONE;
    private float minZoom = 1.0f;
    private float maxZoom = DEFAULT_MAX_SCALE;
    private ImageLoadCallback loadCallback;

    public BdImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public BdImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != null && type != displayType) {
            displayType = type;
            if (getDrawable() != null) {
                applyDrawable(getDrawable(), null, minZoom, maxZoom);
            }
        }
    }

    public void setImageLoadCallback(ImageLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapWithScale(bitmap, null, -1, -1);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setDrawableWithScale(drawable, null, -1, -1);
    }

    /** Shows a bitmap with an optional starting transform and a zoom range (-1 for defaults). */
    public void setBitmapWithScale(Bitmap bitmap, Matrix matrix, float minScale, float maxScale) {
        Drawable d = bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
        setDrawableWithScale(d, matrix, minScale, maxScale);
    }

    /**
     * Shows a drawable with an optional starting transform and a zoom range (-1 for defaults).
     * Before the view has a size the work is posted until after layout.
     */
    public void setDrawableWithScale(Drawable drawable, Matrix matrix, float minScale, float maxScale) {
        if (mHandler == null) {
            super.setImageDrawable(drawable);
            return;
        }
        if (getWidth() <= 0) {
            mHandler.post(new DrawableMatrixUpdater(this, drawable, matrix, minScale, maxScale));
        } else {
            applyDrawable(drawable, matrix, minScale, maxScale);
        }
    }

    /** Applies a drawable now: fits it, resets the user's transform and tells the load callback. */
    void applyDrawable(Drawable drawable, Matrix matrix, float minScale, float maxScale) {
        super.setImageDrawable(drawable);
        baseMatrix.reset();
        transformMatrix.reset();
        if (drawable != null) {
            fitBaseMatrix(drawable);
            if (matrix != null) {
                transformMatrix.set(matrix);
            }
        }
        minZoom = minScale > 0 ? minScale : 1.0f;
        maxZoom = maxScale > 0 ? Math.max(maxScale, minZoom) : Math.max(DEFAULT_MAX_SCALE, minZoom);
        setImageMatrix(getImageViewMatrix());
        if (drawable != null && loadCallback != null) {
            loadCallback.onImageLoaded(drawable);
        }
    }

    private void fitBaseMatrix(Drawable drawable) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = 1.0f;
        if (displayType == DisplayType.FIT_IF_BIGGER) {
            scale = Math.min(1.0f, Math.min(viewWidth / w, viewHeight / h));
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - w * scale) / 2, (viewHeight - h * scale) / 2);
    }

    /** The matrix drawn with: base fit, then the user's transform. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(transformMatrix);
        return displayMatrix;
    }

    public float getScale() {
        transformMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return minZoom;
    }

    public float getMaxScale() {
        return maxZoom;
    }

    /** The drawable's bounds on screen, or null without a drawable. */
    public RectF getBitmapRect() {
        return getBitmapRect(transformMatrix);
    }

    RectF getBitmapRect(Matrix supp) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(supp);
        bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(bitmapRect);
        return bitmapRect;
    }

    /**
     * The translation (left, top) that centers the picture on each asked axis where it is smaller
     * than the view, or pulls its edge back to the view's edge where it is bigger.
     */
    RectF getCenterOffset(Matrix supp, boolean horizontal, boolean vertical) {
        centerRect.set(0, 0, 0, 0);
        RectF rect = getBitmapRect(supp);
        if (rect == null) {
            return centerRect;
        }
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        centerRect.set(deltaX, deltaY, 0, 0);
        return centerRect;
    }

    /** Moves the picture back inside the view on the asked axes. */
    public void center(boolean horizontal, boolean vertical) {
        if (getDrawable() == null) {
            return;
        }
        RectF rect = getCenterOffset(transformMatrix, horizontal, vertical);
        if (rect.left != 0 || rect.top != 0) {
            moveBy(rect.left, rect.top);
        }
    }

    /** Translates the picture by exactly this much. */
    public void moveBy(float dx, float dy) {
        transformMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Pans by an offset, kept so that the picture does not leave the view without need. */
    public void scrollByOffset(float x, float y) {
        panBy(x, y);
    }

    void panBy(double dx, double dy) {
        if (getDrawable() == null) {
            return;
        }
        updateRect(dx, dy);
    }

    /** Clamps a pan so that no empty border opens on an axis where the picture is bigger than the view. */
    protected void updateRect(double deltaX, double deltaY) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        scrollRect.set((float) deltaX, (float) deltaY, 0, 0);
        int width = getWidth();
        int height = getHeight();
        if (rect.top >= 0 && rect.bottom <= height) {
            scrollRect.top = 0;
        }
        if (rect.left >= 0 && rect.right <= width) {
            scrollRect.left = 0;
        }
        if (rect.top + scrollRect.top >= 0 && rect.bottom > height) {
            scrollRect.top = (int) (0 - rect.top);
        }
        if (rect.bottom + scrollRect.top <= height && rect.top < 0) {
            scrollRect.top = (int) (height - rect.bottom);
        }
        if (rect.left + scrollRect.left >= 0 && rect.right > width) {
            scrollRect.left = (int) (0 - rect.left);
        }
        if (rect.right + scrollRect.left <= width && rect.left < 0) {
            scrollRect.left = (int) (width - rect.right);
        }
        moveBy(scrollRect.left, scrollRect.top);
    }

    /** Scrolls by an offset over a duration (ms), then settles the picture inside the view. */
    void scrollBy(float distanceX, float distanceY, double durationMs) {
        mHandler.post(new ScrollAnimator(this, durationMs, System.currentTimeMillis(), distanceX, distanceY));
    }

    /** Zooms to a scale, clamped to the zoom range, around a point of the view. */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float deltaScale = scale / getScale();
        transformMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to a scale around a point over a duration (ms). */
    void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = getScale();
        mHandler.post(new ZoomAnimator(this, durationMs, System.currentTimeMillis(), scale - oldScale, oldScale,
                centerX, centerY));
    }

    /** Called once a zoom animation has ended, with the scale reached. */
    protected void onZoomAnimationCompleted(float scale) {
        if (scale < minZoom) {
            zoomTo(minZoom, getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (changed && drawable != null) {
            baseMatrix.reset();
            fitBaseMatrix(drawable);
            setImageMatrix(getImageViewMatrix());
            center(true, true);
        }
    }
}
