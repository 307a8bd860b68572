package com.baidu.searchbox.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Draws one line of text into a rectangle with a given paint: left-aligned or centred, on the
 * rectangle's baseline or centred vertically, and cut with an ellipsis where it is too long.
 */
public class TextDrawer {

    private final Paint mPaint;

    /** A drawer that uses the given paint. */
    public TextDrawer(Paint paint) {
        mPaint = paint;
    }

    /** Draws the text left-aligned, centred vertically if asked. */
    public void drawText(Canvas canvas, Rect bounds, String text, boolean centerVertical) {
        drawText(canvas, bounds, text, centerVertical, false);
    }

    /** Draws the text, centred vertically and horizontally as asked. */
    public void drawText(Canvas canvas, Rect bounds, String text, boolean centerVertical, boolean centerHorizontal) {
        if (canvas == null || bounds == null || TextUtils.isEmpty(text)) {
            return;
        }
        float width = mPaint.measureText(text);
        float x = centerHorizontal ? bounds.left + (bounds.width() - width) / 2f : bounds.left;
        canvas.drawText(text, x, baseline(bounds, centerVertical), mPaint);
    }

    /** Draws the text left-aligned, ending in an ellipsis where it is wider than the bounds. */
    public void drawTextEllipsized(Canvas canvas, Rect bounds, String text, boolean centerVertical) {
        if (canvas == null || bounds == null || TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint textPaint = mPaint instanceof TextPaint ? (TextPaint) mPaint : new TextPaint(mPaint);
        CharSequence fitted = TextUtils.ellipsize(text, textPaint, Math.max(0, bounds.width()), TextUtils.TruncateAt.END);
        canvas.drawText(fitted.toString(), bounds.left, baseline(bounds, centerVertical), mPaint);
    }

    private float baseline(Rect bounds, boolean centerVertical) {
        if (!centerVertical) {
            return bounds.bottom - mPaint.getFontMetrics().descent;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return bounds.top + (bounds.height() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
    }
}
