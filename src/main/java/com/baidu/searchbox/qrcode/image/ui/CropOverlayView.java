/*
 * Shows the crop window over a picture, keeping its four sides in the Edge enum constants, so this
 * state is shared by every instance. setBitmapRect hands in the picture bounds: the first
 * non-empty bounds, or those after resetCropOverlayView, place the window through initCropWindow,
 * and later bounds only pull it back inside through keepInside. A touch picks a Handle through
 * HandleUtil, each move lets that Handle rewrite the Edges, and every change reaches the listener
 * through notifyChanged. onDraw reads the Edges and draws nothing until a window has been placed.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.qrcode.image.ui.edge.Edge;
import com.baidu.searchbox.qrcode.image.ui.handle.Handle;
import com.baidu.searchbox.qrcode.image.util.HandleUtil;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * The crop window drawn over the picture: the part outside it is dimmed, its border, corner marks
 * and optional thirds guidelines are drawn, and a finger drags a corner to resize it or its inside
 * to move it, within the shown picture. The window's sides are kept in Edge.
 */
public class CropOverlayView extends View {

    /** Told the crop window's new bounds after every change, so the picture can follow. */
    public interface OnCropWindowChangedListener {
        /**
         * The rectangle is built fresh on each call from the Edges, with its coordinates cut to
         * whole pixels.
         */
        void onCropWindowChanged(Rect realRect);
    }

    /** guidelines: never shown. */
    public static final int GUIDELINES_OFF = 0;
    /** guidelines: shown while the window is dragged. */
    public static final int GUIDELINES_ON_TOUCH = 1;
    /** guidelines: always shown. */
    public static final int GUIDELINES_ON = 2;

    /**
     * All four paints are set up once in the constructor and reused on every draw.
     */
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    /**
     * The limits for every drag and for the starting window; while it is empty, no window is
     * placed.
     */
    private final Rect bitmapRect = new Rect();
    /**
     * When this is empty, onDraw dims the whole view instead.
     */
    private final Rect backgroundWindowRect = new Rect();
    private Rect defaultRect;

    private int guidelines;
    private boolean fixedAspectRatio;
    /**
     * Read only by initCropWindow; dragging follows fixedAspectRatio alone.
     */
    private boolean initFixAspectRatio;
    /**
     * Both setters ignore values of zero or less, so targetAspectRatio never divides by zero.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean drawCorner = true;

    /**
     * These sizes are in pixels, converted from dp once at construction.
     */
    private final int cropCornerSize;
    private final float cornerThickness;
    private final float targetRadius;
    private final float minCropWindowSize;

    /**
     * Null while no drag is in progress; onDraw also uses it to decide whether touch-only
     * guidelines appear.
     */
    private Handle pressedHandle;
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Until this is true, touches are refused and nothing is drawn.
     */
    private boolean windowInitialized;

