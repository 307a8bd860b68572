/*
 * Plays a GIF decoded into an android.graphics.Movie, stretched to the view's measured size and
 * redrawn frame by frame while it is visible and not paused. onDraw takes the frame time from
 * uptime elapsed since startTime, draws that frame through drawFrame and asks for the next one
 * with scheduleInvalidate. When a loop ends, onDraw uses up one of playCount and, if any are left,
 * posts frameRunnable after playDelay. loadConfig reads the file path, loop count and delay from
 * the skin configuration under configKeyPrefix, so appendConfigPath must be called before it to
 * change the keys it reads. release drops the movie and the handler, after which nothing more is
 * drawn or posted.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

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

import com.baidu.mms.voicesearch.voice.util.SkinManager;

import java.io.File;

public class GifView extends View {
    /**
     * Decoded animation; while it is null, onDraw draws nothing and onMeasure falls back to the
     * suggested minimum size.
     */
    private Movie movie;

    /**
     * Uptime in milliseconds at which the current loop began; 0 means not started yet, and
     * updateElapsedTime then takes the current time as the start.
     */
    private long startTime;

    /**
     * Centering shift in view pixels, computed in onLayout from the laid-out size minus the
     * measured movie size.
     */
    private float offsetX;
    private float offsetY;

    /**
     * View size divided by movie size on each axis, set in onMeasure and applied to the canvas in
     * drawFrame.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Measured view size in pixels that the movie is stretched to, not the movie's own size.
     */
    private int movieWidth;
    private int movieHeight;

    /**
     * Milliseconds elapsed in the current loop, used as the Movie time of the frame that is drawn.
     */
    private int currentTime;

    // 重新播放前的延时
    private long playDelay;

    // 剩余的播放次数
    private int playCount;

    /**
     * While true, onDraw neither draws nor schedules further frames.
     */
    private boolean paused = false;

    /**
     * Cached in onLayout; while false, scheduleInvalidate requests no more frames.
     */
    private boolean visible = true;

    /**
     * Set to null by release; onDraw checks it before posting another loop.
     */
    private Handler handler;

    private Runnable frameRunnable;

    // 控制播放的gif路径
    private String gifFilePath;

    // 从皮肤包配置文件读取属性时的配置文件的key值前缀
    private String configKeyPrefix;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Zero loops and an empty path keep resume from restarting until loadConfig supplies
        // values.
        playCount = 0;
        gifFilePath = "";
        configKeyPrefix = "InputDialogSkin/InputDialogRootView/GifView/";

        handler = new Handler();
        frameRunnable = new GifRefreshTask(this);

        initLayerType(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void initLayerType(Context context, AttributeSet attrs, int defStyle) {
        // setLayerType exists from API 11 on; a software layer makes Movie frames draw through a
        // software canvas.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public String getGifFilePath() {
        return gifFilePath;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        // requestLayout makes onMeasure run again, so the scale factors match the new movie.
        requestLayout();
    }

    public void resume() {
        paused = false;

        // pause sets playCount to 0, so after a pause this test passes only once loadConfig has
        // reloaded a positive count.
        if (playCount > 0
                && playDelay >= 0
                && !TextUtils.isEmpty(gifFilePath)
                && movie != null) {
            restart();
        }
    }

    public void pause() {
        // Removing frameRunnable cancels a delayed replay that onDraw may have posted at the end
        // of a loop.
        paused = true;
        playCount = 0;

        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
        }
    }

    public void release() {
        // With the movie and handler both null, onDraw draws nothing and no replay can be posted.
        movie = null;

        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
            frameRunnable = null;
            handler = null;
        }

    }

    public void loadConfig() {
        // A field keeps its previous value when the skin has no entry for its key or, for count
        // and delay, when the entry is not an integer.
        loadGifFile();

        loadPlayCount();

        loadPlayDelay();
    }

    private void loadPlayCount() {
        String key = configKeyPrefix + "setPlayCount";
        String strCount = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(strCount)) {
            try {
                playCount = Integer.parseInt(strCount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPlayDelay() {
        String key = configKeyPrefix + "setPlayDelay";
        String strDelay = SkinManager.getInstance().lookupValue(key);
        if (!TextUtils.isEmpty(strDelay)) {
            try {
                // The int is widened into the millisecond delay; a negative delay makes resume
                // skip restarting.
                playDelay = Integer.parseInt(strDelay);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadGifFile() {
        String key = configKeyPrefix + "setGifFile";
        String fileName = SkinManager.getInstance().lookupValue(key);
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        String imageDir = SkinManager.getImagePath(this.getContext());
        // For example, an image directory "/x/skin" and a name "a.gif" give "/x/skin/a.gif".
        gifFilePath = imageDir + File.separator + fileName;
    }

    final void restart() {
        // Starting the clock now means the next onDraw draws from frame time 0 onward.
        startTime = android.os.SystemClock.uptimeMillis();
        currentTime = 0;

        invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            float movieFullWidth = movie.width();
            float movieFullHeight = movie.height();
            // The spec size is used whatever the spec mode; a 100x50 movie in a 300x300 spec gets
            // scaleX 3 and scaleY 6, so the aspect ratio is not kept.
            float screenWidth = MeasureSpec.getSize(widthMeasureSpec);
            float screenHeight = MeasureSpec.getSize(heightMeasureSpec);
            float scaleFullX = movieFullWidth / screenWidth;
            float scaleFullY = movieFullHeight / screenHeight;
            this.scaleX = 1.0f / scaleFullX;
            this.scaleY = 1.0f / scaleFullY;
            this.movieWidth = (int) screenWidth;
            this.movieHeight = (int) screenHeight;

            setMeasuredDimension(this.movieWidth, this.movieHeight);
        } else {
            int width = getSuggestedMinimumWidth();
            int height = getSuggestedMinimumHeight();
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Usually 0, because the view gets its measured size; a wider layout of 400 with
        // movieWidth 300 gives offsetX 50.
        this.offsetX = (getWidth() - this.movieWidth) / 2.0f;
        this.offsetY = (getHeight() - this.movieHeight) / 2.0f;

        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null && !paused) {
            updateElapsedTime();
            // With playCount 2, the first loop end leaves 1, shows frame 0 and posts frameRunnable
            // after playDelay; the next end leaves 0 and returns without drawing or scheduling.
            if (currentTime >= movie.duration()) {
                playCount--;
                if (playCount < 1 || handler == null) {
                    return;
                }

                handler.removeCallbacks(frameRunnable);
                handler.postDelayed(frameRunnable, playDelay);
                // Frame 0 stays on screen during the delay, and no further invalidation is
                // requested from here.
                drawFrame(canvas, 0);
                return;
            }

            drawFrame(canvas, currentTime);

            // Asking for the next frame only after drawing this one keeps one frame per draw pass.
            scheduleInvalidate();
        }
    }

    @SuppressLint("NewApi")
    private void scheduleInvalidate() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later, the redraw lines up with the next display frame.
                postInvalidateOnAnimation();
            } else {
                // In Android < 16 you can just call invalidate()
                invalidate();
            }
        }
    }

    private void updateElapsedTime() {
        long timeSinceBoot = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = timeSinceBoot;
        }
        currentTime = (int) (timeSinceBoot - startTime);
    }

    private void drawFrame(Canvas canvas, int time) {
        // A negative time would come from a start time later than now, and such a frame is
        // skipped.
        if (movie == null || time < 0) {
            return;
        }

        movie.setTime(time);
        // Saving and then restoring keeps the scale out of any drawing that comes after.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scaleX, scaleY);
        // The canvas is already scaled, so the offsets are divided by the scale to land on the
        // same view pixels; offsetX 50 with scaleX 2 draws at movie x 25.
        movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
        canvas.restore();
    }

    public void appendConfigPath(String path) {
        // Each call nests one more segment, so "Small" turns ".../GifView/" into
        // ".../GifView/Small/"; only later loadConfig calls read the new keys.
        configKeyPrefix = configKeyPrefix + path + "/";
    }
}
