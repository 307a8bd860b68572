/*
 * Draws a "count/limit" indicator inside an EditText and attaches a CountDownTextWatcher that
 * keeps the count current and filters input. Styled attributes are read once in init, which also
 * builds the two paints that the drawing methods share. On each draw, getCountX and getLimitX
 * place the two strings so they end together at the right padding, and getLimitIndicatorY picks a
 * top or bottom baseline. The watcher reads and writes currentCount, maxCount, lastText,
 * ignoreChange and toast directly, which is why these fields are package-private.
 */
package com.baidu.searchbox.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.searchbox.R;

public class CountDownEditText extends EditText {

    private Paint limitPaint;
    private float limitTextSize;
    private int limitTextColor;

    private Paint countPaint;
    private float countTextSize;
    private int countTextColor;

    private int indicatorPosition;

    /**
     * -100 marks "no limit": onDraw then draws nothing, and the watcher skips counting and
     * trimming.
     */
    int maxCount;
    int currentCount;
    boolean emojiAllowed = false;
    boolean spaceAllowed = true;
    String lastText;

    private boolean showCount = true;
    boolean ignoreChange = false;
    Toast toast = null;

    public CountDownEditText(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        limitPaint = new Paint();
        countPaint = new Paint();

        // Set before the attributes are read, so the sentinel remains only when no TypedArray
        // comes back.
        maxCount = -100;
        currentCount = 0;

        // Attributes are read by index position, so each index below must match the matching
        // position in R.styleable.CountDownEditText.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownEditText);
        if (ta != null) {
            maxCount = ta.getInt(0, 0);
            showCount = ta.getBoolean(1, true);
            emojiAllowed = ta.getBoolean(2, false);
            spaceAllowed = ta.getBoolean(3, true);

            limitTextSize = ta.getDimension(6, 15);
            limitTextColor = ta.getColor(7, Color.GRAY);

            countTextSize = ta.getDimension(4, 15);
            countTextColor = ta.getColor(5, Color.GRAY);

            indicatorPosition = ta.getInt(8, 1);
            ta.recycle();
        }

        limitPaint.setTextSize(limitTextSize);
        limitPaint.setColor(limitTextColor);

        countPaint.setTextSize(countTextSize);
        countPaint.setColor(countTextColor);

        super.addTextChangedListener(new CountDownTextWatcher(this));
    }

    /**
     * Returns the x where the count starts, so that the count sits immediately left of the limit
     * text. For width 300, no scroll, right padding 10, count "12" at 8px per char and limit "/50"
     * at 24px total, x = 300 - 16 - 24 - 10 = 250.
     */
    protected float getCountX(String count, String limit) {
        float x = 0f;
        float[] wc = new float[TextUtils.isEmpty(count) ? 0 : count.length()];
        countPaint.getTextWidths(count, wc);
        for (float w : wc) {
            x += w;
        }
        float[] wl = new float[TextUtils.isEmpty(limit) ? 0 : limit.length()];
        limitPaint.getTextWidths(limit, wl);
        for (float w : wl) {
            x += w;
        }
        // getScrollX is added because a scrolled EditText translates its canvas, and this keeps
        // the indicator in the visible area.
        return getWidth() + getScrollX() - x - getPaddingRight();
    }

    /**
     * With the same numbers the limit starts at 300 - 24 - 10 = 266, exactly where the 16px count
     * ends.
     */
    protected float getLimitX(String str) {
        float[] w = new float[TextUtils.isEmpty(str) ? 0 : str.length()];
        limitPaint.getTextWidths(str, w);
        float x = 0f;
        for (float wi : w) {
            x += wi;
        }
        return getWidth() + getScrollX() - x - getPaddingRight();
    }

    /**
     * Position 0 gives a baseline near the top; 1 and any other value give a baseline at the
     * bottom padding edge.
     */
    protected float getLimitIndicatorY() {
        float y;
        switch (indicatorPosition) {
            case 0:
                y = getScrollY() + getPaddingTop();
                // Adding the larger of the two text sizes moves the baseline low enough for the
                // taller text to fit below the top padding.
                y += limitTextSize > countTextSize ? limitTextSize : countTextSize;
                break;
            case 1:
                y = getScrollY() + getHeight() - getPaddingBottom();
                break;
            default:
                y = getScrollY() + getHeight() - getPaddingBottom();
                break;
        }

        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // currentCount is filled in by the watcher, so the figure drawn is whatever it last
        // counted.
        if (maxCount == -100 || !showCount) {
            return;
        }

        String count = String.valueOf(currentCount);
        String limit = "/" + maxCount;

        float countX = getCountX(count, limit);
        float limitX = getLimitX(limit);
        float y = getLimitIndicatorY();

        canvas.drawText(count, countX, y, countPaint);
        canvas.drawText(limit, limitX, y, limitPaint);
    }
}
