/*
 * Shows one picture, either through Drawee's own drawing or, for a decoded bitmap, by drawing that
 * bitmap itself at a scale and translation it keeps. setImage stores the bitmap, and fitImage, run
 * once the view has a size, picks the fitted minimum scale and centres the picture. onDraw then
 * advances any running animation and draws the bitmap whole or in tiles. onTouchEvent turns
 * fingers into pans, pinches and quick-scale drags that change scale and viewTranslate directly,
 * keeping the picture in bounds with fitToBounds. Taps and flings go to a GestureDetector, and
 * long presses come from a delayed handler message. Animations are built by AnimationBuilder and
 * stepped one frame at a time from onDraw.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Drawee view for big pictures. An animated picture is drawn by Drawee itself
 * ({@link #setIsDynamicBitmap(boolean)}); a static one is handed over with
 * {@link #setImage(ImageSource)} and drawn here with its own scale and translation, in tiles when
 * it is larger than the biggest texture. One finger pans, two fingers pinch, a double tap zooms
 * in or back, a double tap and drag zooms (quick scale) and a fling glides on.
 */
public class HugePhotoDraweeView extends SimpleDraweeView {

    /** Told how the loading of the picture goes. */
    public interface OnImageEventListener {
        /** The picture's size is known and the view can scale it. */
        void onReady();

        /** The picture has been drawn for the first time. */
        void onImageDisplayed();

        void onPreviewFailed(Exception e);

        /**
         * Called by setImage when the source is null or yields a null or recycled bitmap; the view
         * then keeps its previous picture.
         */
        void onLoadError(Exception e);

        void onFinalFailed(Exception e);
    }

    /** Side of a tile when the picture is drawn in tiles. */
    private static final int TILE_SIZE = 1024;
    /** Length of the zoom and fling animations, in ms. */
    private static final long ANIMATION_DURATION = 500;
    /**
     * Posted on ACTION_DOWN with the long-press timeout, and removed by cancelLongPress2 when the
     * finger moves beyond the slop, a second finger lands, the detector takes the event or the
     * gesture ends.
     */
    private static final int MESSAGE_LONG_CLICK = 1;

    // Touch and zoom state, shared with PhotoGestureListener and LongPressHandler.
    boolean panEnabled = true;
    boolean zoomEnabled = true;
    boolean quickScaleEnabled = true;
    boolean isReady;
    boolean isZooming;
    boolean isQuickScaling;
    boolean quickScaleMoved;
    /**
     * View pixels per picture pixel; fitImage starts it at minScale.
     */
    float scale;
    float scaleStart;
    float quickScaleLastDistance;
    /**
     * View position of the picture's top-left corner; null until fitImage first runs, and
     * viewToSourceCoord returns null until then.
     */
    PointF viewTranslate;
    /**
     * viewTranslate as it was when the current pan or pinch began; moves are applied relative to
     * it, not step by step.
     */
    PointF viewTranslateStart;
    PointF quickScaleCenter;
    PointF quickScaleSourceCenter;
    PointF quickScaleLastPoint;
    OnLongClickListener longClickListener;
    /**
     * Reset to 1 on each ACTION_DOWN and raised to the highest pointer count seen during the
     * gesture.
     */
    int maxTouchCount;

