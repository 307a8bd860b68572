package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar made of the first letter of a name on a colored square or circle. The color comes
 * from an id, so the same group or person always gets the same color.
 */
public class LetterImageView extends ImageView {

    /** The avatar colors, picked by id. */
    private static final int[] COLORS = {
        0xFF5CA7F0, 0xFF71C26C, 0xFFF2A65A, 0xFFE86A6A, 0xFF9A7BD9, 0xFF4FC1B9, 0xFFE58BBE, 0xFF8FA3B8,
    };

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mLetter;

    private boolean mOval;

    public LetterImageView(Context context) {
        this(context, null);
    }

    public LetterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        mBackgroundPaint.setColor(COLORS[0]);
    }

    /** The avatar color of an id. */
    public static int generateColorByLong(long id) {
        return COLORS[(int) ((id % COLORS.length + COLORS.length) % COLORS.length)];
    }

    /** Shows the first character of the text; empty text shows none. */
    public void setLetter(String text) {
        mLetter = TextUtils.isEmpty(text) ? null : text.substring(0, 1).toUpperCase();
        invalidate();
    }

    /** Sets the letter size in pixels. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    /** Colors the background by the id. */
    public void setBackgroundColorMark(long id) {
        mBackgroundPaint.setColor(generateColorByLong(id));
        invalidate();
    }

    /** Draws a circle (true) instead of a square. */
    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetter == null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth();
        float h = getHeight();
        if (mOval) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mBackgroundPaint);
        } else {
            canvas.drawRect(0, 0, w, h, mBackgroundPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mLetter, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
