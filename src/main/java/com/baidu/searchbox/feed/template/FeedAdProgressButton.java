/*
 * Draws a rounded fill whose width follows progress/max, with centred text over it. XML attributes
 * set the colours, max, progress, text, text size and radius, with resource values as defaults,
 * and each setter updates its paint and posts a redraw. setProgress and setText share mText:
 * setProgress writes "N%" into it, while setText resets progress to 0, which removes the fill.
 */
package com.baidu.searchbox.feed.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.feed.FeedResources;

@SuppressLint(("DrawAllocation")) public class FeedAdProgressButton extends View {
    private int mProgress = 0;
    private int foregroundColor;
    private String mText;

    private int mTextColor = Color.WHITE;
    /**
     * Placeholder only; initAttributes replaces it with the attribute or the resource dimension.
     */
    private float textSize = 10;
    private int max = 100;
    private int radius = 0;
    /**
     * Inset of the fill on every side, taken from a dimension resource rather than an attribute.
     */
    private int strokeWidth = 0;

    private Paint progressPaint;
    private Paint textPaint;

    public FeedAdProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FeedAdProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Resource defaults are read first and passed as fallbacks for each styled attribute. The
     * TypedArray is recycled before initPaints, which uses only the stored fields.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, FeedResources.Styleable.feed_ad_progress);
        int defaultTextColor = getResources().getColor(FeedResources.Color2.feed_ad_download_button_text_color);
        int foreground = getResources().getColor(FeedResources.Color2.feed_ad_download_button_fg);
        int defaultTextSize = (int) getResources().getDimension(FeedResources.Dimen.feed_progress_button_font_size);
        int defaultRadius = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_progress_button_radian);
        strokeWidth = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_progress_button_frame);

        // Read with getInteger, so this attribute supplies a raw integer colour.
        foregroundColor = attributes.getInteger(FeedResources.Styleable.feed_ad_progress_btn_foreground,foreground);
        mTextColor = attributes.getColor(FeedResources.Styleable.feed_ad_progress_btn_textColor, defaultTextColor);
        max = attributes.getInteger(FeedResources.Styleable.feed_ad_progress_btn_max, max);
        mProgress = attributes.getInteger(FeedResources.Styleable.feed_ad_progress_btn_progress, 0);
        mText = attributes.getString(FeedResources.Styleable.feed_ad_progress_btn_text);
        textSize = attributes.getDimension(FeedResources.Styleable.feed_ad_progress_btn_textSize, defaultTextSize);
        radius = attributes.getDimensionPixelSize(FeedResources.Styleable.feed_ad_progress_btn_radius, defaultRadius);
        attributes.recycle();
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(mTextColor);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(foregroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress > 0) {
            // The right edge is width*progress/max in integer arithmetic, minus the inset. For
            // example, width 200, progress 42, max 100 and inset 2 give 8400/100 - 2 = 82.
            RectF progressBg = new RectF(strokeWidth, strokeWidth, (getWidth() * mProgress) / max - strokeWidth, getHeight() - strokeWidth);
            canvas.drawRoundRect(progressBg, radius, radius, progressPaint);
        }
        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centres the text vertically: half the height, plus half the ascent-to-descent span,
            // minus the descent. For example, height 40, ascent -12 and descent 4 give 20 - 4 + 8
            // = 24.
            float baseline = getHeight() / 2 - fontMetrics.descent + ((fontMetrics.descent - fontMetrics.ascent) / 2);
            float xPosition = (getMeasuredWidth() - textPaint.measureText(mText)) / 2;
            canvas.drawText(mText, xPosition, baseline, textPaint);
        }
    }

    /**
     * Posts no redraw; the new max takes effect on the next draw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setText(String text) {
        mText = text;
        mProgress = 0;
        postInvalidate();
    }

    public void setForeground(int color) {
        foregroundColor = color;
        progressPaint.setColor(color);
        postInvalidate();
    }

    public void setTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(size);
        postInvalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        textPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Values above max are dropped and the previous progress is kept. Progress 0 shows "0%" with
     * no fill, because onDraw fills only for positive values.
     */
    public void setProgress(int progress) {
        if (progress <= max) {
            mProgress = progress;
            mText = mProgress + "%";
            postInvalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return mProgress;
    }
}
