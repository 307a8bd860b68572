/*
 * Draws a refresh indicator inside a square taken from the smaller measured side, in one of three
 * states. In the magnifier state, the arc and handle grow with setAnimPercent. In the transition
 * state, setStretchProgress shifts and scales the circle and handle toward the centred layout. In
 * the radar state, setRotateProgress spins the same shape about the centre. startTransitions and
 * startRadar switch the state and run ValueAnimators whose listener objects are given this view.
 * The radar one repeats without end, and atLeastRotateRounds decides whether a repeat listener is
 * added or loadingListener is told at once. All geometry is computed in onMeasure, so drawing and
 * the progress setters rely on a measure pass having run, and reset stops both animators and
 * returns to the magnifier.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedRuntime;

/**
 * 下拉刷新动画
 */
public class RefreshingAnimView extends View {
    /**
     * DEBUG follows the global flag, while DEBUG_STATE is always false because of the & false, so
     * the per-frame state log in onDraw stays off.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    private static final boolean DEBUG_STATE = DEBUG & false;
    /**
     * 放大镜
     */
    private static final int MAGNIFIER = 0x01;
    /**
     * 中间态
     */
    private static final int TRANSITIONS = 0x02;
    /**
     * 雷达
     */
    private static final int RADAR = 0x03;

    /**
     * Used to move along the 45-degree diagonal: a distance L along it changes x and y each by L /
     * √2.
     */
    private static final double SQRT_2 = Math.sqrt(2d);
    /**
     * 画笔颜色
     */
    private static final String COLOR = "#3c76ff";
    /**
     * 放大镜起始角
     */
    private static final float START_ANGEL = 180f - 30f - 75f;
    private int mState = 0;
    private Paint mPaint;
    private float size = 0f;
    private PointF center = new PointF();
    private RectF arcBounds = new RectF();
    private PointF arcCenter = new PointF();
    private PointF stickStart = new PointF();
    private PointF stickEnd = new PointF();
    private float stickLength = 0f;
    /**
     * Clamped 0 to 1 input; updateArcState derives arcSweepPercent and stickPercent from it.
     */
    float animPercent = 0f;
    float arcSweepPercent = 0f;
    float stickPercent = 0f;
    private RectF rotateArcBounds = new RectF();
    private PointF rotateStickStart = new PointF();
    private PointF rotateStickEnd = new PointF();
    /**
     * 整个动画的结束时机与此变量挂钩,但是整个动画的结束需要回调外层接口,通知下拉刷新的模块此次刷新完成
     */
    int atLeastRotateRounds = 0;
    int rotateCount = 1;
    private ValueAnimator radarAnimator = null;
    private float rotateAngle = 0f;
    private RectF stretchArcBounds = new RectF();
    private PointF stretchStickStart = new PointF();
    private float stretchScale = 0f;
    private float stretchStickMax = 0f;
    private float stretchArcMax = 0f;
    private ValueAnimator transitionsAnimator = null;
    /**
     * Half of a stroke lies outside its path, so shifting by 0.75 of the stroke width keeps the
     * arc's top-left edge inside the view.
     */
    private float translateOffset;
    LoadingAnimationListener loadingListener;

    public interface LoadingAnimationListener {
        /**
         * at least one round animation was finished.
         */
        void onAnimationFinished(boolean roundLimited);
    }

    public RefreshingAnimView(Context context) {
        super(context);
        init();
    }

    public RefreshingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 最小值0f,最大值1f
     */
    public void setAnimPercent(float percent) {
        // Out-of-range input is clamped, for example -0.2 becomes 0 and 1.3 becomes 1;
        // postInvalidate lets this be called off the UI thread.
        percent = percent < 0 ? 0f : percent;
        percent = percent > 1 ? 1f : percent;
        animPercent = percent;
        updateArcState();
        postInvalidate();
    }

    /**
     * 启动Transitions
     */
    public void startTransitions() {
        startTransitionsAnimation(200L);
    }

    /**
     * 启动Radar
     */
    public void startRadar() {
        // 700 ms is the length of one full turn; the radar animator repeats it.
        startRadarAnimation(700L);
    }

    /**
     * 设置整个loading动画播放几轮的时候才执行收缩动画.
     */
    public void setAtLeastRotateRounds(int rounds) {
        atLeastRotateRounds = rounds;
    }

    /**
     * 设置进行了设定轮数的动画之后（与外层接口什么时候执行完毕结合）,动画的回调,用于进行动画结束之后的pull to refresh内容区域的收缩动画启动
     */
    public void setOnLoadingAnimationListener(LoadingAnimationListener listener) {
        loadingListener = listener;
    }

