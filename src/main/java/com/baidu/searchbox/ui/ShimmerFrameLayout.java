/*
 * Draws a translucent white gradient over the children after they are drawn, moved by a repeating
 * animator that feeds a 0 to 1 progress into each redraw. The shape is either a band sliding left
 * to right or a circle growing from the centre. Starting creates the animator, and stopping or
 * detaching cancels and drops it. A null animator is the signal that no light is drawn.
 */
package com.baidu.searchbox.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content is swept by a light band while the shimmer runs, the usual "loading"
 * look of placeholder content.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /** The shape of the light: a straight band or a circle growing from the centre. */
    public enum MaskShape {
        LINEAR,
        RADIAL,
    }

    /**
     * Milliseconds for one sweep from progress 0 to 1, repeated without end.
     */
    private static final long DURATION = 1200;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private MaskShape mMaskShape = MaskShape.LINEAR;

    private ValueAnimator mAnimator;

    /**
     * Fraction of the current sweep, from 0 to 1, written by the animator and read in
     * dispatchDraw.
     */
    private float mProgress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMaskShape(MaskShape shape) {
        mMaskShape = shape;
        invalidate();
    }

    /** Starts sweeping the light over the content, again and again. */
    public void startShimmerAnimation() {
        // A second call while running keeps the current sweep instead of stacking another
        // animator.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field is what stops dispatchDraw from painting the light.
            mAnimator = null;
        }
        // Redraws so the last frame of light does not stay on screen.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips the light when stopped or before layout, since a zero size would give an empty
        // gradient.
        if (mAnimator == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int light = Color.argb(0x66, 0xFF, 0xFF, 0xFF);
        Shader shader;
        if (mMaskShape == MaskShape.RADIAL) {
            // RadialGradient rejects a radius of zero or less, so the first frame is clamped to 1.
            // For example, in a 200 by 400 view at progress 0.5 the radius is 0.5 × 400 = 200.
            float radius = Math.max(1f, mProgress * Math.max(getWidth(), getHeight()));
            shader = new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius,
                    new int[] {Color.TRANSPARENT, light, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        } else {
            float band = getWidth() / 3f;
            // The band starts fully off the left edge and ends fully off the right. For width 300,
            // the band is 100 and x runs from -100 at progress 0 to 300 at progress 1.
            float x = -band + mProgress * (getWidth() + band);
            shader = new LinearGradient(x, 0, x + band, 0,
                    new int[] {Color.TRANSPARENT, light, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
        }
        mMaskPaint.setShader(shader);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
    }
}
