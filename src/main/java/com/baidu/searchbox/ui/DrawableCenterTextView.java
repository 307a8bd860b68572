package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose compound drawable and text are centred together, on a rounded background
 * with fill and border colors. The fill has a normal and a pressed color.
 */
public class DrawableCenterTextView extends TextView {

    /** Display mode 0 shows the drawable beside the text; 1 shows the text only. */
    public static final int DISPLAY_MODE_DRAWABLE_AND_TEXT = 0;

    public static final int DISPLAY_MODE_TEXT_ONLY = 1;

    private final GradientDrawable mBackground = new GradientDrawable();

    private int mFillColor = Color.TRANSPARENT;

    private int mPressedFillColor = Color.TRANSPARENT;

    private boolean mRoundBorder;

    private boolean mAnimationModeActive;

    private Drawable mCenterDrawable;

    private int mDrawablePosition;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text starts at the left; onDraw shifts text and drawable together to the centre.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setBackgroundDrawable(mBackground);
    }

    /** Sets the normal and pressed fill colors from color resources. */
    public void setBackgroundColors(int normalColorRes, int pressedColorRes) {
        mFillColor = getResources().getColor(normalColorRes);
        mPressedFillColor = getResources().getColor(pressedColorRes);
        mBackground.setColor(isPressed() ? mPressedFillColor : mFillColor);
    }

    /** Sets the normal and pressed fill colors from color strings such as "#FF0000". */
    public void setFillColors(String normalColor, String pressedColor) {
        mFillColor = Color.parseColor(normalColor);
        mPressedFillColor = Color.parseColor(pressedColor);
        mBackground.setColor(isPressed() ? mPressedFillColor : mFillColor);
    }

    /** Draws a border of the given width in pixels, in a color resource. */
    public void setBorderColor(int colorRes, int width) {
        mBackground.setStroke(width, getResources().getColor(colorRes));
    }

    /** Draws a one pixel border in a color string such as "#FF0000". */
    public void setBorderColor(String color) {
        mBackground.setStroke(1, Color.parseColor(color));
    }

    /** Draws a one pixel border in a color resource, with fully rounded ends. */
    public void setRoundBorderColor(int colorRes) {
        mRoundBorder = true;
        mBackground.setStroke(1, getResources().getColor(colorRes));
        updateRoundCorners();
    }

    public void setCornerRadius(float radius) {
        mRoundBorder = false;
        mBackground.setCornerRadius(radius);
    }

    /**
     * Sets the drawable shown with the text. position is 0 left, 1 top, 2 right, 3 bottom; a width
     * or height of 0 keeps the drawable's own size.
     */
    public void setCenterDrawable(Drawable drawable, int position, int width, int height) {
        if (drawable != null) {
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
        mCenterDrawable = drawable;
        mDrawablePosition = position;
        applyDrawable(true);
    }

    private void applyDrawable(boolean show) {
        Drawable d = show ? mCenterDrawable : null;
        setCompoundDrawables(mDrawablePosition == 0 ? d : null, mDrawablePosition == 1 ? d : null,
                mDrawablePosition == 2 ? d : null, mDrawablePosition == 3 ? d : null);
        if (d != null && mDrawablePosition == 2) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if (d != null && (mDrawablePosition == 1 || mDrawablePosition == 3)) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /** Chooses whether the drawable shows; see the DISPLAY_MODE constants. */
    public void setDisplayMode(int mode) {
        applyDrawable(mode == DISPLAY_MODE_DRAWABLE_AND_TEXT);
    }

    /** With true, a press dims the view until it is released. */
    public void setAnimationModeActive(boolean active) {
        mAnimationModeActive = active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mAnimationModeActive) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setAlpha(1f);
            }
        }
        return handled;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        mBackground.setColor(isPressed() ? mPressedFillColor : mFillColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRoundCorners();
    }

    private void updateRoundCorners() {
        if (mRoundBorder) {
            mBackground.setCornerRadius(getHeight() / 2f);
        }
    }

    /** Centres the text and drawable together by shifting the canvas by the free space. */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            Drawable d = left != null ? left : right;
            float contentWidth = textWidth + d.getBounds().width() + getCompoundDrawablePadding();
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
            canvas.save();
            canvas.translate(left != null ? dx : -dx, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
