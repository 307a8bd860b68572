/*
 * Supplies a text flag for TextEndsWithFlagView: a string, color and size loaded from resources,
 * measured and drawn with the view's own TextPaint. Each paint change is undone after use, since
 * the same paint draws the main text. Changing the flag text or size calls resetText, so the line
 * is trimmed again for the new width.
 */
package com.baidu.searchbox.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public class TextEndsWithTextFlagView extends TextEndsWithFlagView {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & false;

    private String flagText;
    private int flagTextColor;
    private float flagTextSize;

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
        Resources res = context.getResources();
        flagText = res.getText(R.string.card_flag_new).toString();
        setFlagTextColor(res.getColor(R.color.card_flag_text_color));
        flagTextSize = res.getDimension(R.dimen.card_flag_text_size);
    }

    public void setFlagText(CharSequence flagText) {
        if (!TextUtils.equals(flagText, this.flagText)) {
            // A null or empty flag becomes an empty string, which measures as zero width.
            if (TextUtils.isEmpty(flagText)) {
                this.flagText = "";
            } else {
                this.flagText = flagText.toString();
            }
            resetText(false);
        }
    }

    public String getFlagText() {
        return flagText;
    }

    public void setFlagTextSize(final float sizeInPixel) {
        flagTextSize = sizeInPixel;
        resetText(false);
    }

    /**
     * Only stores the color for the next draw; it triggers no remeasure or redraw itself.
     */
    public void setFlagTextColor(int color) {
        flagTextColor = color;
    }

    @Override
    protected float measureFlagWidth() {
        // The flag size is swapped in and restored around the measurement; without restoring it,
        // the main text would be measured and drawn at the flag size.
        TextPaint paint = getPaint();
        float originSize = paint.getTextSize();
        paint.setTextSize(flagTextSize);
        final float flagWidth = paint.measureText(flagText);
        paint.setTextSize(originSize);
        return flagWidth;
    }

    @Override
    protected void drawFlag(Canvas canvas, float x, float y) {
        TextPaint paint = getPaint();
        float originSize = paint.getTextSize();
        int originColor = paint.getColor();
        ColorFilter originColorFilter = paint.getColorFilter();
        paint.setColor(flagTextColor);
        if (DEBUG) {
            Paint.Style originStyle = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            float flagWidth = paint.measureText(flagText);
            float flagHeight = paint.getTextSize();
            paint.setTextSize(flagTextSize);
            canvas.drawRect(x, y, x + flagWidth - 2, y + flagHeight - 2, paint);
            paint.setStyle(originStyle);
        }
        paint.setTextSize(flagTextSize);
        // Ascent is negative, so y minus ascent sets the baseline such that the flag's top sits at
        // y, the point onDraw computed.
        canvas.drawText(flagText, x, y - paint.getFontMetrics().ascent, paint);
        // Size, color and color filter are put back so the TextView's next draw uses its own
        // settings.
        paint.setTextSize(originSize);
        paint.setColor(originColor);
        paint.setColorFilter(originColorFilter);
    }
}
