/*
 * Draws floating hearts on a transparent surface using two background loops handed to
 * TaskScheduler from the constructor: one turns pendingHearts into hearts through trySpawnHeart,
 * the other repaints every live heart about every 30 ms through drawFrame. Each Heart drives three
 * animators (scale, curved movement and alpha), and their listeners write its size, position and
 * opacity. The fade starts when the movement passes halfway, and its end frees the heart's slot in
 * the 30-entry pool. Surface callbacks and drawFrame synchronize on the view, and surfaceReady
 * gates both spawning and drawing. Both loops exit once running turns false on detach.
 */
package com.baidu.searchbox.liveshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.Random;

public class HeartSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Hearts still waiting to be spawned; addPendingHearts raises it and the add loop lowers it.
     */
    volatile int pendingHearts;
    int width;
    int height;
    private SurfaceHolder holder;

    private Bitmap blueBitmap;
    private Bitmap redBitmap;
    private Heart[] hearts;
    private Paint mPaint;
    private Random mRandom;
    PointF startPoint;
    PointF endPoint;
    PointF leftPoint;
    PointF rightPoint;
    /**
     * Loop flag read by both background loops; it is set true only in init and false on detach.
     */
    volatile boolean running = false;
    /**
     * True while the surface exists and the view is visible; while it is false, trySpawnHeart
     * refuses and drawFrame skips.
     */
    private volatile boolean surfaceReady = false;
    static final String TAG = HeartSurfaceView.class.getSimpleName();

    public HeartSurfaceView(Context context) {
        this(context, null, 0);
    }

    public HeartSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Fixed pool of 30 heart slots, filled lazily and then recycled.
        hearts = new Heart[30];
        blueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveshow_heart_blue);
        redBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.liveshow_heart_red);
        mRandom = new Random();
        running = true;
        surfaceReady = false;
        // The loops start before any surface exists; they wait on surfaceReady and startPoint
        // until the surface is created and laid out.
        startDrawHeartThread();

        startAddHeartThread();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Places the surface above the window and makes it transparent, so only the hearts show
        // over the content behind it.
        setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        // A listener is added on every creation, but it only fills the points while startPoint is
        // still null.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        // Under the same lock as drawFrame, kills hearts left over from an earlier surface so they
        // are not resumed mid-flight, then enables drawing.
        synchronized (this) {
            if (hearts != null) {
                for (Heart heart : hearts) {
                    if (heart != null && heart.isAlive()) {
                        heart.setAlive(false);
                    }
                }
            }
            this.surfaceReady = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Taking the lock lets a frame in progress finish before the surface is marked gone.
        synchronized (this) {
            this.surfaceReady = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view pauses both spawning and drawing.
        this.surfaceReady = visibility == View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both background loops; each exits after its current sleep or frame.
        running = false;
    }

    private void startAddHeartThread() {
        TaskScheduler.execute(new AddHeartTask(this), "AddHeart");
    }

    private void startDrawHeartThread() {
        TaskScheduler.execute(new DrawHeartTask(this), "DrawHeart");
    }

    // Grows from minScale to peakScale until peakTime, then shrinks back and stays at normal size.
    private static class ScaleAnimator extends Animator2 {
        private float minScale = 0.3f;
        private float peakScale = 1.3f;
        private float peakTime;

        public ScaleAnimator(int duration, float peakTime) {
            super(duration);
            this.peakTime = peakTime;
        }

        @Override
        protected Object evaluate(float progress) {
            float scale;
            if (progress < peakTime) {
                // Rises linearly from 0.3 to 1.3 at peakTime; with peakTime 0.75, progress 0.375
                // gives 0.8.
                scale = progress * (peakScale - minScale) / peakTime + minScale;
            } else {
                // Falls linearly from 1.3 at peakTime; with peakTime 0.75 it reaches 1 near
                // progress 0.92 and is held at 1 from there on, so the final update always leaves
                // the heart at bitmap size.
                scale = -(progress * peakScale / peakTime) + 2 * peakScale;
                if (scale <= 1f) {
                    scale = 1f;
                }
            }
            return scale;
        }
    }

    /**
     * Fades opacity linearly from 255 to 0 over the first 80% of progress and holds 0 after that;
     * progress 0.4 gives 127.
     */
    static class AlphaAnimator extends Animator2 {
        public AlphaAnimator(int duration) {
            super(duration);
        }

        @Override
        protected Object evaluate(float progress) {
            float alpha;
            if (progress < 0.8f) {
                alpha = 1f - (progress / 0.8f);
            } else {
                alpha = 0;
            }
            return (int) (alpha * 255);
        }
    }

    /**
     * Callbacks fired by Animator2.update: onUpdate gets each evaluated value, onHalfway fires
     * when progress first reaches 0.5, and onFinish follows the final value.
     */
    static interface AnimatorListener {
        void onUpdate(Object value);

        void onHalfway();

        void onFinish();
    }

    /**
     * Time-based animation: start records the start time, and each update turns the elapsed time
     * into progress (elapsed / duration) and hands evaluate(progress) to the listener. Only update
     * advances it, and Heart calls update once per drawn frame while isAlive is true.
     */
    private static abstract class Animator2 {
        private int duration;
        private long mStartTime;
        private volatile boolean alive = false;
        private AnimatorListener listener;
        private volatile boolean halfway;

        public Animator2(int duration) {
            this.duration = duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isAlive() {
            return alive;
        }

        public void start() {
            mStartTime = System.currentTimeMillis();
            halfway = true;
            alive = true;
        }

        public void setListener(AnimatorListener listener) {
            this.listener = listener;
        }

        public void update(long currentTime) {
            float progress = (currentTime - mStartTime) / (float) duration;
            // Clamped at 0 but not at 1, so the last update may evaluate a progress above 1.
            progress = progress < 0 ? 0 : progress;
            if (progress >= 1f) {
                // Cleared before the callbacks; since Heart only updates live animators, the final
                // value and onFinish arrive once.
                alive = false;
                if (listener != null) {
                    listener.onUpdate(evaluate(progress));
                    listener.onFinish();
                }
            } else {
                // The flag re-arms while progress is below 0.5 (start also arms it), so onHalfway
                // fires on the first update at or past 0.5.
                if (progress < 0.5) {
                    halfway = true;
                } else {
                    if (halfway) {
                        listener.onHalfway();
                        halfway = false;
                    }
                }
                if (listener != null) {
                    listener.onUpdate(evaluate(progress));
                }
            }
        }

        protected abstract Object evaluate(float progress);
    }

    // Rises straight up for the first part of the progress, then follows a quadratic Bezier curve.
    private static class CurveAnimator extends Animator2 {
        /**
         * Share of progress spent on the straight rise, and the point where the curve segment
         * begins.
         */
        private static float splitPoint = 0.1f;
        private PointF start;
        private PointF end;
        private PointF control;
        /**
         * Computed once in the constructor from the first start; reset leaves it unchanged.
         */
        private PointF mid;

        public CurveAnimator(PointF start, PointF end, PointF control, int duration) {
            super(duration);
            this.start = start;
            this.end = end;
            this.control = control;
            mid = getPointAt(splitPoint);
        }

        public void reset(PointF start, PointF end, PointF control, int duration) {
            setDuration(duration);
            this.start = start;
            this.end = end;
            this.control = control;
        }

        @Override
        protected Object evaluate(float progress) {
            if (progress < splitPoint) {
                return getPointAt(progress);
            } else {
                // Rescales progress 0.1..1 to t 0..1; progress 0.55 gives t 0.5, which is the
                // point 0.25*mid + 0.5*control + 0.25*end.
                return quadBezier((progress - splitPoint) / (1 - splitPoint), mid, control, end);
            }
        }

        public PointF getPointAt(float progress) {
            PointF pointF = new PointF();
            pointF.x = start.x;
            // Moves y in proportion toward 0, the top edge; at progress 0.1 the point sits at 90%
            // of start.y.
            pointF.y = (1 - progress) * start.y;
            return pointF;
        }

        private PointF quadBezier(float t, PointF p0, PointF p1, PointF p2) {
            float dt = 1 - t;
            float tt = t * t;
            float dtt = dt * dt;
            PointF pointF = new PointF();
            pointF.x = dtt * p0.x + 2 * t * dt * p1.x + tt * p2.x;
            pointF.y = dtt * p0.y + 2 * t * dt * p1.y + tt * p2.y;
            return pointF;
        }
    }

    /**
     * One animated heart; drawFrame paints its bitmap, rect and alpha, and the listeners of its
     * three animators write those values.
     */
    static class Heart {
        public Bitmap bitmap;
        public RectF rect;
        public int alpha;
        PointF startPosition;
        int mWidth;
        int mHeight;
        float mScale;
        private ScaleAnimator scaleAnim;
        private CurveAnimator moveAnim;
        AlphaAnimator alphaAnim;
        volatile boolean alive;

        public Heart(Bitmap bitmap, PointF startPosition, PointF endPosition, PointF controlPosition) {
            this.bitmap = bitmap;
            this.mHeight = bitmap.getHeight();
            this.mWidth = bitmap.getWidth();
            this.alpha = 255;
            this.mScale = 0;
            this.startPosition = startPosition;
            // Centered on the start point; the first scale update resizes it at once.
            rect = new RectF(startPosition.x, startPosition.y, startPosition.x + mWidth, startPosition.y + mHeight);
            rect.offset(-mWidth / 2, -mHeight / 2);
            // The fade is created but not started here. PositionListener starts it at the
            // movement's halfway (1250 ms in), so it ends at 2500 ms and the heart dies along with
            // the movement.
            alphaAnim = new AlphaAnimator(1250);
            alphaAnim.setListener(new AlphaListener(this));
            moveAnim = new CurveAnimator(startPosition, endPosition, controlPosition, 2500);
            moveAnim.setListener(new PositionListener(this));
            moveAnim.start();
            scaleAnim = new ScaleAnimator(375, 0.75f);
            scaleAnim.setListener(new ScaleListener(this));
            scaleAnim.start();
            alive = true;
        }

        private void reset(Bitmap bitmap, PointF startPosition, PointF endPosition, PointF controlPosition) {
            this.bitmap = bitmap;
            this.mHeight = bitmap.getHeight();
            this.mWidth = bitmap.getWidth();
            this.alpha = 255;
            this.mScale = 0;
            this.startPosition = startPosition;
            rect.set(startPosition.x, startPosition.y, startPosition.x + mWidth, startPosition.y + mHeight);
            rect.offset(-mWidth / 2, -mHeight / 2);
            // A recycled heart moves for 2125 ms, so its fade starts about 1062 ms in and kills it
            // about 2312 ms in, before the movement ends.
            moveAnim.reset(startPosition, endPosition, controlPosition, 2125);
            ((Animator2) alphaAnim).alive = false;
            // With the old fade stopped, only the new halfway restarts it, so a leftover fade
            // cannot kill the reused heart early.
            moveAnim.start();
            scaleAnim.start();
            alive = true;
        }

        public boolean isAlive() {
            return alive;
        }

        public void setAlive(boolean alive) {
            this.alive = alive;
        }

        /**
         * Order matters: scale runs first so the movement listener sizes rect with the current
         * mScale, and that placement replaces the one ScaleListener made at the start point.
         */
        public void update(long currentTime) {
            if (scaleAnim.isAlive()) {
                scaleAnim.update(currentTime);
            }
            if (moveAnim.isAlive()) {
                moveAnim.update(currentTime);
            }
            if (alphaAnim.isAlive()) {
                alphaAnim.update(currentTime);
            }
        }
    }

    public void addPendingHearts(int number) {
        // The cap is checked before adding, so one large call can pass 120 (119 plus 10 gives
        // 129).
        if (pendingHearts < 120) {
            pendingHearts += number;
        }
    }

    final boolean trySpawnHeart() {
        // Returning false leaves pendingHearts unchanged, so AddHeartTask tries again.
        if (!surfaceReady) {
            return false;
        }
        float randomChance = mRandom.nextFloat();
        // Maps nextFloat's [0,1) onto (0,1], so the multiplier below is never 0.
        if (randomChance == 0) {
            randomChance = 1;
        }
        Bitmap bitmap = mRandom.nextBoolean() ? blueBitmap : redBitmap;
        PointF controlPoint;
        // Both branches read a y of half the height as set by LayoutListener. The control point
        // therefore lands between just above 0 and rightPoint.x in x, and between 0.35 and 0.65 of
        // the height in y; randomChance 0.5 gives (0.5*rightPoint.x, 0.5*height).
        if (mRandom.nextBoolean()) {
            controlPoint = new PointF(rightPoint.x * randomChance, leftPoint.y * (0.7f + 0.6f * randomChance));
        } else {
            controlPoint = new PointF(rightPoint.x * randomChance, rightPoint.y * (0.7f + 0.6f * randomChance));
        }

        return addHeart(bitmap, startPoint, endPoint, controlPoint);
    }

    public boolean addHeart(Bitmap bitmap, PointF start, PointF end, PointF controlPoint) {
        boolean addedSuccess = false;
        // Takes the first slot that is empty or holds a dead heart, creating or recycling a heart
        // there; returns false when all 30 hearts are alive.
        for (int i = 0; i < hearts.length; i++) {
            if (hearts[i] == null) {
                hearts[i] = new Heart(bitmap, start, end, controlPoint);
                addedSuccess = true;
                break;
            } else if (!hearts[i].isAlive()) {
                hearts[i].reset(bitmap, start, end, controlPoint);
                addedSuccess = true;
                break;
            }
        }
        return addedSuccess;
    }

    final void drawFrame() {
        // Nothing is drawn until LayoutListener has set the path points.
        if (startPoint != null) {
            // Same monitor as surfaceCreated and surfaceDestroyed, so the surface cannot be torn
            // down, or hearts killed, in the middle of a frame.
            synchronized (this) {
                if (!surfaceReady) {
                    return;
                }
                Canvas canvas = this.holder.lockCanvas();
                if (canvas != null) {
                    try {
                        // Wipes the whole surface to transparent, because every heart is repainted
                        // from scratch each frame.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        // One timestamp per frame keeps all hearts in step.
                        long currentTime = System.currentTimeMillis();
                        for (Heart h : hearts) {
                            if (!running) {
                                // Returning here still runs the finally block, so the locked
                                // canvas is posted.
                                return;
                            }
                            if (h != null && h.isAlive()) {
                                h.update(currentTime);
                                mPaint.setAlpha(h.alpha);
                                canvas.drawBitmap(h.bitmap, null, h.rect, mPaint);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Posts after every successful lock, even when drawing threw, so the
                            // surface does not stay locked.
                            this.holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
