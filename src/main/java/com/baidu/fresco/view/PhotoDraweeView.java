/*
 * Turns touch input into a zoom-and-pan matrix for a Drawee picture. Events feed a GestureDetector
 * for taps and a TouchScaleDetector that calls back onDrag, onFling, onScale and onScaleEnd. Each
 * of these edits the shared matrix, keepInBounds corrects it against getDisplayRect, and the view
 * redraws through onDraw. Flings run frame by frame through an OverScroller. update must be called
 * with the picture's size once it loads, or the whole view is treated as the picture.
 */
package com.baidu.fresco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.baidu.fresco.TouchScaleDetector;
import com.baidu.fresco.gesture.GestureListener;
import com.baidu.fresco.photo.OnPhotoTapListener;
import com.baidu.fresco.photo.OnScaleChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Drawee view whose picture can be dragged, flung, pinched and double-tapped between the
 * minimum and maximum scale. The zoom is a matrix applied when drawing; the view's own bounds are
 * the content that is kept on screen.
 */
public class PhotoDraweeView extends SimpleDraweeView implements GestureListener {

    /**
     * Holds only scale and translation; getScale reads the x factor alone, which works because
     * every scale step passes the same factor for x and y.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale so no array is allocated per call.
     */
    private final float[] values = new float[9];
    /**
     * Reused by getDisplayRect, so the rectangle it returns is overwritten by the next call; copy
     * it before keeping it.
     */
    private final RectF content = new RectF();
    private TouchScaleDetector scaleDetector;
    private GestureDetector tapDetector;
    private OverScroller scroller;

    /**
     * -1 means no picture size is known yet, and getDisplayRect then uses the view's bounds.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private float minimumScale = 1.0f;
    /**
     * Limits for setScale and double tap; a pinch may go below minimumScale, down to half of it,
     * and onScaleEnd snaps back.
     */
    private float maximumScale = 3.0f;

    private OnPhotoTapListener viewTapListener;
    private OnScaleChangeListener scaleChangeListener;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The view is its own GestureListener, so the detector's drags, flings and pinches land in
        // onDrag, onFling, onScale and onScaleEnd.
        scaleDetector = new TouchScaleDetector(context, this);
        scroller = new OverScroller(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onPhotoTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                // Returning true consumes the tap even when no listener is set.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the two limits around the tapped point.
                float target = getScale() < maximumScale ? maximumScale : minimumScale;
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Routes the long press into the standard View long-click path, so an
                // OnLongClickListener set on the view is called.
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnPhotoTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setMinimumScale(float scale) {
        minimumScale = scale;
    }

    public void setMaximumScale(float scale) {
        maximumScale = scale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    /** The current zoom factor. */
    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around the view's centre. */
    public void setScale(float scale) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms to scale, clamped to the limits, around (focusX, focusY). */
    public void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(minimumScale, Math.min(maximumScale, scale));
        // Example: at scale 1.5 with target 3, factor is 2, and postScale multiplies the current
        // matrix so the result is 3.
        float factor = target / getScale();
        matrix.postScale(factor, factor, focusX, focusY);
        // Scaling around an off-centre focus can leave gaps at the edges; keepInBounds removes
        // them before the redraw.
        keepInBounds();
        if (scaleChangeListener != null) {
            // The listener gets the step factor, not the resulting scale.
            scaleChangeListener.onScaleChange(focusX, focusY, factor);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling, so the picture stays under the finger.
            scroller.forceFinished(true);
        }
        boolean handled = tapDetector.onTouchEvent(event);
        // The compound assignment evaluates the scale detector even when the tap detector consumed
        // the event, so both see the whole gesture.
        handled |= scaleDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags reported during a pinch are dropped, so only the scale step moves the picture.
        if (scaleDetector.isScaling()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        keepInBounds();
        invalidate();
        // While zoomed in and able to move further, the pager must not take the drag.
        ViewParent parent = getParent();
        if (parent != null) {
            // Read after keepInBounds, so it reflects the clamped position.
            RectF rect = getDisplayRect();
            // Example: dragging right (dx > 0) while the picture's left edge is already at 0
            // cannot move it further, so the parent may take the drag to change page.
            boolean atEdge = (dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= getWidth());
            parent.requestDisallowInterceptTouchEvent(getScale() > minimumScale && !atEdge);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        // Scroller coordinates are the negated picture offset: a picture whose left edge is at
        // -300 starts the fling at x 300.
        int startLeft = Math.round(-rect.left);
        int startTop = Math.round(-rect.top);
        // The range is how far the picture overhangs the view; a picture no larger than the view
        // gets 0 and cannot fling on that axis.
        int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
        int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
        scroller.fling(startLeft, startTop, Math.round(velocityX), Math.round(velocityY),
                0, maxX, 0, maxY);
        postOnAnimation(new FlingRunnable(startLeft, startTop));
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The picture grows only while below maximumScale and shrinks only while above half of
        // minimumScale; a single step may still overshoot, which onScaleEnd corrects.
        if ((scale < maximumScale || scaleFactor < 1f) && (scale > minimumScale / 2f || scaleFactor > 1f)) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            keepInBounds();
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(focusX, focusY, scaleFactor);
            }
            invalidate();
        }
    }

    @Override
    public void onScaleEnd() {
        float scale = getScale();
        if (scale < minimumScale) {
            // Snapping uses the view centre, not the last pinch focus.
            setScale(minimumScale);
        } else if (scale > maximumScale) {
            setScale(maximumScale);
        }
    }

    /**
     * Takes the size of the loaded picture, so that zoom and drag keep the picture itself on
     * screen, and resets the zoom.
     */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Drops any zoom and pan left from the previous picture, returning to scale 1.
        matrix.reset();
        invalidate();
    }

    /**
     * The picture's rectangle as drawn through the zoom: fitted into the view when its size is
     * known, else the view's bounds.
     */
    public RectF getDisplayRect() {
        float width = getWidth();
        float height = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Fit-centre example: a 2000x1000 picture in a 1000x1000 view gets fit 0.5, size
            // 1000x500 and the rectangle (0, 250, 1000, 750) before the zoom.
            float fit = Math.min(width / imageWidth, height / imageHeight);
            float w = imageWidth * fit;
            float h = imageHeight * fit;
            content.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        } else {
            content.set(0, 0, width, height);
        }
        // Maps the unzoomed rectangle through the current matrix in place.
        matrix.mapRect(content);
        return content;
    }

    /** Keeps a larger picture covering the view and a smaller one centred in it. */
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        // Example: in a 1000-wide view, a 600-wide rectangle at left 100 gets dx = 200 - 100 =
        // 100, which centres it at 200..800; a wider rectangle only has gaps at its edges closed.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Corrects the move that came before it, so each caller runs this before invalidate.
        matrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        // Restoring keeps the zoom from applying to anything drawn after this view.
        canvas.restoreToCount(count);
    }

    /** Moves the picture along the fling until the scroller stops. */
    private class FlingRunnable implements Runnable {
        private int currentX;
        private int currentY;

        FlingRunnable(int startX, int startY) {
            currentX = startX;
            currentY = startY;
        }

        @Override
        public void run() {
            // computeScrollOffset returns false once the fling has ended; the runnable is then not
            // re-posted and the loop stops.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The picture moves opposite to the scroll position: a scroll increase of 20 moves it
            // 20 pixels left.
            matrix.postTranslate(currentX - newX, currentY - newY);
            keepInBounds();
            invalidate();
            currentX = newX;
            currentY = newY;
            // Re-posts itself for the next frame until the scroller finishes or a touch calls
            // forceFinished.
            postOnAnimation(this);
        }
    }
}