    private OnCropWindowChangedListener listener;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropCornerSize = (int) dp(20);
        cornerThickness = dp(3);
        targetRadius = HandleUtil.getTargetRadius(context);
        int minSizeId = ResUtils.getDimenResId(context, "edit_image_crop_window_min_size");
        // A resource id of 0 means the dimension is absent, so 40dp is used instead.
        minCropWindowSize = minSizeId != 0 ? context.getResources().getDimensionPixelSize(minSizeId) : dp(40);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(cornerThickness);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(dp(0.5f));
        backgroundPaint.setColor(0xB0000000);
    }

    private float dp(float value) {
        // Scales by the display density; at density 2, for example, dp(20) gives 40 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnCropWindowChangedListener(OnCropWindowChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the values and neither redraws nor moves the window, so it belongs before
     * the first picture bounds arrive.
     */
    public void setInitialAttributeValues(int guidelines, boolean fixedAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        this.fixedAspectRatio = fixedAspectRatio;
        if (aspectRatioX > 0) {
            this.aspectRatioX = aspectRatioX;
        }
        if (aspectRatioY > 0) {
            this.aspectRatioY = aspectRatioY;
        }
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        // The window is placed again so that it takes on or drops the ratio shape at once.
        resetCropOverlayView();
    }

    /** Whether the first crop window takes the aspect ratio, even when dragging is then free. */
    public void setInitFixAspectRatio(boolean initFixAspectRatio) {
        this.initFixAspectRatio = initFixAspectRatio;
    }

    public void setAspectRatioX(int aspectRatioX) {
        if (aspectRatioX > 0) {
            this.aspectRatioX = aspectRatioX;
            // A free window keeps its place when the ratio changes; only a fixed-ratio window is
            // placed again.
            resetIfFixed();
        }
    }

    public void setAspectRatioY(int aspectRatioY) {
        if (aspectRatioY > 0) {
            this.aspectRatioY = aspectRatioY;
            resetIfFixed();
        }
    }

    private void resetIfFixed() {
        if (fixedAspectRatio) {
            resetCropOverlayView();
        }
    }

    /** Whether the corner marks are drawn. */
    public void setDrawCornerFlag(boolean drawCorner) {
        this.drawCorner = drawCorner;
        invalidate();
    }

    /** The corner marks' length; the picture is inset by half of it so they stay on it. */
    public int getCropCornerSize() {
        return cropCornerSize;
    }

    /** The area that is dimmed outside the crop window (the space between the bars). */
    public void setBackgroundWindowRect(Rect rect) {
        backgroundWindowRect.set(rect);
    }

    /** The window to start with, in view pixels; null starts with the whole picture. */
    public void setDefaultRect(Rect rect) {
        // Copies the rectangle, so later changes to the caller's Rect do not move the start
        // window.
        defaultRect = rect == null ? null : new Rect(rect);
    }

    /** The shown picture's bounds; the crop window starts afresh on a new picture. */
    public void setBitmapRect(Rect rect) {
        setBitmapRect(rect, true);
    }

    /**
     * The shown picture's bounds. With reset false (the picture was dragged) the window keeps its
     * place and is only pulled back inside the new bounds.
     */
    public void setBitmapRect(Rect rect, boolean reset) {
        bitmapRect.set(rect);
        // Empty bounds are stored but leave windowInitialized as it was, so touch and drawing stay
        // off until real bounds come in.
        if (rect.isEmpty()) {
            return;
        }
        // Once a window exists, even reset bounds only pull it inside; only resetCropOverlayView
        // places it afresh.
        if (reset && !windowInitialized) {
            initCropWindow();
        } else {
            keepInside();
        }
        invalidate();
    }

    /** Starts the crop window afresh when the next picture bounds arrive. */
    public void resetCropOverlayView() {
        windowInitialized = false;
        // With no picture yet, the window stays unplaced and the next setBitmapRect places it.
        if (!bitmapRect.isEmpty()) {
            initCropWindow();
        }
        invalidate();
    }

    private float targetAspectRatio() {
        return (float) aspectRatioX / (float) aspectRatioY;
    }

    private void initCropWindow() {
        // The default rectangle is clipped to the picture side by side; an empty default falls
        // back to the whole picture.
        Rect start = defaultRect != null && !defaultRect.isEmpty() ? defaultRect : bitmapRect;
        Edge.LEFT.setCoordinate(Math.max(start.left, bitmapRect.left));
        Edge.TOP.setCoordinate(Math.max(start.top, bitmapRect.top));
        Edge.RIGHT.setCoordinate(Math.min(start.right, bitmapRect.right));
        Edge.BOTTOM.setCoordinate(Math.min(start.bottom, bitmapRect.bottom));
        // Ratio fitting needs defaultRect to be null; an empty non-null default starts from the
        // picture but is not fitted.
        if ((fixedAspectRatio || initFixAspectRatio) && defaultRect == null) {
            // The largest window of the ratio, centred on the picture.
            float ratio = targetAspectRatio();
            float width = Edge.getWidth();
            float height = Edge.getHeight();
            // For example, an 800x600 window at left 0 with ratio 1 is too wide, so newWidth is
            // 600, the centre is 400 and the sides become 100 and 700.
            if (width / height > ratio) {
                float newWidth = height * ratio;
                float centerX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2;
                Edge.LEFT.setCoordinate(centerX - newWidth / 2);
                Edge.RIGHT.setCoordinate(centerX + newWidth / 2);
            } else {
                // For example, a 600x800 window at top 0 with ratio 1 gives newHeight 600 around a
                // centre of 400, so the top and bottom become 100 and 700.
                float newHeight = width / ratio;
                float centerY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
                Edge.TOP.setCoordinate(centerY - newHeight / 2);
                Edge.BOTTOM.setCoordinate(centerY + newHeight / 2);
            }
        }
        windowInitialized = true;
        notifyChanged();
    }

    /** Pulls the window inside bitmapRect, moving it first and shrinking it only when too big. */
    private void keepInside() {
        if (!windowInitialized) {
            initCropWindow();
            return;
        }
        // Each axis is done on its own: a low side beyond the picture is snapped and the high side
        // is shifted by the same distance, and then the high side is treated the same way. The low
        // side is snapped again only when the window is wider than the picture. For example, on a
        // picture from 0 to 500, a window from 450 to 650 moves to 300 to 500, and one from 0 to
        // 600 ends at 0 to 500.
        for (Edge[] pair : new Edge[][] {{Edge.LEFT, Edge.RIGHT}, {Edge.TOP, Edge.BOTTOM}}) {
            if (pair[0].isOutsideMargin(bitmapRect, minCropWindowSize)) {
                pair[1].offset(pair[0].snapToRect(bitmapRect));
            }
            if (pair[1].isOutsideMargin(bitmapRect, minCropWindowSize)) {
                pair[0].offset(pair[1].snapToRect(bitmapRect));
                if (pair[0].isOutsideMargin(bitmapRect, minCropWindowSize)) {
                    pair[0].snapToRect(bitmapRect);
                }
            }
        }
        notifyChanged();
    }

    private Rect currentRect() {
        // Casting truncates toward zero, so 10.7 becomes 10.
        return new Rect((int) Edge.LEFT.getCoordinate(), (int) Edge.TOP.getCoordinate(),
                (int) Edge.RIGHT.getCoordinate(), (int) Edge.BOTTOM.getCoordinate());
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onCropWindowChanged(currentRect());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here on ACTION_DOWN leaves the rest of the gesture to other views.
        if (!isEnabled() || !windowInitialized) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A null result means the touch missed every handle, and the gesture is then not
                // taken.
                pressedHandle = HandleUtil.getPressedHandle(x, y, Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                        Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), targetRadius);
                if (pressedHandle == Handle.CENTER) {
                    // The window's centre keeps its distance to the finger while it moves.
                    touchOffsetX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2 - x;
                    touchOffsetY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2 - y;
                } else {
                    // Corners follow the finger point itself.
                    touchOffsetX = 0;
                    touchOffsetY = 0;
                }
                invalidate();
                return pressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                x += touchOffsetX;
                y += touchOffsetY;
                // With a fixed ratio, moves go through the Handle's ratio-keeping path.
                if (fixedAspectRatio) {
                    pressedHandle.updateCropWindow(x, y, targetAspectRatio(), bitmapRect, minCropWindowSize);
                } else {
                    pressedHandle.updateCropWindow(x, y, bitmapRect, minCropWindowSize);
                }
                notifyChanged();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the handle hides touch-only guidelines on the redraw that follows.
                boolean handled = pressedHandle != null;
                pressedHandle = null;
                invalidate();
                return handled;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!windowInitialized) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The strips above and below span the full width, and the side strips cover only the
        // window's height, so no area is dimmed twice.
        Rect bg = backgroundWindowRect.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : backgroundWindowRect;
        canvas.drawRect(bg.left, bg.top, bg.right, top, backgroundPaint);
        canvas.drawRect(bg.left, bottom, bg.right, bg.bottom, backgroundPaint);
        canvas.drawRect(bg.left, top, left, bottom, backgroundPaint);
        canvas.drawRect(right, top, bg.right, bottom, backgroundPaint);
        // The lines split the window into thirds; with a width of 300, for example, the vertical
        // lines fall at left + 100 and left + 200.
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && pressedHandle != null)) {
            float thirdWidth = (right - left) / 3;
            float thirdHeight = (bottom - top) / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, guidelinePaint);
                canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, guidelinePaint);
            }
        }
        canvas.drawRect(left, top, right, bottom, borderPaint);
        if (drawCorner) {
            // Each mark is pushed out by half its stroke so that the thick line sits just outside
            // the border.
            float half = cornerThickness / 2;
            float length = cropCornerSize;
            drawCorner(canvas, left - half, top - half, length, length);
            drawCorner(canvas, right + half, top - half, -length, length);
            drawCorner(canvas, left - half, bottom + half, length, -length);
            drawCorner(canvas, right + half, bottom + half, -length, -length);
        }
    }

    /**
     * Draws two lines from (x, y); the signs of dx and dy make them run along the window's sides
     * away from the corner.
     */
    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }
}
