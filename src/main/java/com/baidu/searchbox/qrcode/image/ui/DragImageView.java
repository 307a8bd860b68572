/*
 * Shows an image that the user can drag with one finger and pinch-scale with two, kept positioned
 * relative to a crop window rectangle. onTouchEvent sends each gesture to beginDrag, beginZoom or
 * handleMove, which share the mode, mLastPoint and mCurrentPoint state. moveFrame and setScale
 * build a target frame in the mFrame* fields from the current bounds and apply it through layout
 * or setFrame, and every setFrame call is reported to the layout listener. The parent size, bar
 * heights and crop rect come from setters, and the size limits read them as they stand when a
 * gesture runs. rotate plays a 90 degree turn about the parent's centre and hands the turned
 * corners to SnapshotRotateListener.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.baidu.searchbox.qrcode.image.util.HandleUtil;
import com.baidu.searchbox.qrcode.ui.BarcodeView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DragImageView extends ImageView {
    static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    /**
     * Called from setFrame on every frame update, whether or not the bounds changed, with the new
     * edges.
     */
    public static interface OnDragViewLayoutChangedListener {
        public void onLayoutChanged(boolean changed, int l, int t, int r, int b);
    }

    /**
     * Gesture state: ACTION_MOVE events are ignored while it is NONE.
     */
    enum MODE {
        NONE, DRAG, ZOOM
    }

    private OnDragViewLayoutChangedListener mOnDragViewLayoutChangedListener;

    private RotateAnimation mRotateAnimation;
    /**
     * Previous touch position (the single finger in DRAG, the two-finger midpoint in ZOOM); each
     * move step is the difference from mCurrentPoint to this point.
     */
    private PointF mLastPoint = new PointF();
    private PointF mCurrentPoint = new PointF();
    private MODE mode = MODE.NONE;

    /**
     * Both bar heights are taken off mParentHeight to get the height that the 90% size limit in
     * moveFrame and setScale is based on.
     */
    private int mBarHeightTop;
    private int mBarHeightBottom;
    private int mParentHeight;
    private int mParentWidth;

    /**
     * Filled by setImageBitmap; growth in setScale stops once the view is wider than mMaxWidth,
     * five times the bitmap width.
     */
    private int mImageWidth; // without any zoom
    private int mImageHeight; // without any zoom
    private int mMaxWidth; // maximum width I support
    private int mMaxHeight; // maximum height I support
    private int mHalfWidth;
    private int mHalfHeight;
    // hotspot for touchevent
    private int mTargetRadius;

    /**
     * Finger spacing when the last scale step was applied; new spacing divided by this gives the
     * scale factor.
     */
    private float mOldDistance;
    private float mNewDistance;
    private float mScaleFactor;

    // whether max size is exceeded
    private boolean mHeightExceeded = false;
    private boolean mWidthExceeded = false;

    /**
     * Compared directly with the frame edges from getLeft()/getRight() etc.; while it is null,
     * clamping, the crop-based offsets and hotspot drags are all skipped.
     */
    private Rect mCropWindowRect;

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Margin added around the crop window in isTouchInHotspot; only this constructor sets it,
        // so the one-argument constructor leaves it at 0.
        mTargetRadius = (int) Math.floor(HandleUtil.getTargetRadius(getContext()));
    }

    public DragImageView(Context context) {
        super(context);
    }

    /**
     * layout() goes through setFrame, so the listener also hears about moves.
     */
    private void layoutAt(int l, int t, int r, int b) {

        layout(l, t, r, b);
    }

    /**
     * Working frame built by updateFrameSize, moveFrame and setScale before it is clamped and
     * applied.
     */
    int mFrameLeft;
    int mFrameTop;
    int mFrameRight;
    int mFrameBottom;

    /**
     * Widens the frame given by the two corners on every side so it is not smaller than the crop
     * window, keeping its aspect ratio, then clamps it; the result is only stored, not laid out.
     */
    void updateFrameSize(Point lPoint, Point rPoint) {

        int width = rPoint.x - lPoint.x;
        int height = rPoint.y - lPoint.y;

        int offsetX = 0;
        int offsetY = 0;

        if (DEBUG) {
            Log.d("DragImageView", "new width = " + width + ", newHeight = " + height);
        }

        if (mCropWindowRect != null) {
            int cropRectW = mCropWindowRect.right - mCropWindowRect.left;
            int cropRectH = mCropWindowRect.bottom - mCropWindowRect.top;
            // Example: crop 200x100, corners (0,0) and (100,100), current view width 100: offsetX
            // = (200-100)/2.0+0.5 = 50, offsetY stays 0, so the frame becomes (-50,-50)-(150,150)
            // before clamping.
            if (width < cropRectW) {
                offsetX = (int) ((cropRectW - getWidth()) / 2.0 + 0.5);
            }

            if (height < cropRectH) {
                offsetY = (int) ((getHeight() - cropRectH) / 2.0 + 0.5);
                // Turns the vertical shortfall into a horizontal amount via width/height so that
                // it can be compared with offsetX.
                offsetY = (int) ((float)offsetY * width / height);
            }

            // The larger offset wins and offsetY is derived from it so that both axes grow in
            // proportion.
            offsetX = (offsetX > offsetY ? offsetX : offsetY);
            offsetY = (int) ((float)offsetX * height / width + 0.5f);
            if (offsetX == 0) {
                offsetY = 0;
            }
        }

        mFrameLeft = lPoint.x - offsetX;
        mFrameTop = lPoint.y - offsetY;
        mFrameRight = rPoint.x + offsetX;
        mFrameBottom = rPoint.y + offsetY;

        clampFrame();
    }

    /**
     * Averages pointers 0 and 1, so the event must carry at least two pointers.
     */
    private void setMidpoint(PointF p, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        p.set(x / 2, y / 2);
    }

    /**
     * Shifts the frame without resizing it so that it covers the crop window. Example: crop
     * 100..300, frame 120..420 moves to 100..400. A frame narrower than the crop window cannot
     * satisfy both checks: 150..250 becomes 100..200 and then 200..300, so the right and bottom
     * checks apply last.
     */
    private void clampFrame() {
        if (mCropWindowRect != null) {
            if (mFrameLeft > mCropWindowRect.left) {
                mFrameRight = mFrameRight - (mFrameLeft - mCropWindowRect.left);
                mFrameLeft = mCropWindowRect.left;
            }

            if (mFrameRight < mCropWindowRect.right) {
                mFrameLeft = mFrameLeft + (mCropWindowRect.right - mFrameRight);
                mFrameRight = mCropWindowRect.right;
            }

            if (mFrameTop > mCropWindowRect.top) {
                mFrameBottom = mFrameBottom - (mFrameTop - mCropWindowRect.top);
                mFrameTop = mCropWindowRect.top;
            }

            if (mFrameBottom < mCropWindowRect.bottom) {
                mFrameTop = mFrameTop + (mCropWindowRect.bottom - mFrameBottom);
                mFrameBottom = mCropWindowRect.bottom;
            }
        }
    }

    // returns true when the touch lies outside the hotspot around the crop window
    private boolean isTouchInHotspot(MotionEvent event) {
        // Example: crop (100,100)-(300,300) with radius 20 gives an inclusive hotspot of 80..320
        // on both axes, so a touch at (50,200) returns true and starts a drag. With no crop rect
        // it returns false and no drag begins.
        if (mCropWindowRect != null) {
            if (DEBUG) {
                Log.d("DragImageView", "event.x = " + event.getX() + ", event.y = " + event.getY());
            }

            Point touchDownPoint = new Point();
            touchDownPoint.set((int) Math.floor(event.getX()), (int) Math.floor(event.getY()));

            Rect hotspotRect = new Rect();
            hotspotRect.left = mCropWindowRect.left - mTargetRadius;
            hotspotRect.top = mCropWindowRect.top - mTargetRadius;
            hotspotRect.right = mCropWindowRect.right + mTargetRadius;
            hotspotRect.bottom = mCropWindowRect.bottom + mTargetRadius;

            if (DEBUG) {
                Log.d("DragImageView", "touchDownPoint.x = " + touchDownPoint.x + ", touchDownPoint.y = "
                        + touchDownPoint.y);
                Log.d("DragImageView", "hotspotRect left = " + hotspotRect.left + ", right = " + hotspotRect.right
                        + ", top = " + hotspotRect.top + ", bottom = " + hotspotRect.bottom);
            }

            boolean isInX = (touchDownPoint.x >= hotspotRect.left
                    && touchDownPoint.x <= hotspotRect.right);
            boolean isInY = (touchDownPoint.y >= hotspotRect.top
                    && touchDownPoint.y <= hotspotRect.bottom);

            return !(isInX && isInY);
        }
        return false;
    }

    /**
     * Replaces the drawable through ImageView's private mDrawable field and updateDrawable method,
     * clearing mUri and mResource, then calls only invalidate(). The fields are looked up on the
     * direct superclass of the runtime class, which is ImageView only when the object is exactly a
     * DragImageView.
     */
    final void setImageDrawableNoMeasure(Drawable drawable) {
        Class currentClass = getClass();
        Class sClass = currentClass.getSuperclass();

        if (DEBUG) {
            Log.d("DragImageView", "super class = " + sClass.toString());
        }
        Field[] declaredFields = sClass.getDeclaredFields();
        Field mDrawableField = null;
        Field mResourceField = null;
        Field mUriField = null;
        for (Field f : declaredFields) {
            if (f.getName().equals("mResource")) {
                mResourceField = f;
            }

            if (f.getName().equals("mUri")) {
                mUriField = f;
            }

            if (f.getName().equals("mDrawable")) {
                mDrawableField = f;
            }
        }

        try {
            mDrawableField.setAccessible(true);

            // Does nothing unless the field's type is Drawable and the new drawable differs from
            // the current one.
            if (mDrawableField.getType() == Drawable.class) {
                Drawable oldDrawable = (Drawable) mDrawableField.get(this);
                if (oldDrawable != drawable) {
                    if (mUriField != null) {
                        mUriField.setAccessible(true);
                        mUriField.set(this, null);
                        mUriField.setAccessible(false);
                    }
                    if (mResourceField != null) {
                        mResourceField.setAccessible(true);
                        mResourceField.set(this, 0);
                        mResourceField.setAccessible(false);
                    }

                    Method method = sClass.getDeclaredMethod("updateDrawable", Drawable.class);
                    method.setAccessible(true);
                    method.invoke(this, drawable);
                    invalidate();
                }
            }

        } catch (IllegalAccessException | IllegalArgumentException | NoSuchMethodException
                | InvocationTargetException e) {
            // On any listed reflection failure the public setter is used instead.
            e.printStackTrace();
            setImageDrawable(drawable);
        }
    }

    /**
     * Shifts all four edges by the finger movement, clamps the result to the crop window and lays
     * it out. Example: parent 600x1000 with bars of 100 and 100 gives limits of 540 wide and 720
     * high, so a view 560 wide can be moved while a 500x600 one stays put.
     */
    void moveFrame() {
        int dx;
        int dy;

        // Truncated toward zero; since the callers move mLastPoint to the current point afterward,
        // fractional movement is dropped rather than carried forward.
        dx = (int) (mCurrentPoint.x - mLastPoint.x);
        dy = (int) (mCurrentPoint.y - mLastPoint.y);

        int newLeft = getLeft() + dx;
        int newRight = getRight() + dx;
        int newTop = getTop() + dy;
        int newBottom = getBottom() + dy;

        int barHeight = mParentHeight - mBarHeightTop - mBarHeightBottom;
        int baropsWidth = mParentWidth;

        int maxHeight = (int) Math.floor(barHeight * 0.9f);
        int maxWidth = (int) Math.floor(baropsWidth * 0.9f);

        // only move when the view reaches the usable size in at least one direction
        if ((getWidth() >= maxWidth) || (getHeight() >= maxHeight)) {
            mFrameLeft = newLeft;
            mFrameTop = newTop;
            mFrameRight = newRight;
            mFrameBottom = newBottom;

            clampFrame();

            layoutAt(mFrameLeft, mFrameTop, mFrameRight, mFrameBottom);
        }
    }

    // start moving
    void beginDrag(MotionEvent event) {
        // Records the start point and enters DRAG only when isTouchInHotspot returns true.
        if (isTouchInHotspot(event)) {
            mLastPoint.set(event.getX(), event.getY());
            mode = MODE.DRAG;
        }
    }

    /**
     * Enters ZOOM only when exactly two pointers are down, storing the starting spacing and the
     * midpoint as the reference for the next move.
     */
    void beginZoom(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            mOldDistance = getFingerSpacing(event);
            // now set the manipulation to the midpoint of the two events
            setMidpoint(mLastPoint, event);

        }
    }

    /**
     * In DRAG, pans by the finger's movement. In ZOOM, it scales and also pans by how far the
     * midpoint moved. Nothing happens in NONE.
     */
    void handleMove(MotionEvent event) {
        if (mode == MODE.DRAG) {
            // if drag is requested
            mCurrentPoint.set(event.getX(), event.getY());
            moveFrame();
            mLastPoint.x = mCurrentPoint.x;
            mLastPoint.y = mCurrentPoint.y;
        } else if (mode == MODE.ZOOM) {
            // pinch zooming
            mNewDistance = getFingerSpacing(event);

            // Spacing changes of 5 px or less are skipped without updating mOldDistance, so a slow
            // pinch builds up until it passes the threshold; example: 200 to 240 gives a factor of
            // 1.2.
            if (Math.abs(mNewDistance - mOldDistance) > 5f) {
                mScaleFactor = mNewDistance / mOldDistance;
                setScale(mScaleFactor);
                mOldDistance = mNewDistance;
            }
            // also, move the damn thing
            setMidpoint(mCurrentPoint, event);
            moveFrame();
            mLastPoint.x = mCurrentPoint.x;
            mLastPoint.y = mCurrentPoint.y;
        }
    }

    /**
     * Draws the view at its current size into a new RGB_565 bitmap, which has no alpha channel.
     */
    public Bitmap createSnapShot() {
        Bitmap shot = Bitmap.createBitmap(getWidth(), this.getHeight(), Bitmap.Config.RGB_565);
        Canvas myCanvas = new Canvas();
        myCanvas.setBitmap(shot);
        draw(myCanvas);
        return shot;
    }

    /**
     * Straight-line distance between pointers 0 and 1.
     */
    float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DEBUG) {
            Log.d("DragImageView", "onMeasure");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DEBUG) {
            Log.d("DragImageView", "onTouchEvent action = " + event.getAction());
        }
        // ACTION_MASK removes the pointer index bits so the POINTER_DOWN/UP cases match. Returning
        // true keeps later events for this gesture coming here. Lifting either finger sets NONE,
        // so movement stops until a new ACTION_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // start dragging event
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                beginZoom(event);
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE.NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE.NONE;
                break;
        }

        return true;
    }

    /**
     * Maps both corners a quarter turn about the parent's centre using (x,y) to (cx+cy-y,
     * cy-cx+x). Example: centre (300,500), corners (100,200) and (300,400) become (600,300) and
     * (400,500). The listener gets (400,300) and (600,500), the smaller and larger corners of the
     * turned box. The animation's pivot is the centre expressed relative to the view's top-left.
     */
    public void rotate() {
        int width = getWidth();
        int height = getHeight();

        Point topLeft = new Point(getLeft(), getTop());
        Point bottomRight = new Point(getRight(), getBottom());

        Point center = new Point(mParentWidth / 2, mParentHeight / 2);

        Point newTopLeft = new Point();
        Point newBottomRight = new Point();

        newTopLeft.x = center.x + center.y - topLeft.y;
        newTopLeft.y = center.y - center.x + topLeft.x;
        newBottomRight.x = center.x + center.y - bottomRight.y;
        newBottomRight.y = center.y - center.x + bottomRight.x;

        Point newBottomLeft = new Point(newBottomRight.x, newTopLeft.y);
        Point newTopRight = new Point(newTopLeft.x, newBottomRight.y);

        mRotateAnimation = new RotateAnimation(0, 90, RotateAnimation.ABSOLUTE, center.x
                - topLeft.x, RotateAnimation.ABSOLUTE, center.y - topLeft.y);
        mRotateAnimation.setDuration(200);
        mRotateAnimation.setAnimationListener(new SnapshotRotateListener(this, newBottomLeft,
                newTopRight));

        startAnimation(mRotateAnimation);
    }

    /**
     * Stores the heights that are subtracted from the parent height for the size limits.
     */
    public void setBarHeight(int barHeightEx, int barHeightBottom) {
        mBarHeightTop = barHeightEx;
        mBarHeightBottom = barHeightBottom;
    }

    /**
     * Keeps the caller's Rect object itself, so later changes to it take effect on the next
     * calculation.
     */
    public void setCropWindowRect(Rect rect) {
        mCropWindowRect = rect;
    }

    /**
     * Runs for layout() and for the direct calls in setScale, and forwards every frame to the
     * listener.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (mOnDragViewLayoutChangedListener != null) {
            if (DEBUG) {
                Log.d("DragImageView", "onLayout mOnDragViewLayoutChangedListener");
            }
            mOnDragViewLayoutChangedListener.onLayoutChanged(changed, l, t, r, b);
        }

        return changed;
    }

    /**
     * Keeps the unscaled bitmap size; the growth cap is five times the width.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mImageWidth = bm.getWidth();
        mImageHeight = bm.getHeight();
        mMaxWidth = mImageWidth * 5;
        mMaxHeight = mImageHeight * 5;
        mHalfWidth = mImageWidth / 2;
        mHalfHeight = mImageHeight / 2;
    }

    public void setOnDragViewLayoutChangedListener(
            OnDragViewLayoutChangedListener onDragViewLayoutChangedListener) {
        this.mOnDragViewLayoutChangedListener = onDragViewLayoutChangedListener;
    }

    public void setParentHeight(int parentHeight) {
        mParentHeight = parentHeight;
    }

    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
    }

    /**
     * Resizes the view around its centre by a quarter of width*|1-factor| on each side. Example:
     * width 400 at factor 1.25 gives 25 per side, so 450. A factor of exactly 1, or growth once
     * the width is above mMaxWidth, changes nothing. Shrinking is limited by the crop window and
     * by the 90% area.
     */
    void setScale(float scaleFactor) {
        // we are physically, manipulate the rect
        int barHeight = mParentHeight - mBarHeightTop - mBarHeightBottom;
        int barWidth = mParentWidth;

        int maxHeight = (int) Math.floor(barHeight * 0.9f);
        int maxWidth = (int) Math.floor(barWidth * 0.9f);

        int currentWidth = getWidth();
        int currentHeight = getHeight();

        // assign rect
        mFrameLeft = getLeft();
        mFrameTop = getTop();
        mFrameRight = getRight();
        mFrameBottom = getBottom();

        // now scale it along the x-axis:
        // we create a running (diff-)factor
        int diffXFactor = (int) (getWidth() * Math.abs(1 - scaleFactor)) / 4;
        int diffYFactor = (int) (getHeight() * Math.abs(1 - scaleFactor)) / 4;

        // if we are not allowed to grow further, only allow shrinking
        if (scaleFactor > 1 && getWidth() <= mMaxWidth) {

            int newLeft = getLeft() - diffXFactor;
            int newTop = getTop() - diffYFactor;
            int newRight = getRight() + diffXFactor;
            int newBottom = getBottom() + diffYFactor;

            mFrameLeft = newLeft;
            mFrameTop = newTop;
            mFrameRight = newRight;
            mFrameBottom = newBottom;

            // do the scaling now
            setFrame(mFrameLeft, mFrameTop, mFrameRight, mFrameBottom);

            // y-direction
            if (mFrameBottom - mFrameTop >= maxHeight) {
                // maximum hit
                mHeightExceeded = true;
            } else {
                mHeightExceeded = false;
            }

            // x-direction
            if (mFrameRight - mFrameLeft >= maxWidth) {
                // maximum hit
                mWidthExceeded = true;
            } else {
                mWidthExceeded = false;
            }

        } else if (scaleFactor < 1) {

            if (!mWidthExceeded && mHeightExceeded) {
            }

            int newLeft = 0;
            int newTop = 0;
            int newRight = 0;
            int newBottom = 0;
            // A view ratio at or below the area ratio is treated as upright (vertical), otherwise
            // as wide (horizontal).
            float barRatio = (float)maxWidth / maxHeight;
            float rectRatio = (float)currentWidth / currentHeight;

            int insertX = diffXFactor;
            int insertY = diffYFactor;

            int rectWidth = 0;
            int rectHeight = 0;

            if (mCropWindowRect != null) {

                rectWidth = mCropWindowRect.right - mCropWindowRect.left;
                rectHeight = mCropWindowRect.bottom - mCropWindowRect.top;
                float cropRatio = (float)rectWidth / rectHeight;

                // When the view is proportionally wider than the crop window, height runs out
                // first. Example: view 400x300, crop 200x280, factor 0.75: diff 25/18, and 300-36
                // is below 280, so the inset becomes 10 vertically and floor(10*1.333)=13
                // horizontally, giving 374x280.
                if (rectRatio >= cropRatio) {
                    if (currentHeight - 2 * diffYFactor < rectHeight) {
                        insertY = (int) Math.floor((currentHeight - rectHeight) / 2.0f);
                        insertX = (int) Math.floor(insertY * rectRatio);

                        // If the ratio-scaled horizontal inset would be at least the normal one,
                        // both insets go back to the normal step.
                        if (insertX >= diffXFactor) {
                            insertX = diffXFactor;
                            insertY = diffYFactor;
                        }
                    }
                } else {
                    // Same as above with width as the limiting side; the vertical inset is derived
                    // by dividing by the view ratio.
                    if (currentWidth - 2 * diffXFactor < rectWidth) {
                        insertX = (int) Math.floor((currentWidth - rectWidth) / 2.0f);
                        insertY = (int) Math.floor(insertX / rectRatio);

                        if (insertX >= diffXFactor) {
                            insertX = diffXFactor;
                            insertY = diffYFactor;
                        }
                    }
                }
            }

            newLeft = getLeft() + insertX;
            newTop = getTop() + insertY;
            newRight = getRight() - insertX;
            newBottom = getBottom() - insertY;

            // If the shrunk size lies strictly between the crop size and the 90% limit, a second
            // inset of half the gap between the current size and the limit replaces it, but only
            // when that inset is smaller than the one already chosen.
            if (rectRatio <= barRatio) {
                // vertical graph
                int newHeight = newBottom - newTop;
                if (newHeight < maxHeight && newHeight > rectHeight) {
                    int fitY = (int) Math.floor(Math.abs(maxHeight - currentHeight) / 2.0f);
                    int fitX = (int) Math.floor(fitY * rectRatio);
                    if (fitX < insertX && insertX > 0) {
                        newLeft = getLeft() + fitX;
                        newTop = getTop() + fitY;
                        newRight = getRight() - fitX;
                        newBottom = getBottom() - fitY;
                    }
                }
            } else {
                // horizontal
                int newWidth = newRight - newLeft;
                if (newWidth < maxWidth && newWidth > rectWidth) {
                    int fitX = (int) Math.floor(Math.abs(maxWidth - currentWidth) / 2.0f);
                    int fitY = (int) Math.floor(fitX / rectRatio);
                    if (fitX < insertX && insertX > 0) {
                        newLeft = getLeft() + fitX;
                        newTop = getTop() + fitY;
                        newRight = getRight() - fitX;
                        newBottom = getBottom() - fitY;
                    }
                }
            }

            mFrameLeft = newLeft;
            mFrameTop = newTop;
            mFrameRight = newRight;
            mFrameBottom = newBottom;

            // do the scaling now
            setFrame(mFrameLeft, mFrameTop, mFrameRight, mFrameBottom);
        }
    }
}
