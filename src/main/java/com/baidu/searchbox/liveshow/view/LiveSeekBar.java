/*
 * Draws a horizontal or vertical progress track with a filled part and a thumb bitmap, and turns
 * touches into progress values reported to a LiveSeekBarListener. onMeasure sizes the view around
 * the thumb and may build a shrunk copy of it. It also computes bounds, the track rectangle that
 * onTouchEvent maps positions against. onDraw cuts bounds down to the filled part while painting
 * and calls updateBounds at its end to restore it, so bounds holds the full track only outside
 * onDraw. A LINE track fills with a gradient and uses the scaled thumb while status is Seek; a
 * ROUND_RECT track fills with a single color.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * 自定义进度条
 */
public class LiveSeekBar extends View {

    /**
     * Seek is set only while a listener is attached and a drag is under way; in LINE style it
     * makes onDraw use scaledThumb.
     */
    enum LiveSeekBarStatus {
        None,
        Seek
    }

    /**
     * LINE follows direction; ROUND_RECT is always laid out and drawn horizontally.
     */
    enum LiveSeekBarStyle {
        LINE,
        ROUND_RECT
    }

    /**
     * Horizontal is the default; Vertical puts 0 at the bottom and max at the top.
     */
    public enum SeekBarDirect {
        Vertical,
        Horizontal
    }

    /**
     * LinearGradient gets these with null positions, so the four colors are spread evenly along
     * the gradient.
     */
    private static final int GRADIENT_COLORS[] = new int[]{
            0xFF003A90, 0xFF006EB8, 0xFF00A6E2, 0xFF00CCFF
    };
    private LiveSeekBarStatus status = LiveSeekBarStatus.None;
    private LiveSeekBarStyle style;
    /**
     * Added to the thumb's vertical position in horizontal LINE drawing; nothing in this class
     * assigns it, so it stays 0.
     */
    private int thumbOffset = 0;
    private SeekBarDirect direction = SeekBarDirect.Horizontal;

    private Context mContext;
    /**
     * Built on the first LINE draw and then reused, so it keeps the coordinates of that first
     * draw.
     */
    private LinearGradient progressGradient;
    private Paint mPaint;
    private Paint progressPaint;
    private Paint redPaint;

    private Bitmap thumbBitmap;
    /**
     * A copy of thumbBitmap scaled by the last scaleThumb call.
     */
    private Bitmap scaledThumb;
    /**
     * Set to Math.round(1.5f), which is 2 px; it is how far the thumb may overhang each end of a
     * horizontal LINE track.
     */
    private int thumbInset;

    /**
     * onMeasure sets this track rectangle and onDraw shrinks it to the filled part while drawing,
     * then resets it at the end. onTouchEvent maps touches against it.
     */
    private RectF bounds;

    private float max;
    private float progress;
    private float bufferingProgress;

    private int padding;
    private int lineWidth;
    private int roundRectHeight;
    /**
     * Added only to the wrap-content width, so the track has room beyond the thumb.
     */
    private int extraWidth;

    private LiveSeekBarListener listener;


    /**
     * Neither re-measures nor redraws; the new direction takes effect at the next updateBounds and
     * onDraw.
     */
    public void setSeekBarDirect(SeekBarDirect direction) {
        this.direction = direction;
    }
    public LiveSeekBar(Context context) {
        this(context, LiveSeekBarStyle.LINE);
    }

