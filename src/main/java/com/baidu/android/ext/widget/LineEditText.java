/*
 * Draws a ruled-paper background behind an EditText: a coloured zone at the left edge bounded by a
 * vertical line, a horizontal rule under each line of text, and extra rules below the text to fill
 * the view's height. The colours, the zone width and how far each rule sits below its baseline
 * come from the NovelLineEditView styleable attributes, and super.onDraw runs last so the text is
 * painted over the rules.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.baidu.searchbox.R;

/**
 * EditText with horizontal lines.
 */
public class LineEditText extends EditText {
    private int mLineColor;
    private int mLeftZoneColor;
    private float mLeftZoneWidth;

    /**
     * Recomputed on every draw from the view's height.
     */
    private int mVisibleLineCount = 1;
    public float mLineSpace = 0;

    private Rect mLineBounds;
    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

        mLineBounds = new Rect();
        mPaint = new Paint();
    }

    /**
     * Each missing attribute falls back to 0; with null attrs all stay 0, which gives a zero-width
     * zone and fully transparent colours.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NovelLineEditView, 0, 0);
            try {
                mLineColor = a.getColor(R.styleable.NovelLineEditView_lineColor, 0);
                mLeftZoneColor = a.getColor(R.styleable.NovelLineEditView_leftZoneColor, 0);
                mLeftZoneWidth = a.getDimension(R.styleable.NovelLineEditView_leftZoneWidth, 0);
                mLineSpace = a.getDimension(R.styleable.NovelLineEditView_lineSpace, 0);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so a 200 px tall view with 40 px lines gives 5.
        mVisibleLineCount = this.getHeight() / this.getLineHeight();
        int count = this.getLineCount();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mLeftZoneColor);
        canvas.drawRect(0,0,mLeftZoneWidth,this.getMeasuredHeight() + 1,mPaint);
        mPaint.setColor(mLineColor);
        canvas.drawLine(mLeftZoneWidth, 0,mLeftZoneWidth, this.getMeasuredHeight(), mPaint);

        // getLineBounds returns the baseline of line i, so each rule sits mLineSpace below its
        // line's baseline.
        for (int i = 0; i < count; i++) {
            int baseline = this.getLineBounds(i, mLineBounds);
            //draw baseline
            canvas.drawLine(0,baseline + mLineSpace, this.getMeasuredWidth(), baseline + mLineSpace,mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mLineColor);

        // draw lines under the last line
        if (count < mVisibleLineCount) {
            int baseline = count > 0 ? getLineBounds(count - 1, mLineBounds) : 0;
            for (int i = 1; i < mVisibleLineCount; i++) {
                canvas.drawLine(0, baseline + this.getLineHeight() * i + mLineSpace,
                        this.getMeasuredWidth(), baseline + this.getLineHeight() * i + mLineSpace, mPaint);
            }
        }

        // Text is drawn after the rules so it stays on top of them.
        super.onDraw(canvas);
    }
}
