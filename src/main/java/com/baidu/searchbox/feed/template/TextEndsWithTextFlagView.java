/*
 * Draws a short text flag after a line of text. The flag text, color and size come from resources
 * at construction and can be changed later. getFlagWidth and drawFlag borrow the view's own paint,
 * change its size or color, and then restore the earlier values so that the main text is not
 * affected.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.feed.FeedResources;

/**
 * 以文字作为结尾标识
 */
public class TextEndsWithTextFlagView extends TextEndsWithFlagView {

    private String  flagText;
    private int     flagTextColor;
    private float   flagTextSize;


    public TextEndsWithTextFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextEndsWithTextFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextEndsWithTextFlagView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        flagText = resources.getText(FeedResources.StringRes.feed_flag_new).toString();
        setFlagTextColor(resources.getColor(FeedResources.Color2.feed_flag_text_color));
        flagTextSize = resources.getDimension(FeedResources.Dimen.feed_flag_text_size);
    }

    /**
     * Returns without refreshing when the text is unchanged. Null or empty text is stored as "",
     * which gives a flag width of zero.
     */
    public void setFlagText(CharSequence text) {
        if (TextUtils.equals(text, flagText)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            flagText = "";
        } else {
            flagText = text.toString();
        }
        refreshFlag(false);
    }

    public String getFlagText() {
        return flagText;
    }

    public void setFlagTextSize(float size) {
        this.flagTextSize = size;
        refreshFlag(false);
    }

    /**
     * The color is only stored. It takes effect the next time drawFlag runs, because no refresh is
     * requested here.
     */
    public void setFlagTextColor(int color) {
        this.flagTextColor = color;
    }

    @Override
    protected float getFlagWidth() {
        TextPaint paint = getPaint();
        float preSize = paint.getTextSize();
        // The paint size is swapped only for this measurement and restored at once, because the
        // same paint also measures the main text.
        paint.setTextSize(flagTextSize);
        float flagWidth = paint.measureText(flagText);
        paint.setTextSize(preSize);
        return flagWidth;
    }


    @Override
    protected void drawFlag(Canvas canvas, float textRight, float startY) {
        TextPaint paint = getPaint();
        float preSize = paint.getTextSize();
        int preColor = paint.getColor();
        ColorFilter preFilter = paint.getColorFilter();
        paint.setColor(flagTextColor);
        paint.setTextSize(flagTextSize);
        // Ascent is negative, so the baseline is pushed below startY and the flag's top lines up
        // with it. For example, a startY of 10 with an ascent of -28 gives a baseline of 38.
        float baseLine = startY - paint.getFontMetrics().ascent;
        canvas.drawText(flagText, textRight, baseLine, paint);
        paint.setTextSize(preSize);
        paint.setColor(preColor);
        paint.setColorFilter(preFilter);
    }
}
