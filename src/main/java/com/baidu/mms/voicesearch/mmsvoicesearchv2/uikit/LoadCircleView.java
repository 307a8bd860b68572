/*
 * Draws a loading indicator made of two stroked circles of the same radius, turned 6 degrees
 * further on each draw around pivots shifted down and up from the parent's center, with an
 * optional filled mask circle behind the first one. startAnimation builds an AnimatorSet whose
 * update listeners are handed this view: a radius track grows from a third of outerRadius to just
 * past it and settles back, and an alpha track runs alongside. onDraw draws with the current
 * radius field. stopAnimation cancels the set, drops the timer and any queued INVALIDATE messages,
 * and resets the drawing state. Only the constructor that takes a radius and a color creates the
 * paints and the handler.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.mms.voicesearch.voice.util.VoiceTools;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class LoadCircleView extends View {

    /**
     * Message code that InvalidateHandler turns into a redraw.
     */
    private static final int INVALIDATE = 0x1001;

    /**
     * Stroke for the circle turned around the lower pivot, drawn over the mask.
     */
    Paint forwardPaint;

    /**
     * Stroke for the circle turned around the upper pivot, drawn after the canvas is restored.
     */
    Paint backwardPaint;

    private Paint maskPaint;

    /**
     * Parent size in pixels, read in onDraw; the circles are centered on half of it.
     */
    int parentWidth;

    private int parentHeight;

    /**
     * Stroke widths in pixels, lowered to 1 on screens of density 2 or less; outerStrokeWidth is
     * also converted as dp to size the mask ring.
     */
    private int outerStrokeWidth = 2;

    private int innerStrokeWidth = 2;

    /**
     * Radius the intro animation settles at; onDraw caps it at 80% of half the parent's smaller
     * side.
     */
    private float outerRadius;
    /**
     * Radius currently drawn; resetState puts it back to 0.
     */
    float radius;

    /**
     * 旋转中心的偏移量（dp）
     */
    private float offsetDp = 1.0f;

    float arcFraction = 0.25f;

    float progressOffset = 0.0f;

    private AnimatorSet animatorSet;

    /**
     * Degrees; a value of 0 also tells onDraw to read the parent size again and recheck the radius
     * cap.
     */
    private float rotationAngle = 0.f;

    InvalidateHandler handler;

    /**
     * 圆环中蒙版颜色
     */
    private int maskColor;

    Timer timer;

    /**
     * Milliseconds for the growing step, the settling step and the alpha fade.
     */
    private long expandDuration = 175;
    private long shrinkDuration = 105;
    private long fadeDuration = 280;

    /**
     * Keeps a second AnimatorSet from starting and stopAnimation from running twice.
     */
    private boolean running = false;

    public LoadCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadCircleView(Context context, float outCircleRadius, int color) {
        this(context, null);
        this.outerRadius = outCircleRadius;
        this.maskColor = color;
        // Only this constructor calls initPaints; views built through the other constructors keep
        // null paints and a null handler.
        initPaints();
    }

    /**
     * Changes the stored value and the color of maskPaint, creating maskPaint if the constructor
     * color was -1.
     */
    public void setMaskColor(int color) {
        maskColor = color;
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
        }
        maskPaint.setColor(color);
    }

    private void initPaints() {
        handler = new InvalidateHandler(this);

        final float density = getContext().getResources().getDisplayMetrics().density;
        // A density of 2 or less gets 1-pixel strokes, and higher densities keep 2.
        if (density <= 2) {
            outerStrokeWidth = 1;
            innerStrokeWidth = 1;
        }

        forwardPaint = new Paint();
        forwardPaint.setAntiAlias(true);
        forwardPaint.setStyle(Paint.Style.STROKE);
        forwardPaint.setStrokeWidth(outerStrokeWidth);

        backwardPaint = new Paint();
        backwardPaint.setAntiAlias(true);
        backwardPaint.setStyle(Paint.Style.STROKE);
        backwardPaint.setStrokeWidth(innerStrokeWidth);

        // A value of -1 means no mask, so no maskPaint is created and onDraw skips the mask
        // circle.
        if (maskColor != -1) {
            maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(maskColor);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (!running) {
            running = true;

            final GradientUpdateListener updateListener = new GradientUpdateListener(this);

            // With outerRadius 21, the radius runs from 7 to 23 over 175 ms, then from 23 back to
            // 21 over 105 ms.
            float startRadius = outerRadius / 3;

            // 第一段动画，半径从外圆半径的1/3扩大到略大于外圆半径
            float stage1End = outerRadius * 23 / 21;
            final ValueAnimator scaleDown = ValueAnimator.ofFloat(startRadius, stage1End);
            scaleDown.setInterpolator(new LinearInterpolator());
            scaleDown.setDuration(expandDuration);
            scaleDown.addUpdateListener(updateListener);

            // 第二段动画，半径回落到外圆半径
            float stage2End = outerRadius;
            final ValueAnimator scaleUp = ValueAnimator.ofFloat(stage1End, stage2End);
            scaleUp.setInterpolator(new LinearInterpolator());
            scaleUp.setDuration(shrinkDuration);
            scaleUp.addUpdateListener(updateListener);

            ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
            alpha.setInterpolator(new DecelerateInterpolator());
            alpha.setDuration(fadeDuration);
            alpha.addUpdateListener(new AlphaUpdateListener(this));

            animatorSet = new AnimatorSet();
            // The alpha track starts together with the growing step and lasts 280 ms, which equals
            // 175 + 105, so both tracks end together.
            animatorSet.play(alpha).with(scaleDown);
            animatorSet.play(scaleUp).after(scaleDown);
            animatorSet.start();

            timer = new Timer();
            animatorSet.addListener(new AnimationEndListener(this));
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (!running) {
            return;
        }

        running = false;

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Dropping queued INVALIDATE messages stops redraws requested for the cancelled run.
        handler.removeMessages(INVALIDATE);
        // A zero angle makes the next draw read the parent size again.
        resetState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        if (rotationAngle == 0) {
            // The cast assumes the parent is a ViewGroup.
            parentWidth = ((ViewGroup) getParent()).getWidth();
            parentHeight = ((ViewGroup) getParent()).getHeight();

            // A parent of 200x100 gives a smaller side of 100, a half of 50 in integer math and a
            // cap of 40; the already built animators keep the value they were made with.
            if (outerRadius >= (Math.min(parentWidth, parentHeight) / 2) * 0.8f) {
                outerRadius = (Math.min(parentWidth, parentHeight) / 2) * 0.8f;
            }
        }

        // That is 60 draws for a full turn; reaching 360 wraps the angle to 0.
        rotationAngle = rotationAngle + 6;
        if (rotationAngle >= 360) {
            rotationAngle = 0;
        }

        canvas.save();
        // The pivot sits d = dpToPx(offsetDp) - 1 below the center; turning about a pivot that is
        // off the center moves the circle's center around that pivot, so the two circles circle on
        // opposite sides and only coincide when d is 0.
        canvas.rotate(rotationAngle, parentWidth / 2, (parentHeight / 2)
                + (VoiceTools.dpToPx(getContext(), offsetDp) - 1));
        if (maskColor != -1) {
            // The mask reaches outerStrokeWidth, converted as dp, past the radius, and it is drawn
            // first so the outline lies on top of it.
            canvas.drawCircle(parentWidth / 2, parentHeight / 2, radius
                    + VoiceTools.dpToPx(getContext(), outerStrokeWidth), maskPaint);
        }
        canvas.drawCircle(parentWidth / 2, parentHeight / 2, radius, forwardPaint);
        canvas.restore();

        // The second circle uses the same angle about a pivot shifted up by the same d.
        canvas.rotate(rotationAngle, parentWidth / 2, (parentHeight / 2)
                - (VoiceTools.dpToPx(getContext(), offsetDp) - 1));
        canvas.drawCircle(parentWidth / 2, parentHeight / 2, radius, backwardPaint);
    }

    /**
     * 恢复初始状态
     */
    private void resetState() {
        radius = 0;
        rotationAngle = 0;
        progressOffset = 0;
    }

    /**
     * 避免内部类引起内存泄露
     */
    static class InvalidateHandler extends Handler {
        /**
         * A weak reference lets the view be collected while messages are still queued.
         */
        private WeakReference<LoadCircleView> ref;

        public InvalidateHandler(LoadCircleView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, and a cleared reference means the view is gone.
            if (msg.what == INVALIDATE) {
                LoadCircleView view = ref.get();
                if (view != null) {
                    view.invalidate();
                }
            }
        }
    }
}
