package com.baidu.mms.voicesearch.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume circle shown while listening: the recogniser's meter reading (0-100) becomes a level
 * 0-6 every 50 ms, and the circle's radius follows the level.
 */
public class ASRAnimationView extends View {

    /** The level drawn, 0-6; it rises at once and falls one step per update. */
    int currentVolumeLevel;

    /** Recomputes the level from the meter reading every 50 ms while running. */
    final Runnable volumeUpdateTask = new VolumeLevelUpdater(this);

    private final Runnable invalidateLoop = new InvalidateLoop(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dbLevelMeter;
    private int volumeLevel;

    public ASRAnimationView(Context context) {
        this(context, null);
    }

    public ASRAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(56, 132, 255));
        paint.setAlpha(96);
    }

    /** The recogniser's current volume, 0-100. */
    public void setCurrentDBLevelMeter(float level) {
        dbLevelMeter = level;
    }

    public float getCurrentDBLevelMeter() {
        return dbLevelMeter;
    }

    public void setVolumeLevel(int level) {
        volumeLevel = level;
    }

    /** Starts following the volume and redrawing. */
    public void startAnimation() {
        stopAnimation();
        post(volumeUpdateTask);
        post(invalidateLoop);
    }

    public void stopAnimation() {
        removeCallbacks(volumeUpdateTask);
        removeCallbacks(invalidateLoop);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float radius = maxRadius * (4 + volumeLevel) / 10f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