    public LiveSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, LiveSeekBarStyle.LINE);
    }

    public LiveSeekBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, LiveSeekBarStyle.LINE);
    }

    public LiveSeekBar(Context context, LiveSeekBarStyle style) {
        this(context, null, style);
    }

    public LiveSeekBar(Context context, AttributeSet attrs, LiveSeekBarStyle style) {
        this(context, attrs, 0, style);
    }

    /**
     * Every other constructor ends here, with LINE unless a style is passed.
     */
    public LiveSeekBar(Context context, AttributeSet attrs, int defStyle, LiveSeekBarStyle style) {
        super(context, attrs, defStyle);

        mContext = context;
        setClickable(true);

        this.style = style;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);

        max = 100;
        progress = 0;
        bufferingProgress = 0;

        if (mContext != null) {
            thumbBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.liveshow_seekbar_thumb);
            thumbInset = Math.round(1.5f);
        }

        // Creates scaledThumb at full size so onDraw has a bitmap to draw while seeking even if
        // measuring never scales the thumb.
        scaleThumb(1f);
        bounds = new RectF();

        // scale the size based on the current density
        float density = 1.5f;
        if (mContext != null) {
            density = mContext.getResources().getDisplayMetrics().density;
        }
        // Without a context the density falls back to 1.5. Sizes are dp values turned into px and
        // truncated: density 3 gives lineWidth 9, extraWidth 150 and roundRectHeight 9. padding is
        // always 0.
        padding = (int) (0 * density);
        lineWidth = (int) (3 * density);
        extraWidth = (int) (50 * density);
        roundRectHeight = (int) (3 * density);
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMax() {
        return max;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * 设置进度条进度
     */
    protected void setProgress(float progress) {
        // Only the stored value changes; it is not clamped to 0..max, and onDraw divides it by
        // max.
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置缓冲进度条进度
     */
    public void setBufferingProgress(float progress) {
        this.bufferingProgress = progress;
    }

    public int getProgress() {
        // Truncates toward zero, so 42.9 reads back as 42.
        return (int) progress;
    }

    public void setOnLiveSeekBarChangeListener(LiveSeekBarListener listener) {
        this.listener = listener;
    }


    /**
     * Every event, whether down, move or up, recomputes progress from the touch position clamped
     * to bounds, so a measure pass must already have set bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(direction == SeekBarDirect.Horizontal) {
            float posX = event.getX();
            if (posX < bounds.left)
                posX = bounds.left;
            else if (posX > bounds.right)
                posX = bounds.right;

            // Horizontal maps left to 0 and right to max. With bounds 0..300 and max 100, x=150
            // gives 50 and x=-20 clamps to 0.
            setProgress((posX - bounds.left) * max / (bounds.right - bounds.left));
            if (listener != null) {
                status = LiveSeekBarStatus.Seek;
                // onProgressChanged2 gets the truncated value before the action switch. On a down
                // event it therefore comes ahead of onSeekStart, and it also fires on up.
                listener.onProgressChanged2(this, (int) progress, true);
            }
        } else {
            float posY = event.getY();
            if (posY < bounds.top) {
                posY = bounds.top;
            } else if (posY > bounds.bottom) {
                posY = bounds.bottom;
            }
            // Vertical is inverted so that the bottom is 0. With bounds 0..300 and max 100, y=75
            // gives (300-75)*100/300 = 75.
            setProgress((bounds.bottom - posY) * max / (bounds.bottom - bounds.top));
            if (listener != null) {
                status = LiveSeekBarStatus.Seek;
                listener.onProgressChanged2(this, (int) progress, true);
            }
        }
        // status changes only when a listener is set; without one the unscaled thumb is always
        // drawn.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onSeekStart(this);
                    status = LiveSeekBarStatus.Seek;
                }
                // Keeps the parent from taking over the gesture during the drag; the release comes
                // on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSeekEnd(this);
                    status = LiveSeekBarStatus.None;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        invalidate();

        // Consumes every event so later move, up and cancel events keep arriving here.
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding defaults are applied first because both measure methods and updateBounds
        // read the padding.
        applyPadding();
        // Height is measured before width, and both may call scaleThumb; when both overflow, the
        // width-based scale wins because it runs last.
        int measuredHeight = measureHeight(heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        updateBounds();
    }

    /**
     * 处理padding
     */
    private void applyPadding() {
        // A side with padding above 0 keeps it and any other side takes padding, which is 0, so
        // zero paddings stay zero.
        int paddingLeft = getPaddingLeft() > 0 ? getPaddingLeft() : padding;
        int paddingTop = getPaddingTop() > 0 ? getPaddingTop() : padding;
        int paddingRight = getPaddingRight() > 0 ? getPaddingRight() : padding;
        int paddingBottom = getPaddingBottom() > 0 ? getPaddingBottom() : padding;

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 根据样式和方向计算进度条区域
     */
    private void updateBounds() {
        switch (style) {
            case LINE:
                if (direction == SeekBarDirect.Horizontal) {
                    // Horizontal LINE spans the padded width as a strip lineWidth tall, centred in
                    // the padded height. Height 60, lineWidth 9 and no padding give top 25 and
                    // bottom 34.
                    bounds.left = getPaddingLeft();
                    bounds.right = getMeasuredWidth() - getPaddingRight();
                    bounds.top = (getMeasuredHeight() - lineWidth + getPaddingTop() - getPaddingBottom()) >> 1;
                    bounds.bottom = bounds.top + lineWidth;
                } else {
                    bounds.top = getPaddingTop();
                    bounds.bottom = getMeasuredHeight() - getPaddingBottom();
                    // Vertical LINE swaps the axes: it spans the padded height as a strip
                    // lineWidth wide, centred horizontally.
                    bounds.left = (getMeasuredWidth() - lineWidth + getPaddingLeft() - getPaddingRight()) >> 1;
                    bounds.right = bounds.left + lineWidth;
                }
                break;
            case ROUND_RECT:
                // ROUND_RECT ignores direction and is always a horizontal strip roundRectHeight
                // tall.
                bounds.left = getPaddingLeft();
                bounds.right = getMeasuredWidth() - getPaddingRight();
                bounds.top = (getMeasuredHeight() - roundRectHeight + getPaddingTop() - getPaddingBottom()) >> 1;
                bounds.bottom = bounds.top + roundRectHeight;
                break;
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The wrap width is thumb plus padding plus extraWidth, but only thumb plus padding is
        // tested against the limit.
        int expect = thumbBitmap.getWidth() + getPaddingLeft() + getPaddingRight() + extraWidth;

        switch (mode) {
            case MeasureSpec.AT_MOST:
                // Take a 60 px thumb, no padding and extraWidth 150: AT_MOST 400 gives 210, while
                // AT_MOST 40 scales the thumb copy by 40/60 and gives 40.
                if (expect - extraWidth > size) {
                    scaleThumb((float) (size - getPaddingLeft() - getPaddingRight())
                            / (float) thumbBitmap.getWidth());
                    result = size;
                } else {
                    result = expect;
                }
                break;

            case MeasureSpec.EXACTLY:
                if (expect - extraWidth > size) {
                    scaleThumb((float) (size - getPaddingLeft() - getPaddingRight())
                            / thumbBitmap.getWidth());
                }
                // EXACTLY always takes the given size and only shrinks the thumb copy when the
                // thumb does not fit.
                result = size;
                break;

            default:
                // UNSPECIFIED uses the wrap width.
                result = expect;
                break;
        }

        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // The wanted height is the thumb height plus vertical padding, with no extra added.
        int expect = thumbBitmap.getHeight() + getPaddingTop() + getPaddingBottom();

        switch (mode) {
            case MeasureSpec.AT_MOST:
                if (expect > size) {
                    scaleThumb((float) (size - getPaddingTop() - getPaddingBottom())
                            / (float) thumbBitmap.getHeight());
                    result = size;
                } else {
                    result = expect;
                }
                break;

            case MeasureSpec.EXACTLY:
                if (expect > size) {
                    scaleThumb((float) (size - getPaddingTop() - getPaddingBottom())
                            / (float) thumbBitmap.getHeight());
                }
                result = size;
                break;

            default:
                result = expect;
                break;
        }

        return result;
    }


    /**
     * 按比例生成拖动时使用的缩放圆点
     */
    private void scaleThumb(float scale) {
        // A zero or negative scale, as when padding exceeds the available size, keeps the previous
        // scaledThumb.
        if (scale <= 0)
            return;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Only scaledThumb changes, and each call allocates a new bitmap; thumbBitmap stays the
        // original and is drawn whenever status is not Seek.
        scaledThumb = Bitmap.createBitmap(thumbBitmap, 0, 0,
                thumbBitmap.getWidth(), thumbBitmap.getHeight(), matrix, true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float top;
        // thumb starts as the unscaled bitmap and is swapped for scaledThumb only in the LINE
        // branches taken while status is Seek.
        Bitmap thumb = thumbBitmap;
        switch (style) {
            case LINE: {
                mPaint.reset();
                // 绘制白底
                mPaint.setColor(Color.WHITE);
                // The whole track is painted white first; bounds is then cut to the filled part
                // and painted over with the gradient.
                canvas.drawRect(bounds, mPaint);
                int thumbInsetInt = (int) thumbInset;
                float left = bounds.left;
                // The full track size is saved before bounds is cut, and the thumb limits below
                // use these saved values.
                float innerWidth = Math.abs(bounds.right - bounds.left);
                float height = Math.abs(bounds.top - bounds.bottom);
                if (direction == SeekBarDirect.Horizontal) {
                    // 求出绘制宽度
                    float progressWidth = (max > 0.1f) ? (progress * innerWidth / max) : 0;
                    bounds.right = bounds.left + progressWidth;
                } else {
                    // Vertical fills up from the bottom, so top is set to bottom minus the filled
                    // height.
                    float progressHeight = (max > 0.1f) ? (progress * height / max) : 0;
                    bounds.top = bounds.bottom - progressHeight;
                }
                // 新建并绘制渐变
                if (progressGradient == null) {
                    // MIRROR repeats the colors back and forth past the gradient's ends.
                    progressGradient = new LinearGradient(bounds.left,
                            bounds.top,
                            bounds.left + innerWidth,
                            bounds.top + height,
                            GRADIENT_COLORS,
                            null,
                            Shader.TileMode.MIRROR);
                    progressPaint.setShader(progressGradient);
                }
                canvas.drawRect(bounds, progressPaint);
                // 绘制进度条圆点
                if (direction == SeekBarDirect.Horizontal) {
                    // The thumb is centred on the fill end, then clamped so it overhangs each
                    // track end by at most thumbInset. With track 0..300, a 60 px thumb and inset
                    // 2, x is -2 at progress 0 and 242 at full.
                    int thumbX = (int) (bounds.right - (thumb.getWidth() >> 1));
                    if (thumbX < -thumbInsetInt + left) {
                        thumbX = (int) (-thumbInsetInt + left);
                    } else if (thumbX + (thumb.getWidth()) - thumbInsetInt > left + innerWidth) {
                        thumbX = (int) (left + innerWidth - (thumb.getWidth()) + thumbInsetInt);
                    }
                    if (status == LiveSeekBarStatus.Seek) {
                        thumb = scaledThumb;
                        float touchThumbOffset = this.thumbOffset * 1.0f;
                        // The scaled thumb keeps the unscaled thumb's x but is centred vertically
                        // for its own height, then shifted by thumbOffset.
                        int top1 = ((getMeasuredHeight() - scaledThumb.getHeight() + getPaddingTop() - getPaddingBottom()) >> 1) +
                                ((int) touchThumbOffset);

                        canvas.drawBitmap(
                                thumb,
                                thumbX,
                                top1,
                                null);
                    } else {
                        canvas.drawBitmap(thumb,
                                (thumbX >= -thumbInsetInt) ? thumbX : -thumbInsetInt,
                                ((getMeasuredHeight() - thumb.getHeight() + getPaddingTop() - getPaddingBottom()) >> 1) +
                                        this.thumbOffset,
                                null);
                    }
                } else {
                    // A vertical thumb is centred on the fill top and not clamped, so at either
                    // end half of the bitmap lies beyond the track.
                    int top1 = (int) (bounds.top - (thumb.getHeight() >> 1));
                    if (status == LiveSeekBarStatus.Seek) {
                        // 进度条拖动中图标绘制
                        thumb = scaledThumb;
                        int left1 = ((getMeasuredWidth() - scaledThumb.getWidth() + getPaddingLeft() - getPaddingRight()) >> 1);
                        canvas.drawBitmap(thumb,
                                left1,
                                top1,
                                null);
                    } else {
                        int left1 = ((getMeasuredWidth() - thumb.getWidth() + getPaddingLeft() - getPaddingRight()) >> 1);
                        // 进度条正常图标绘制
                        canvas.drawBitmap(thumb,
                                left1,
                                top1,
                                null);
                    }
                }
            }

            break;

            case ROUND_RECT: {
                float left;
                mPaint.setColor(Color.WHITE);
                // The corner radii are half the strip height in x and the full strip height in y.
                canvas.drawRoundRect(bounds, roundRectHeight >> 1, roundRectHeight, mPaint);

                // The filled part here is one flat color, not the gradient.
                mPaint.setColor(0xFF06438E);
                float width = (max > 0.1f) ? (progress * (bounds.right - bounds.left) / max) : 0;
                bounds.right = bounds.left + width;
                canvas.drawRoundRect(bounds, roundRectHeight >> 1, roundRectHeight, mPaint);

                // The thumb is centred on the strip and on the fill end. It is not clamped, and it
                // stays the unscaled bitmap even while dragging.
                top = (int) (bounds.top + ((roundRectHeight - thumb.getHeight()) >> 1));
                left = bounds.right - (thumb.getWidth() >> 1);
                canvas.drawBitmap(thumb, left, top, null);
            }
            break;
        }

        // Restores bounds to the full track after the fill drawing cut it, so the next touch and
        // draw map against the whole track.
        updateBounds();
    }

    /**
     * 回调函数
     */
    public interface LiveSeekBarListener {
        // 开始拖动
        void onSeekStart(LiveSeekBar slider);

        //进度条进度的改变
        void onProgressChanged2(LiveSeekBar slider, int progress, boolean fromUser);

        // 拖动结束
        void onSeekEnd(LiveSeekBar slider);
    }
}
