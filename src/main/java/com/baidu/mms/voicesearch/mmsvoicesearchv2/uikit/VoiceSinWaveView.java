/*
 * Draws an animated voice-input waveform: two sine curves, damped to the centre line at both
 * edges, whose height follows the volume, plus a gradient fill between each curve and that line.
 * startWave starts a FrameThread that posts a message about every 16 ms to FrameHandler, which
 * rebuilds the paths, invalidates the view and advances the phases, and onDraw then paints the
 * cached paths. setVolume and stopWave change the volume through ValueAnimators with separate
 * listener classes, and stopWave also runs a fade animator. Size and shaders are read from the
 * parent on the first draw after showInParent or reset, and updatePath does nothing until that
 * draw has run.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;

import java.lang.ref.WeakReference;

public class VoiceSinWaveView extends View {

    private static final String TAG = "VoiceSinWaveView";

    /**
     * displayedVolume is the start value of each setVolume animation, while volume is what
     * updatePath turns into amplitude and what stopWave animates down; both are package-private.
     */
    float displayedVolume = 0f;
    float volume = 0f;
    /**
     * Time of the previous accepted setVolume call; 0 means no call yet, so the first call gets a
     * 100 ms animation.
     */
    private long lastUpdateTime = 0;

    private int primaryStrokeWidth = 2;
    private int secondaryStrokeWidth = 2;

    /**
     * Set from the parent's width in onDraw; stopWave uses width / 2 as the end value of the fade
     * animator.
     */
    int width;
    private int height;

    /**
     * Largest vertical swing in pixels, set in updateShaders to half of the height minus 4.
     */
    private float waveMargin = 0;
    private float waveAmplitude = 0;
    private float secondaryAlpha = 0.5f;
    /**
     * Given in dp and converted to pixels on every loop step in updatePath.
     */
    private int pointSpacing = 2;

    private float primaryFrequency = 2;

    private float secondaryFrequency = 1.6f;

    /**
     * The two steps differ by 0.0006 rad per frame, so the curves drift slowly against each other;
     * secondaryPhase starts 3.5 rad ahead.
     */
    private float phaseStep = -0.2f;
    private float secondaryPhaseStep = -0.1994f;

    private float phase = 0f;
    private float secondaryPhase = 3.5f;
    private long volumeAnimDuration = 200;
    private long fadeDuration = 250;
    private boolean running = false;
    boolean stopped = false;
    /**
     * Pixels cut from both sides of the mask rectangle in the stopped state of onDraw; reset sets
     * it back to 0.
     */
    int clipInset = 0;

    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Paint fillPaint;
    /**
     * Draws the mask rectangle in the stopped state and then, with SRC_IN set, the offscreen
     * bitmap.
     */
    Paint maskPaint;

    private PorterDuffXfermode srcInXfermode;
    private Path fillPath;
    private Path topPath;
    private Path bottomPath;

    private LinearInterpolator linearInterpolator;
    private ViewGroup parentView;

    /**
     * Used only in the stopped state; created at parent size during init and recycled in reset.
     */
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    private boolean needsInit = true;
    private ValueAnimator volumeAnimator;
    private ValueAnimator fadeAnimator;
    private FrameThread frameThread;
    private FrameHandler frameHandler;
    WaveCallback callback;

    public VoiceSinWaveView(Context context) {
        this(context, null, 0);
    }

    public VoiceSinWaveView(Context context, WaveCallback wcb) {
        this(context, null, 0);
        this.callback = wcb;
    }

    public VoiceSinWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The no-argument Handler constructor binds to the looper of the thread building the view,
        // so path updates and invalidate run on that thread.
        frameHandler = new FrameHandler(this);
        initPaints();
    }

    public void setCallBack(WaveCallback cb) {
        this.callback = cb;
    }

    private void initPaints() {
        AppLogger.debug(TAG, "initialize.");

        float density = getContext().getResources().getDisplayMetrics().density;

        // Screens at density 2 or lower get 1 px strokes instead of 2 px.
        if(density <= 2) {
            primaryStrokeWidth = 1;
            secondaryStrokeWidth = 1;
        }

        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(primaryStrokeWidth);

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
        // 0.5 * 255 = 127.5, cast to an alpha of 127.
        secondaryPaint.setAlpha((int) (secondaryAlpha * 255));

        fillPaint = new Paint();
        maskPaint = new Paint();

        topPath = new Path();
        bottomPath = new Path();
        fillPath = new Path();

        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        linearInterpolator = new LinearInterpolator();

    }

    private void updateShaders() {
        AppLogger.debug(TAG, "setPaintShader.");
        if (height > 0 && width > 0) {

            // Example: height 104 gives a margin of (104 - 4) * 0.5 = 50.
            waveMargin = (height - 4f) * 0.5f;

            LinearGradient linearGradient1 = new LinearGradient(
                    0,
                    0,
                    width,
                    0,
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_primary_start),
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_primary_end),

                    Shader.TileMode.MIRROR);
            primaryPaint.setShader(linearGradient1);

            LinearGradient linearGradient2 = new LinearGradient(
                    0,
                    0,
                    width,
                    0,
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_secondary_start),
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_secondary_end),

                    Shader.TileMode.MIRROR);
            secondaryPaint.setShader(linearGradient2);

            // The fill gradient runs vertically across the wave band; height / 2 is integer
            // division, so height 104 and margin 50 span y = 2 to 102.
            LinearGradient linearGradient3 = new LinearGradient(
                    0,
                    (height / 2) - waveMargin,
                    0,
                    (height / 2) + waveMargin,
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_fill_top),
                    getResources().getColor(ResourceIds.ColorIds.mms_voice_fill_bottom),

                    Shader.TileMode.MIRROR);
            fillPaint.setShader(linearGradient3);
        }
    }

    public void showInParent(ViewGroup parentView) {
        AppLogger.debug(TAG, "showInParentView.");

        // Attaching only when not attached avoids adding the view twice; needsInit makes the next
        // draw read the new parent size.
        if (parentView != null && this.parentView == null) {
            needsInit = true;
            parentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.parentView = parentView;
        }
    }

    public void removeFromParent() {
        AppLogger.debug(TAG, "removeFromParent.");

        if (parentView != null) {
            parentView.removeView(this);
            parentView = null;

            // Pending volume and fade animations are cancelled once the view has left its parent.
            cancelAnimators();
        }
    }

    private void cancelAnimators() {
        AppLogger.debug(TAG, "cancel.");

        if (volumeAnimator != null) {
            volumeAnimator.cancel();
            volumeAnimator = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    public void startWave() {
        AppLogger.debug(TAG, "start.");

        if (!running) {
            running = true;
            stopped = false;
            // The old thread is flagged to stop so only the newest one posts frames.
            if (frameThread != null) {
                frameThread.setStopped(true);
            }
            frameThread = new FrameThread(this);
            frameThread.start();
        }
    }

    public void stopWave() {
        AppLogger.debug(TAG, "stop.");

        if (running) {
            running = false;
            if (volumeAnimator != null) {
                volumeAnimator.cancel();
                volumeAnimator = null;
            }

            // A volume above 10 is eased down to 10 over 200 ms; a volume at or below 10 is left
            // as it is.
            if (this.volume > 10) {
                volumeAnimator = ValueAnimator.ofFloat(this.volume, 10f);
                volumeAnimator.setDuration(volumeAnimDuration);
                volumeAnimator.setInterpolator(linearInterpolator);
                volumeAnimator.addUpdateListener(new SinWaveAmplitudeListener(this));

                volumeAnimator.start();
            }

            // Five colour stops: transparent at 0 and 1, opaque black from 0.2 to 0.8.
            final int[] colors = new int[]{0, Color.BLACK, Color.BLACK, Color.BLACK, 0};

            final float[] steps = new float[]{0f, 0.2f, 0.5f, 0.8f, 1f};

            // Runs from 0 to half the width over 250 ms with accelerating speed; width 400 gives 0
            // to 200.
            this.fadeAnimator = ValueAnimator.ofInt(0, width / 2);
            fadeAnimator.setDuration(fadeDuration);
            fadeAnimator.setInterpolator(new AccelerateInterpolator());
            fadeAnimator.addUpdateListener(new SinWaveGradientListener(this, colors, steps));
            fadeAnimator.addListener(new SinWaveEndListener(this));
            fadeAnimator.start();
        }
    }

    public void setVolume(float v) {
        // Values outside 0 to 100, or any value while the wave is not running, are dropped.
        if (this.running && !(v < 0) && !(v > 100)) {
            long now = System.currentTimeMillis();
            if (0 == lastUpdateTime) {
                lastUpdateTime = now - 100;
            }

            // The animation lasts as long as the gap since the previous call, e.g. calls 60 ms
            // apart give a 60 ms ramp; a zero or negative gap falls back to 100 ms.
            long duration = now - lastUpdateTime;
            duration = duration > 0 ? duration : 100;

            if (volumeAnimator != null) {
                volumeAnimator.cancel();
                volumeAnimator = null;
            }

            // Starts from displayedVolume rather than volume, so a new level continues from the
            // value currently being animated.
            volumeAnimator = ValueAnimator.ofFloat(this.displayedVolume, v);
            volumeAnimator.setDuration(duration);
            volumeAnimator.setInterpolator(linearInterpolator);
            volumeAnimator.addUpdateListener(new SinWaveLevelListener(this));
            volumeAnimator.start();

            lastUpdateTime = now;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needsInit) {
            if (parentView != null) {
                this.width = parentView.getWidth();
                this.height = parentView.getHeight();
            }

            if (width > 0 && height > 0) {
                if (offscreenBitmap == null) {
                    // The bitmap is made only when none exists; reset recycles it so the next init
                    // builds a new one.
                    offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    offscreenCanvas = new Canvas(offscreenBitmap);
                }

                updateShaders();

                needsInit = false;
            } else {
                // Nothing is drawn, and init is retried next frame, while the size is still zero.
                return;
            }
        }

        if (running) {
            canvas.drawColor(0);
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(bottomPath, secondaryPaint);
            canvas.drawPath(topPath, primaryPaint);
        } else {
            // In the stopped state drawing goes into a separate layer, so the mask and the bitmap
            // blend only with each other.
            int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawRect(this.clipInset, 0, width - this.clipInset, height, maskPaint);
            // SRC_IN keeps bitmap pixels only where the mask rectangle has already drawn, so
            // clipInset narrows the visible wave.
            maskPaint.setXfermode(srcInXfermode);
            if (this.offscreenBitmap != null) {
                // The offscreen canvas is cleared each frame; otherwise old curves would stay in
                // the bitmap.
                offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                offscreenCanvas.drawPath(fillPath, fillPaint);
                offscreenCanvas.drawPath(bottomPath, secondaryPaint);
                offscreenCanvas.drawPath(topPath, primaryPaint);

                canvas.drawBitmap(this.offscreenBitmap, 0, 0, maskPaint);
            }

            // The xfermode is cleared because the same paint draws the plain mask rectangle on the
            // next frame.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layerId);
        }
    }

    /**
     * Called after invalidate, so the next updatePath uses the advanced phases.
     */
    private void advancePhase() {
        phase += phaseStep;
        secondaryPhase += secondaryPhaseStep;

        if (phase < -Float.MAX_VALUE) {
            phase = 0;
            secondaryPhase = 3.5f;
        }
    }

    private void updatePath() {
        if (needsInit) {
            return;
        }

        // Example: volume 50 gives 50 / 100 * 0.8 = 0.4; volume 0 is raised to 0.05 so a small
        // wave always moves.
        this.waveAmplitude = this.volume / 100f * 0.8f;
        this.waveAmplitude = Math.max(0.05f, this.waveAmplitude);

        topPath.rewind();
        bottomPath.rewind();
        fillPath.rewind();

        // The top curve runs left to right; the final point at width is added because the step
        // size may not land on it.
        float y = computeWaveY(0, width, height, this.waveMargin, this.waveAmplitude, this.primaryFrequency, phase);
        topPath.moveTo(0, y);

        for (int x = 1; x <= width; x += VoiceTools.dpToPx(getContext(), pointSpacing)) {
            y = computeWaveY(x, width, height, this.waveMargin, this.waveAmplitude, this.primaryFrequency, phase);
            topPath.lineTo(x, y);
        }

        y = computeWaveY(width, width, height, this.waveMargin, this.waveAmplitude, this.primaryFrequency, phase);
        topPath.lineTo(width, y);

        // The bottom curve runs right to left with 0.8 times the amplitude and its own frequency
        // and phase.
        y = computeWaveY(width, width, height, this.waveMargin, waveAmplitude * 0.8f, this.secondaryFrequency, this.secondaryPhase);
        bottomPath.moveTo(width, y);

        for (int x = width - 1; x >= 0; x -= VoiceTools.dpToPx(getContext(),pointSpacing)) {
            y = computeWaveY(x, width, height, this.waveMargin, waveAmplitude * 0.8f, this.secondaryFrequency, this.secondaryPhase);
            bottomPath.lineTo(x, y);
        }

        y = computeWaveY(0, width, height, this.waveMargin, waveAmplitude * 0.8f, this.secondaryFrequency, this.secondaryPhase);
        bottomPath.lineTo(0, y);

        // The damping puts both ends of each curve at height / 2, so each contour closes along the
        // centre line when filled.
        fillPath.addPath(topPath);
        fillPath.addPath(bottomPath);
    }

    // Sine wave centred vertically, damped to zero at both horizontal edges.
    private float computeWaveY(int x, float width, float height, float margin, float amplitude, float primaryFrequency, float phase) {
        // x / width is float division. Example: width 100, height 104, x 10, margin 50, amplitude
        // 0.4, frequency 2, phase 0: multiplier 1 - 0.64 = 0.36, sin(0.4π) ≈ 0.951, y ≈ 0.36 * 50
        // * 0.4 * 0.951 + 52 ≈ 58.85.
        float multiplier = 1 - (float)Math.pow(2 * (x / width) - 1, 2);
        return multiplier * margin * amplitude * (float)Math.sin(2 * Math.PI * (x / width) *
                primaryFrequency + phase) + 0.5f * height;
    }

    /**
     * Returns the view to its first state, including the starting phase offset, and forces a fresh
     * init on the next draw.
     */
    private void reset() {
        AppLogger.debug(TAG, "reset.");
        volume = 0;
        displayedVolume = 0;
        lastUpdateTime = 0;
        phase = 0;
        secondaryPhase = 3.5f;
        running = false;
        stopped = false;
        needsInit = true;
        clipInset = 0;
        if (offscreenBitmap != null) {
            offscreenBitmap.recycle();
            offscreenBitmap = null;
            offscreenCanvas = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLogger.debug(TAG, "onDetachedFromWindow.");
        super.onDetachedFromWindow();

        // Stopping the thread and removing queued frame messages keeps the handler from touching
        // the view after it is detached.
        if (frameThread != null) {
            frameThread.setStopped(true);
        }
        if (frameHandler != null) {
            frameHandler.removeMessages(FrameHandler.MSG_CHANGE_PHASE);
            AppLogger.debug(TAG, "remove change phase message.");
        }

        reset();
    }

    private static class FrameThread extends Thread {

        private boolean stopped = false;

        private WeakReference<VoiceSinWaveView> viewRef;

        public FrameThread(VoiceSinWaveView wave) {
            viewRef = new WeakReference<>(wave);
        }

        /**
         * Synchronized so the flag set on the UI thread is seen by the frame thread.
         */
        public synchronized void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        public synchronized boolean isStopped() {
            return stopped;
        }

        @Override
        public void run() {
            while (!isStopped()) {
                VoiceSinWaveView wave = viewRef.get();
                if (wave != null) {
                    wave.frameHandler.sendEmptyMessage(FrameHandler.MSG_CHANGE_PHASE);

                    try {
                        // About 60 frames per second; an interrupt is only logged and the loop
                        // goes on, ending only through setStopped.
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep a discarded view
     * alive.
     */
    private static class FrameHandler extends Handler {

        private static final int MSG_CHANGE_PHASE = 4097;
        private WeakReference<VoiceSinWaveView> viewRef;

        public FrameHandler(VoiceSinWaveView wave) {
            viewRef = new WeakReference<>(wave);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHANGE_PHASE) {
                VoiceSinWaveView wave = viewRef.get();
                if (wave != null) {
                    // Paths are rebuilt and the view invalidated before the phases move, so each
                    // frame draws the phase computed for it.
                    wave.updatePath();
                    wave.invalidate();
                    wave.advancePhase();
                }
            }
        }
    }

    /**
     * Stored from the constructor or setCallBack in the package-private callback field.
     */
    public interface WaveCallback {
        void onStop();
        void onStart();
    }
}