    /**
     * 复位,通知动画停止
     */
    public void reset() {
        // The arc fields are not recomputed here, but the state returns to magnifier with
        // animPercent 0 and rotateCount back to 1.
        cancelAnimators();
        clearAnimation();
        animPercent = 0f;
        rotateCount = 1;
        setState(MAGNIFIER);
        postInvalidate();
    }

    private void cancelAnimators() {
        if (transitionsAnimator != null) {
            // Repeats are zeroed and listeners removed before end(), so ending jumps to the final
            // value without any listener hearing it.
            transitionsAnimator.setRepeatCount(0);
            transitionsAnimator.removeAllUpdateListeners();
            transitionsAnimator.removeAllListeners();
            transitionsAnimator.end();
            transitionsAnimator.cancel();
        }
        if (radarAnimator != null) {
            radarAnimator.setRepeatCount(0);
            radarAnimator.removeAllUpdateListeners();
            radarAnimator.removeAllListeners();
            radarAnimator.end();
            radarAnimator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with size 100: r is 39 and center is (50, 50).
        size = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();
        float r = size * 0.39f;
        center.set(size / 2f, size / 2);
        // Magnifier Graph
        stickStart.set((float) (r * (2 + SQRT_2) / 2), (float) (r * (2 + SQRT_2) / 2));
        arcBounds.set(0, 0, r * 2f, r * 2f);
        stickLength = r * 0.8f;
        arcCenter.set(r, r);
        // Radar Graph
        float maxOffset = (float) ((size / 2) * (SQRT_2 * (size / 2) - r) / (SQRT_2 * (size / 2)));
        rotateStickEnd.set(size - maxOffset, size - maxOffset);
        rotateStickStart.set((float) (rotateStickEnd.x - stickLength / SQRT_2), (float) (rotateStickEnd.x - stickLength / SQRT_2));
        rotateArcBounds.set(center.x - r, center.y - r, center.x + r, center.y + r);
        // Stretch Graph
        stretchArcMax = Math.abs((float) ((arcCenter.x - center.x) * SQRT_2));
        // Diagonal distance between the magnifier handle's end and the radar handle's end; for
        // size 100, about (77.6 − 88.6)·√2, roughly 15.6.
        stretchStickMax = Math.abs((float) (((rotateStickEnd.x - (stickStart.x + stickLength / SQRT_2)) * SQRT_2)));
        if (DEBUG) {
            Log.d("RefreshingAnimView", "onMeasure-r:" + r + ";mStickLength:" + stickLength);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving and restoring keeps each state's translate, scale or rotate from leaking to
        // anything drawn after this view.
        canvas.save();
        switch (mState) {
            case MAGNIFIER:
                drawMagnifier(canvas);
                break;
            case TRANSITIONS:
                drawTransitions(canvas);
                break;
            case RADAR:
                drawRadar(canvas);
                break;
            default:
                break;
        }
        canvas.restore();
        if (DEBUG_STATE) {
            Log.w("RefreshingAnimView", "onDraw->mState:" + getStateName() + ";AnimValue:" + animPercent);
        }
    }

    private void drawMagnifier(Canvas canvas) {
        canvas.translate(translateOffset, translateOffset);
        // The sweep tops out at 333 degrees, leaving a gap in the circle.
        canvas.drawArc(arcBounds, START_ANGEL, 333 * arcSweepPercent, false, mPaint);
        if (stickPercent > 0) {
            canvas.drawLine(stickStart.x, stickStart.y, stickEnd.x, stickEnd.y, mPaint);
        }
    }

    private void drawTransitions(Canvas canvas) {
        canvas.translate(translateOffset, translateOffset);
        // From 0 to 1 the shape shrinks toward half size; above 1 it grows back, reaching full
        // size at 2. Example: 0.5 and 1.5 both draw at 0.75. Using arcCenter.x twice works because
        // arcCenter is (r, r).
        if (stretchScale > 0 && stretchScale < 1) {
            canvas.scale(1 - stretchScale * 0.5f, 1 - stretchScale * 0.5f, arcCenter.x, arcCenter.x);
        } else if (stretchScale >= 1) {
            float t = stretchScale - 1f;
            canvas.scale(0.5f + 0.5f * t, 0.5f + 0.5f * t, arcCenter.x, arcCenter.x);
        }
        canvas.drawArc(stretchArcBounds, START_ANGEL, 333, false, mPaint);
        canvas.drawLine(stretchStickStart.x, stretchStickStart.x, stretchStickStart.x + (float) (stickLength / SQRT_2), stretchStickStart.x + (float) (stickLength / SQRT_2), mPaint);
    }

    final void setStretchProgress(float pullPercentage) {
        // The handle moves up-left and the circle down-right by their maximum diagonal distances
        // times the progress. At 1 the circle is centred on center and the handle ends at
        // rotateStickEnd, matching the radar layout.
        float stickMoved = stretchStickMax * pullPercentage;
        float offset = (float) (stickMoved / SQRT_2);
        float x = stickStart.x - offset;
        stretchStickStart.set(x, x);
        offset = (float) (stretchArcMax * pullPercentage / SQRT_2);
        stretchArcBounds.set(arcBounds);
        stretchArcBounds.offset(offset, offset);
        // Progress below 0.7 maps to a scale value of 0 to 1, and 0.7 to 1 maps to 1 to 2.
        // Example: 0.35 gives 0.5 and 0.85 gives 1.5.
        if (pullPercentage < 0.7f) {
            stretchScale = pullPercentage / 0.7f;
        } else {
            stretchScale = 1f + (pullPercentage - 0.7f) / 0.3f;
        }
        postInvalidate();
    }

    private void drawRadar(Canvas canvas) {
        // The whole radar shape turns about the view centre.
        canvas.rotate(rotateAngle, center.x, center.y);
        canvas.drawArc(rotateArcBounds, START_ANGEL, 333, false, mPaint);
        canvas.drawLine(rotateStickStart.x, rotateStickStart.y, rotateStickEnd.x, rotateStickEnd.y, mPaint);
    }

    final void setRotateProgress(float rotateProgress) {
        // Example: progress 0.25 turns the shape 90 degrees.
        rotateAngle = 360f * rotateProgress;
        postInvalidate();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor(COLOR));
        // One density-independent pixel, converted to screen pixels for the stroke.
        int strokeWidth = ScreenUtils.dip2px(getContext(), 1F);
        mPaint.setStrokeWidth(strokeWidth);
        translateOffset = strokeWidth * 0.75f;
        setState(MAGNIFIER);
    }

    private void updateArcState() {
        // At zero nothing is drawn. Below 0.95 only the arc grows with the percent, and the handle
        // grows over the last 5%. Example: 0.975 gives a full arc and a half-length handle.
        if (animPercent == 0f) {
            arcSweepPercent = 0;
            stickPercent = 0;
        } else if (animPercent < 0.95f) {
            arcSweepPercent = animPercent;
            stickPercent = 0;
        } else {
            arcSweepPercent = 1;
            stickPercent = (animPercent - 0.95f) / (1 - 0.95f);
            float end = stickStart.x + (float) (stickLength * stickPercent / SQRT_2);
            stickEnd.set(end, end);
        }
    }

    private void setState(int state) {
        mState = state;
    }

    private void startTransitionsAnimation(long duration) {
        // The state switches first so the next frame takes the transitions branch; when a
        // transitions animator already exists, both animators are stopped before a new one is
        // built.
        setState(TRANSITIONS);
        if (transitionsAnimator != null) {
            cancelAnimators();
        }
        transitionsAnimator = ValueAnimator.ofFloat(0, 1F);
        transitionsAnimator.setDuration(duration);
        transitionsAnimator.setInterpolator(new LinearInterpolator());
        transitionsAnimator.addUpdateListener(new RefreshAnimUpdateListener(this));
        transitionsAnimator.addListener(new RefreshAnimEndListener(this));
        if (!transitionsAnimator.isRunning()) {
            transitionsAnimator.start();
        }

    }

    final void startRadarAnimation(long duration) {
        setState(RADAR);
        if (radarAnimator != null) {
            cancelAnimators();
        }
        radarAnimator = ValueAnimator.ofFloat(0, 1F);
        radarAnimator.setDuration(duration);
        radarAnimator.setInterpolator(new LinearInterpolator());
        // Repeats without end, restarting at 0 each turn, so rotation continues until reset or
        // another start cancels it.
        radarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radarAnimator.setRepeatMode(ValueAnimator.RESTART);
        radarAnimator.addUpdateListener(new RefreshAnimValueListener(this));
        // With no required rounds, loadingListener is told right away with true, before the
        // animator even starts.
        if (atLeastRotateRounds > 0) {
            radarAnimator.addListener(new RefreshAnimRepeatListener(this));
        } else {
            if (loadingListener != null) {
                loadingListener.onAnimationFinished(true);
            }
        }
        if (!radarAnimator.isRunning()) {
            radarAnimator.start();
        }
    }

    private String getStateName() {
        // Readable state name, used only in the debug log in onDraw.
        String result = "None";
        switch (mState) {
            case MAGNIFIER:
                result = "Magnifier";
                break;
            case RADAR:
                result = "Radar";
                break;
            case TRANSITIONS:
                result = "Transitions";
                break;
            default:
                break;
        }
        return result;
    }
}
