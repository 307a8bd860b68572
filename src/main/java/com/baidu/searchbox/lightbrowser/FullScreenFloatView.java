/*
 * A frame layout whose image child can be tapped or dragged, and whose close child hides the whole
 * layout. Any touch landing on the image's shifted bounds is intercepted, so onTouchEvent gets the
 * gesture even over child views. A down on the image records the touch point and the image's
 * translation. Movement past the system touch slop turns into a drag that moves the image by
 * translation, kept inside this view. An up with no drag reports a click to the listener.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;

/**
 * The floating full-screen button over a page (layout fullscreen_floatview): a tap on the image
 * switches full screen, a drag moves the button inside its parent, and the close mark hides it.
 */
public class FullScreenFloatView extends FrameLayout {

    /** Told when the button is tapped or closed. */
    public interface FloatViewClickListener {
        void onClick();

        void onClose();
    }

    private ImageView mFloatImage;
    private View mCloseView;
    private FloatViewClickListener mListener;
    /**
     * Compared with the sum of the x and y distances: with a slop of 8, a move of 5 and 4 (total
     * 9) starts a drag.
     */
    private final int mTouchSlop;
    /**
     * The touch point and the image's translation at the down event; each move adds the finger's
     * offset to the start translation, so the image does not jump under the finger.
     */
    private float mDownX;
    private float mDownY;
    private float mStartX;
    private float mStartY;
    /**
     * Set once the slop is passed, so the following up is not counted as a click.
     */
    private boolean mDragging;

    public FullScreenFloatView(Context context) {
        this(context, null);
    }

    public FullScreenFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFloatImage = (ImageView) findViewById(R.id.fullscreen_float_image);
        mCloseView = findViewById(R.id.fullscreen_float_close);
        if (mCloseView != null) {
            mCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides this whole view, not just the image, before the listener hears of it.
                    setVisibility(GONE);
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }
            });
        }
    }

    public void setDragImageListener(FloatViewClickListener listener) {
        mListener = listener;
    }

    /** Shows the image for the state that a tap switches to (enter or exit full screen). */
    public void setFloatImageBackground(int resId) {
        if (mFloatImage != null) {
            mFloatImage.setBackgroundResource(resId);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches on the image are handled here, so it can be dragged as well as tapped.
        return mFloatImage != null && isOnImage(ev) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Dragging changes only the translation, not the layout position, so the layout bounds are
     * shifted by it; the edges count as on the image.
     */
    private boolean isOnImage(MotionEvent ev) {
        return ev.getX() >= mFloatImage.getLeft() + mFloatImage.getTranslationX()
                && ev.getX() <= mFloatImage.getRight() + mFloatImage.getTranslationX()
                && ev.getY() >= mFloatImage.getTop() + mFloatImage.getTranslationY()
                && ev.getY() <= mFloatImage.getBottom() + mFloatImage.getTranslationY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatImage == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnImage(ev)) {
                    // A down off the image is declined, so this view gets no more events of that
                    // gesture.
                    return false;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartX = mFloatImage.getTranslationX();
                mStartY = mFloatImage.getTranslationY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dx) + Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveImage(mStartX + dx, mStartY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mListener != null) {
                    mListener.onClick();
                }
                mDragging = false;
                return true;
            default:
                // A cancel or any other action ends a drag without reporting a click.
                mDragging = false;
                return true;
        }
    }

    /** Moves the image, keeping it inside this view. */
    private void moveImage(float tx, float ty) {
        // The limits keep left plus translation at 0 or more, and right plus translation at the
        // width or less: with left 100, right 200 and width 300, the x translation stays within
        // -100 to 100.
        float minX = -mFloatImage.getLeft();
        float maxX = getWidth() - mFloatImage.getRight();
        float minY = -mFloatImage.getTop();
        float maxY = getHeight() - mFloatImage.getBottom();
        mFloatImage.setTranslationX(Math.max(minX, Math.min(maxX, tx)));
        mFloatImage.setTranslationY(Math.max(minY, Math.min(maxY, ty)));
    }
}
