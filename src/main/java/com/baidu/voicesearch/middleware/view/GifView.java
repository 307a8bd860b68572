/*
 * Plays an android.graphics.Movie scaled to fill the view, and repeats it a skin-configured number
 * of times with a skin-configured delay between passes. reloadSettings reads the gif path, play
 * count and delay from SkinManager under skinPathPrefix and skinKey, while setMovie supplies the
 * decoded movie separately. play() resets the clock and invalidates. onDraw then computes the
 * elapsed time, draws the matching frame and requests the next one. Once the duration has passed,
 * it decrements playCount and posts frameRunnable after playDelay. pause and onDestroy remove that
 * pending post.
 */
package com.baidu.voicesearch.middleware.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.voicesearch.middleware.utils.SkinManager;

import java.io.File;

public class GifView extends View {
    private Movie movie;
    /**
     * Uptime in milliseconds when the current pass began; 0 means the next onDraw sets it.
     */
    private long startTime;
    private boolean paused = false;
    private int elapsedTime;

    /**
     * Scale factors come from onMeasure and centering offsets from onLayout; drawFrame applies
     * both.
     */
    private float scaleX, scaleY, offsetX, offsetY;
    private boolean visible = true;

    private String skinKey = "HomePageScreenSkin";
    private String skinPathPrefix = "MiddlewareSkin/GifView/";

    /**
     * Remaining passes: onDraw decrements it at the end of each pass and schedules a restart only
     * while it stays at 1 or more.
     */
    private int playCount = 0;
    private long playDelay = 0;
    private String gifFilePath = "";

    private int measuredWidth;
    private int measuredHeight;

    private Handler mHandler = new Handler();
    private Runnable frameRunnable = new GifPlayRunnable(this);
    /**
     * True while frameRunnable waits out playDelay, so onDraw holds frame 0 instead of
     * decrementing playCount again.
     */
    private boolean restartPending = false;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSoftwareLayer(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void setSoftwareLayer(Context context, AttributeSet attrs, int defStyle) {
        // Layer types exist only from API 11, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public String getGifFilePath() {
        return gifFilePath;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public void resume() {
        paused = false;
        // Playback needs passes left, a non-negative delay, a configured gif path and a movie.
        // Because pause clears playCount, resume after pause plays only once reloadSettings has
        // loaded a positive count again.
        if (playCount > 0 && playDelay >= 0 && !TextUtils.isEmpty(gifFilePath) && movie != null) {
            play();
        }
    }

    public void pause() {
        paused = true;
        playCount = 0;
        if (mHandler != null) {
            mHandler.removeCallbacks(frameRunnable);
        }
    }

    public void onDestroy() {
        movie = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(frameRunnable);
            // With the handler gone, onDraw and pause skip rescheduling from then on.
            frameRunnable = null;
            mHandler = null;
        }
    }

    public void appendSkinPath(String path) {
        // Appends cumulatively: calling with "a" and then "b" yields
        // "MiddlewareSkin/GifView/a/b/".
        skinPathPrefix = skinPathPrefix + path + "/";
    }

    public void reloadSettings() {
        // The numeric loaders keep their previous value when the skin entry is missing or
        // unparsable, but the gif path resets to empty.
        loadGifFile();
        loadPlayCount();
        loadPlayDelay();
    }

    private void loadPlayCount() {
        String value = null;
        String playCountName = skinPathPrefix + "setPlayCount";
        value = SkinManager.getInstance().findSkinValue(playCountName, skinKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                playCount = Integer.parseInt(value);
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPlayDelay() {
        String value = null;
        String playDelayName = skinPathPrefix + "setPlayDelay";
        value = SkinManager.getInstance().findSkinValue(playDelayName, skinKey);
        if (!TextUtils.isEmpty(value)) {
            try {
                playDelay = Integer.parseInt(value);
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadGifFile() {
        String value = null;
        String gifFileName = skinPathPrefix + "setGifFile";
        value = SkinManager.getInstance().findSkinValue(gifFileName, skinKey);
        if (value == null || TextUtils.isEmpty(value)) {
            gifFilePath = "";
        } else {
            // The skin value is a file name resolved against the skin image directory.
            gifFilePath = SkinManager.getImageDir(getContext()) + File.separator + value;
        }
    }

    public void setVoiceFrom(String from) {
        skinKey = from;
    }

    final void play() {
        startTime = SystemClock.uptimeMillis();
        elapsedTime = 0;
        // Clearing restartPending here lets onDraw detect the end of the new pass.
        restartPending = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();
            final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Equals maximumWidth / movieWidth: a 100 px wide movie in a 300 px spec gives scaleX
            // 3. Width and height scale independently, so the drawn aspect ratio follows the spec.
            scaleX = 1f / ((float) movieWidth / maximumWidth);
            scaleY = 1f / ((float) movieHeight / maximumHeight);
            // The view takes the full spec size whatever the measure mode.
            measuredWidth = maximumWidth;
            measuredHeight = maximumHeight;
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Usually 0, since the measured size is the spec size; any difference from the laid-out
        // size is split evenly on both sides.
        offsetX = (getWidth() - measuredWidth) / 2f;
        offsetY = (getHeight() - measuredHeight) / 2f;
        // Visibility is sampled only at layout time and gates frame scheduling.
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null && !paused) {
            updateElapsedTime();
            if (elapsedTime < movie.duration()) {
                drawFrame(canvas, elapsedTime);
                // Each drawn frame requests the next redraw while visible, which keeps the pass
                // running.
                scheduleNextFrame();

            } else if (restartPending) {
                // A restart is already waiting out the delay. Keep showing the first frame.
                drawFrame(canvas, 0);
            } else {
                // With playCount 3, passes end at 2 and at 1, and each of those schedules a
                // restart; at 0 no restart is posted and no frame is drawn.
                playCount--;
                if (playCount >= 1 && mHandler != null) {
                    mHandler.removeCallbacks(frameRunnable);
                    mHandler.postDelayed(frameRunnable, playDelay);
                    // Set after posting so that redraws during the delay take the branch above and
                    // do not decrement again.
                    restartPending = true;
                    drawFrame(canvas, 0);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void scheduleNextFrame() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later the invalidation follows the next display frame.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateElapsedTime() {
        final long currentTime = SystemClock.uptimeMillis();
        // Covers draws that happen before any play() call.
        if (startTime == 0) {
            startTime = currentTime;
        }
        elapsedTime = (int) (currentTime - startTime);
    }

    private void drawFrame(Canvas canvas, int elapsedTime) {
        if (movie != null && elapsedTime >= 0) {
            movie.setTime(elapsedTime);
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.scale(scaleX, scaleY);
            // Offsets are divided by the scale because the canvas is already scaled: an offset of
            // 30 at scale 3 is drawn at 10 movie units, which lands at 30 px.
            movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
            canvas.restore();
        }
    }
}