    private Bitmap bitmap;
    /**
     * Taken from the source in setImage; when true, onDraw draws the bitmap in TILE_SIZE squares.
     */
    private boolean tiling;
    private boolean isDynamicBitmap;
    /**
     * Makes onImageDisplayed fire once per setImage.
     */
    private boolean displayedNotified;
    /**
     * Both bounds are replaced by fitImage from the picture and view sizes.
     */
    private float minScale = 1f;
    private float maxScale = 2f;
    private float pinchDistanceStart;
    /**
     * The down point for a one-finger pan, or the two-finger midpoint when a pinch starts.
     */
    private final PointF pinchCenterStart = new PointF();
    /**
     * Non-null while an animation runs; onDraw steps it, and a touch drops it unless it is not
     * interruptible.
     */
    private Anim anim;
    private OnImageEventListener imageEventListener;
    private GestureDetector gestureDetector;
    /**
     * Runs on the main looper, so the long-press message is handled on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new LongPressHandler(this));
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private int touchSlop;

    public HugePhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGestureDetector(context);
    }

    /** (Re)creates the detector for flings and taps, which also drops any half-seen double tap. */
    void setGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new PhotoGestureListener(this, context));
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        imageEventListener = listener;
    }

    /**
     * The listener is kept here and only set on the view while the long press that this view
     * detects itself is performed.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is not passed to super, so the view does not become long-clickable through
        // this call.
        longClickListener = l;
    }

    void applyLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    void restoreLongClickListener(OnLongClickListener l) {
        // super.setOnLongClickListener makes the view long-clickable, so that is undone here to
        // leave long presses to this view's own detection.
        super.setOnLongClickListener(l);
        setLongClickable(false);
    }

    /** An animated picture is drawn by Drawee; a static one comes through {@link #setImage}. */
    public void setIsDynamicBitmap(boolean dynamic) {
        isDynamicBitmap = dynamic;
        if (dynamic) {
            // Dropping the bitmap makes onDraw hand drawing to Drawee even if the flag is later
            // cleared, until setImage runs again.
            bitmap = null;
            isReady = false;
            anim = null;
        }
        invalidate();
    }

    /** Shows a decoded picture, fitted into the view. */
    public void setImage(ImageSource source) {
        Bitmap b = source != null ? source.getBitmap() : null;
        if (b == null || b.isRecycled()) {
            if (imageEventListener != null) {
                imageEventListener.onLoadError(new IllegalArgumentException("no bitmap to show"));
            }
            return;
        }
        // A new picture restarts fitting and notification: isReady false lets fitImage fire
        // onReady again, and displayedNotified false lets onImageDisplayed fire on the next draw.
        bitmap = b;
        tiling = source.getTile();
        displayedNotified = false;
        anim = null;
        isReady = false;
        // Does nothing until the view has a size; onDraw retries then.
        fitImage();
        invalidate();
    }

    /** Fits the picture in the middle of the view once both sizes are known. */
    private void fitImage() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int sWidth = bitmap.getWidth();
        int sHeight = bitmap.getHeight();
        // The largest scale at which the whole picture fits. Example: a 2160x1440 picture in a
        // 1080x1920 view gives min(0.5, 1.33) = 0.5; maxScale is then max(2, 2) = 2, and the
        // picture, 1080x720 on screen, is placed at (0, 600).
        minScale = Math.min(getWidth() / (float) sWidth, getHeight() / (float) sHeight);
        maxScale = Math.max(minScale * 4, 2f);
        scale = minScale;
        viewTranslate = new PointF((getWidth() - sWidth * scale) / 2, (getHeight() - sHeight * scale) / 2);
        boolean wasReady = isReady;
        isReady = true;
        // onReady fires only on the change from not ready to ready.
        if (!wasReady && imageEventListener != null) {
            imageEventListener.onReady();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            // Clearing isReady makes fitImage refit from scratch and fire onReady again, so zoom
            // and position are lost on every resize.
            isReady = false;
            fitImage();
        }
    }

    /** The picture point under a view point, or null before the picture is placed. */
    PointF viewToSourceCoord(PointF v) {
        if (viewTranslate == null || v == null) {
            return null;
        }
        // Example: with viewTranslate (0, 600) and scale 0.5, view point (540, 960) maps to
        // picture point (1080, 720), the picture's centre.
        return new PointF((v.x - viewTranslate.x) / scale, (v.y - viewTranslate.y) / scale);
    }

    /** Zooms in around a picture point, or back to the fitted scale when zoomed in already. */
    void doubleTapZoom(PointF sCenter, PointF vFocus) {
        if (sCenter == null) {
            return;
        }
        // The double-tap scale is the covering scale, but at least twice the fitted scale and at
        // most maxScale; for the picture above, max(1.0, 1.33) = 1.33, below 2, so 1.33.
        float doubleTapScale = Math.min(maxScale, Math.max(minScale * 2, fillScale()));
        // Being within 10% below that scale counts as zoomed in already: at 1.33 the view zooms in
        // only from scale 1.2 or less, and otherwise returns to the fitted scale around the
        // picture's centre.
        boolean zoomIn = scale <= doubleTapScale * 0.9f;
        float targetScale = zoomIn ? doubleTapScale : minScale;
        PointF target = zoomIn ? sCenter
                : new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Not interruptible, so onTouchEvent swallows every touch until the animation ends.
        new AnimationBuilder(targetScale, target).withInterruptible(false).start();
    }

    private float fillScale() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return minScale;
        }
        // The smallest scale at which the picture covers the whole view.
        return Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /** Keeps the picture covering the view where it is bigger, and centred where it is smaller. */
    private void fitToBounds(PointF translate, float atScale) {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth() * atScale;
        float height = bitmap.getHeight() * atScale;
        // Example: at scale 1, a 2160-wide picture in a 1080-wide view may have x only between
        // -1080 and 0, so no gap shows; a picture narrower than the view is always centred.
        if (width <= getWidth()) {
            translate.x = (getWidth() - width) / 2;
        } else {
            translate.x = Math.min(0, Math.max(getWidth() - width, translate.x));
        }
        if (height <= getHeight()) {
            translate.y = (getHeight() - height) / 2;
        } else {
            translate.y = Math.min(0, Math.max(getHeight() - height, translate.y));
        }
    }

    private float clampScale(float s) {
        // Pinch, quick-scale and animation targets all pass through here, so they stay between
        // minScale and maxScale.
        return Math.max(minScale, Math.min(maxScale, s));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a non-interruptible animation runs, every touch is consumed and the parent may not
        // take it.
        if (anim != null && !anim.interruptible) {
            requestDisallowParentIntercept(true);
            return true;
        }
        // Any other touch stops a running animation where it is.
        anim = null;
        // During quick scale the detector is bypassed so the drag reaches onMove; when the
        // detector takes an event, pinching stops and the long press is cancelled.
        if (gestureDetector != null && !isQuickScaling && gestureDetector.onTouchEvent(event)) {
            isZooming = false;
            cancelLongPress2();
            return true;
        }
        int pointers = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                maxTouchCount = 1;
                if (viewTranslate != null) {
                    // Pan offsets are measured from this copy and from the down point saved next.
                    viewTranslateStart = new PointF(viewTranslate.x, viewTranslate.y);
                }
                pinchCenterStart.set(event.getX(), event.getY());
                handler.sendEmptyMessageDelayed(MESSAGE_LONG_CLICK, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                maxTouchCount = Math.max(maxTouchCount, pointers);
                cancelLongPress2();
                // A pinch starts only when zoom is enabled, the picture is placed and two pointers
                // are down; the parent is then kept from intercepting.
                if (zoomEnabled && isReady && pointers >= 2 && viewTranslate != null) {
                    scaleStart = scale;
                    pinchDistanceStart = distance(event);
                    viewTranslateStart = new PointF(viewTranslate.x, viewTranslate.y);
                    pinchCenterStart.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    isZooming = true;
                    requestDisallowParentIntercept(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return onMove(event, pointers);
            case MotionEvent.ACTION_POINTER_UP:
                // Two pointers before this event means one remains after it.
                if (pointers == 2) {
                    // One finger stays: it pans from here on.
                    isZooming = false;
                    // The lifting finger's index tells which of pointers 0 and 1 remains; the pan
                    // restarts from its position and the current translation, so the picture does
                    // not jump.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    pinchCenterStart.set(event.getX(remaining), event.getY(remaining));
                    if (viewTranslate != null) {
                        viewTranslateStart = new PointF(viewTranslate.x, viewTranslate.y);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress2();
                if (isQuickScaling) {
                    isQuickScaling = false;
                    // A double tap without a drag acts as a double-tap zoom around the tapped
                    // point.
                    if (!quickScaleMoved) {
                        doubleTapZoom(quickScaleSourceCenter, quickScaleCenter);
                    }
                }
                isZooming = false;
                // Hands touch interception back to the parent when the gesture ends.
                requestDisallowParentIntercept(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean onMove(MotionEvent event, int pointers) {
        // Before the picture is placed, moves only cancel the long press once they pass the slop.
        if (!isReady || viewTranslate == null || viewTranslateStart == null) {
            if (Math.abs(event.getX() - pinchCenterStart.x) > touchSlop
                    || Math.abs(event.getY() - pinchCenterStart.y) > touchSlop) {
                cancelLongPress2();
            }
            return true;
        }
        if (isQuickScaling) {
            // Dragging after a double tap: down zooms in, up zooms out.
            float dist = Math.abs(quickScaleCenter.y - event.getY()) * 2 + touchSlop;
            if (quickScaleLastDistance < 0) {
                quickScaleLastDistance = dist;
            }
            boolean out = event.getY() < quickScaleLastPoint.y;
            quickScaleLastPoint.set(0, event.getY());
            // Example: last distance 100 and now 110 give |1 - 1.1| * 0.5 = 0.05, above 0.03, so
            // the scale is multiplied by 1.05 when moving down or 0.95 when moving up; smaller
            // steps are ignored until the first one passes.
            float ratio = Math.abs(1 - dist / quickScaleLastDistance) * 0.5f;
            if (ratio > 0.03f || quickScaleMoved) {
                quickScaleMoved = true;
                float newScale = clampScale(scale * (out ? 1 - ratio : 1 + ratio));
                zoomAround(newScale, quickScaleSourceCenter, quickScaleCenter);
                quickScaleLastDistance = dist;
            }
            cancelLongPress2();
            invalidate();
            return true;
        }
        if (pointers >= 2 && isZooming) {
            // Scale follows the ratio of finger distances to the start distance: from 200 to 300
            // pixels at scaleStart 1 gives 1.5, then clamped.
            float newScale = clampScale(scaleStart * distance(event) / pinchDistanceStart);
            // The picture point that was under the starting midpoint, taken from the start values,
            // stays under the current midpoint, so moving both fingers also pans.
            PointF sCenter = new PointF((pinchCenterStart.x - viewTranslateStart.x) / scaleStart,
                    (pinchCenterStart.y - viewTranslateStart.y) / scaleStart);
            PointF vCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            zoomAround(newScale, sCenter, vCenter);
            invalidate();
            return true;
        }
        if (pointers == 1 && !isZooming) {
            // Offsets are from the down point and applied to viewTranslateStart, so each move sets
            // the position absolutely rather than adding a step.
            float dx = event.getX() - pinchCenterStart.x;
            float dy = event.getY() - pinchCenterStart.y;
            if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                cancelLongPress2();
            }
            if (!panEnabled) {
                return true;
            }
            float oldX = viewTranslate.x;
            viewTranslate.set(viewTranslateStart.x + dx, viewTranslateStart.y + dy);
            fitToBounds(viewTranslate, scale);
            // A horizontal drag that the picture cannot follow any more goes to the pager.
            boolean atEdge = Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop
                    && Math.abs(viewTranslate.x - oldX) < 1 && viewTranslate.x != viewTranslateStart.x + dx;
            // The parent may intercept at the edge or at the fitted scale; otherwise the pan keeps
            // the touches.
            requestDisallowParentIntercept(!atEdge && scale > minScale);
            invalidate();
        }
        return true;
    }

    /** Sets the scale and moves the picture so that sCenter lies under vCenter. */
    private void zoomAround(float newScale, PointF sCenter, PointF vCenter) {
        scale = newScale;
        // Example: sCenter (1080, 720), vCenter (540, 960) and scale 1 give (-540, 240) before
        // bounding.
        viewTranslate.set(vCenter.x - sCenter.x * scale, vCenter.y - sCenter.y * scale);
        fitToBounds(viewTranslate, scale);
    }

    private static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // Never below 1, so the pinch ratio in onMove never divides by zero.
            return 1;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.max(1, (float) Math.sqrt(x * x + y * y));
    }

    private void cancelLongPress2() {
        // Only drops the pending message; a long press already delivered is not undone.
        handler.removeMessages(MESSAGE_LONG_CLICK);
    }

    private void requestDisallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An animated picture or a missing or recycled bitmap falls back to Drawee's own drawing.
        if (isDynamicBitmap || bitmap == null || bitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        // The view may have had no size when setImage ran; the fit is retried here, and nothing is
        // drawn until it succeeds.
        if (!isReady) {
            fitImage();
            if (!isReady) {
                return;
            }
        }
        if (anim != null) {
            // Stepped before drawing, so this frame shows the animation's current state.
            stepAnimation();
        }
        if (tiling) {
            int sWidth = bitmap.getWidth();
            int sHeight = bitmap.getHeight();
            // Example: a 2500-wide picture gives tiles starting at 0, 1024 and 2048, the last one
            // 452 wide.
            for (int top = 0; top < sHeight; top += TILE_SIZE) {
                for (int left = 0; left < sWidth; left += TILE_SIZE) {
                    srcRect.set(left, top, Math.min(sWidth, left + TILE_SIZE), Math.min(sHeight, top + TILE_SIZE));
                    dstRect.set(viewTranslate.x + srcRect.left * scale, viewTranslate.y + srcRect.top * scale,
                            viewTranslate.x + srcRect.right * scale, viewTranslate.y + srcRect.bottom * scale);
                    // Tiles wholly outside the view are skipped.
                    if (dstRect.right >= 0 && dstRect.bottom >= 0 && dstRect.left <= getWidth()
                            && dstRect.top <= getHeight()) {
                        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
                    }
                }
            }
        } else {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(viewTranslate.x, viewTranslate.y, viewTranslate.x + bitmap.getWidth() * scale,
                    viewTranslate.y + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        }
        if (!displayedNotified) {
            displayedNotified = true;
            if (imageEventListener != null) {
                imageEventListener.onImageDisplayed();
            }
        }
        // Keeps requesting frames until stepAnimation clears the animation.
        if (anim != null) {
            invalidate();
        }
    }

    private void stepAnimation() {
        // Elapsed time is capped so t ends at exactly 1, where both easings give 1 and the
        // animation lands on its end values.
        long elapsed = Math.min(anim.duration, SystemClock.uptimeMillis() - anim.time);
        float t = elapsed / (float) anim.duration;
        float eased = anim.easing == 2 ? easeInOut(t) : easeOut(t);
        scale = anim.scaleStart + (anim.scaleEnd - anim.scaleStart) * eased;
        viewTranslate.set(anim.translateStart.x + (anim.translateEnd.x - anim.translateStart.x) * eased,
                anim.translateStart.y + (anim.translateEnd.y - anim.translateStart.y) * eased);
        if (elapsed >= anim.duration) {
            anim = null;
        }
    }

    private static float easeOut(float t) {
        // Example: t 0.5 gives 0.75.
        return -t * (t - 2);
    }

    private static float easeInOut(float t) {
        // Example: t 0.25 gives 0.125 and t 0.75 gives 0.875.
        t *= 2;
        if (t < 1) {
            return t * t / 2;
        }
        t -= 1;
        return -(t * (t - 2) - 1) / 2;
    }

    /** One running zoom or pan animation. */
    private static class Anim {
        float scaleStart;
        float scaleEnd;
        PointF translateStart;
        PointF translateEnd;
        long time;
        long duration = ANIMATION_DURATION;
        /**
         * 2 eases in and out; any other value eases out.
         */
        int easing = 2;
        boolean interruptible = true;
    }

    /** Builds an animation that brings a picture point to the view's centre, optionally at a new scale. */
    public final class AnimationBuilder {
        private final float targetScale;
        private final PointF targetSourceCenter;
        private int easing = 2;
        private boolean interruptible = true;

        public AnimationBuilder(PointF sCenter) {
            // Keeps the current scale and only moves the target point to the centre.
            this(scale, sCenter);
        }

        public AnimationBuilder(float scale, PointF sCenter) {
            this.targetScale = scale;
            this.targetSourceCenter = sCenter;
        }

        /** 1 eases out, 2 eases in and out. */
        public AnimationBuilder withEasing(int easing) {
            this.easing = easing;
            return this;
        }

        /** Whether a touch may stop the animation. */
        public AnimationBuilder withInterruptible(boolean interruptible) {
            this.interruptible = interruptible;
            return this;
        }

        public void start() {
            // Does nothing before the picture is placed or without a target point.
            if (!isReady || viewTranslate == null || targetSourceCenter == null) {
                return;
            }
            Anim a = new Anim();
            a.scaleStart = scale;
            a.scaleEnd = clampScale(targetScale);
            a.translateStart = new PointF(viewTranslate.x, viewTranslate.y);
            a.translateEnd = new PointF(getWidth() / 2f - targetSourceCenter.x * a.scaleEnd,
                    getHeight() / 2f - targetSourceCenter.y * a.scaleEnd);
            // Bounding can stop a point near the picture's edge short of the centre.
            fitToBounds(a.translateEnd, a.scaleEnd);
            // Start time for stepAnimation, on the uptime clock that it also reads.
            a.time = SystemClock.uptimeMillis();
            a.easing = easing;
            a.interruptible = interruptible;
            anim = a;
            invalidate();
        }
    }
}
