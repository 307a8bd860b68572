package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Lays out, draws and dispatches touches to its only child rotated by the
 * angle set in the child's layout params.
 */
public class RotateLayout extends ViewGroup implements RotateObserver{

    /**
     * Set in onLayout to rotate by -rotation about the center, then reused to map touches into the
     * child's unrotated frame.
     */
    private final Matrix rotateMatrix = new Matrix();
    private final Rect viewRectRotated = new Rect();
    private final RectF viewBounds = new RectF();
    private final RectF rotatedBounds = new RectF();
    private final float[] touchPoints = new float[2];
    private final float[] mappedTouchPoints = new float[2];

    private boolean layoutDirty = true;// is this layout dirty?
    private int rotation;// view rotation degree

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Guarantees the casts in onMeasure and onRotationChanged; other params are converted
        // through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In addition to drawing all children, we also rotate the canvas here
        // which results in rotating all the child views as well.
        canvas.save();
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        // The canvas turns by the positive angle while the child was laid out in the rect turned
        // by the negative angle, so the two cancel and the child fills this view.
        canvas.rotate(rotation, cx, cy);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchPoints[0] = event.getX();
        touchPoints[1] = event.getY();
        // Maps the touch by -rotation into child coordinates, the inverse of the canvas rotation
        // in dispatchDraw.
        rotateMatrix.mapPoints(mappedTouchPoints, touchPoints);
        event.setLocation(mappedTouchPoints[0], mappedTouchPoints[1]);
        boolean result = super.dispatchTouchEvent(event);
        // Make sure we set the location back to its original value
        event.setLocation(touchPoints[0], touchPoints[1]);
        return result;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * get the only child of rotatelayout
     * @return child of rotate layout
     */
    public View getView() {
        // Only the first child is measured, laid out and rotated.
        return getChildAt(0);
    }

    public Rect getViewRectRotated() {
        // Returns the live rect, not a copy; changing it moves the child at the next layout.
        return viewRectRotated;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // The child's dirty rect is in unrotated coordinates, so the whole layout is redrawn to
        // cover the rotated area.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    // Animation can always be used.
    @Override
    public boolean needAnimation() {
        return true;
    }

    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        // Recomputed after onMeasure saw the angle change or the bounds changed. Example: a 200x100
        // layout at 90 degrees gives the child rect (50,-50,150,150), 100 wide and 200 tall.
        if (layoutDirty || change) {
            RectF boundsF = viewBounds;
            RectF dstF = rotatedBounds;
            boundsF.set(0, 0, right - left, bottom - top);
            rotateMatrix.setRotate(-rotation, boundsF.centerX(), boundsF
                    .centerY());
            rotateMatrix.mapRect(dstF, boundsF);
            dstF.round(viewRectRotated);
            layoutDirty = false;
        }
        View v = getView();
        if (v != null) {
            v.layout(viewRectRotated.left, viewRectRotated.top,
                    viewRectRotated.right, viewRectRotated.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View v = getView();
        if (v != null) {
            // This class should have one and only one child
            LayoutParams p = (LayoutParams) v.getLayoutParams();
            if (rotation != p.angle) {
                rotation = p.angle;
                layoutDirty = true;
            }
            // Also true for -90 and -270; the specs are swapped so the child is measured in its
            // rotated frame.
            if (Math.abs(rotation % 180) == 90) { // rotated 90 or 270 degree
                measureChild(v, heightMeasureSpec, widthMeasureSpec); // use my heightspec
                // for child
                // widthspec
                setMeasuredDimension(
                        resolveSize(v.getMeasuredHeight(), widthMeasureSpec),
                        resolveSize(v.getMeasuredWidth(), heightMeasureSpec));
            } else {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(
                        resolveSize(v.getMeasuredWidth(), widthMeasureSpec),
                        resolveSize(v.getMeasuredHeight(), heightMeasureSpec));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onRotationChanged(int rotation) {
        View v = getView();
        // Requires a child, since getView returns null without one. requestLayout leads to
        // onMeasure, which picks up the new angle and marks the layout dirty.
        LayoutParams p = (LayoutParams) v.getLayoutParams();
        p.angle = rotation;
        requestLayout();
    }

    /**
     * LayoutParams associated with {@link RotateLayout}.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Rotation angle of the child in degrees.
         */
        public int angle;

        /**
         * Creates a new set of layout parameters with the specified width and
         * height.
         *
         * @param width the width, either {@link #WRAP_CONTENT},
         *        {@link #MATCH_PARENT}, or a fixed size in pixels
         * @param height the height, either {@link #WRAP_CONTENT},
         *        {@link #MATCH_PARENT}, or a fixed size in pixels
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copy constructor. Clones the width and height of the source.
         *
         * @param source The layout params to copy from.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            // Copies only width and height; angle starts at 0 even when the source is a
            // RotateLayout.LayoutParams.
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            // angle is not read from attrs and stays 0 until set in code.
            super(c, attrs);
        }
    }
}
