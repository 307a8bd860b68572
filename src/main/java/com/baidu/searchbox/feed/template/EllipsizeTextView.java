package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom {@link TextView} that adds an ellipsized ending to text over a limited number of lines
 * or lines that exceed the bounds of the view at a given line.
 */
public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default "..." is applied once, at construction.
     */
    private CharSequence ellipsisText;

    private int maxLines;

    /**
     * The tail is never assigned here, so it keeps the value 0 and nothing extra is preserved.
     */
    private int tailLength;

    private boolean exactWidth;

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (ellipsisText == null) {
            ellipsisText = "...";
        }
    }


    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Kept locally because hasTooManyLines needs it; 0 or less disables the line-count check.
        this.maxLines = maxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Recorded here so setText below knows whether a re-layout is needed to ellipsize again.
        exactWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;

        Layout layout = getLayout();
        if (layout != null && (hasTooManyLines(layout) || exceedsHeight(layout))) {
            ellipsize(layout);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Before the first measure, exactWidth is still false, so no layout is requested.
        if (exactWidth) requestLayout();
    }

    private boolean hasTooManyLines(Layout layout) {
        return layout.getLineCount() > maxLines && maxLines > 0;
    }

    private boolean exceedsHeight(Layout layout) {
        return layout.getHeight() > (getMeasuredHeight() - getPaddingBottom() - getPaddingTop());
    }

    private void ellipsize(Layout layout) {
        CharSequence text = getText();
        //Get the length in characters of the tail to preserve
        CharSequence tail = text.subSequence(text.length() - tailLength, text.length());

        //Get width of displayable area
        int width = layout.getWidth() - getPaddingLeft() - getPaddingRight();

        //Get the last visible line's info
        int line = findLastVisibleLine(layout);
        // findLastVisibleLine returns the first line that is cut off, so line - 1 is the last
        // fully visible one. Example: with 5 lines and room for 3, it returns 3, and line index 2
        // is used.
        int lineSize = (int) layout.getLineWidth(line - 1);
        int lineEnd = layout.getLineEnd(line - 1);

        //Find out how wide the ellipsis and tail characters are

        int ellipsisWidth =
                (int) (Layout.getDesiredWidth(ellipsisText, getPaint()) + Layout.getDesiredWidth(tail, getPaint()));
        // Compensates for the int cast rounding the measured widths down.
        ellipsisWidth++;

        if ((lineSize + ellipsisWidth) > width) {
            //If there's no room for "..." at the end, shave off some chars
            //Get the first chunk to display and shave off spans

            CharSequence withoutEllipsis = text.subSequence(0, lineEnd);
            // Trims by the overflow. Example: width 300, line 280 and ellipsis 30 give 10px to
            // shave off.
            int idx = trimToFit(lineSize + ellipsisWidth - width, withoutEllipsis);
            setText(withoutEllipsis.subSequence(0, lineEnd - idx));
            append(ellipsisText);
            append(tail);
        } else {
            // This path and the one above call setText, which can trigger another measure pass.
            setText(text.subSequence(0, lineEnd));
            append(ellipsisText);
            append(tail);
        }
    }

    private int findLastVisibleLine(Layout layout) {
        int lastFullyVisibleLine = 0;
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (height < layout.getLineBottom(i)) {
                lastFullyVisibleLine = i;
                break;
            }
            // When every line fits, this is the line count, not an index.
            lastFullyVisibleLine = layout.getLineCount();
        }
        return lastFullyVisibleLine;
    }


    /**
     * Shave off at least requiredWidth pixels of the displayable length. Move back one character at a time, measuring
     * the string until it is both valid to display (no cropped spans) and shaved off width.
     *
     * @return Number of chars to remove from the end
     */
    private int trimToFit(int requiredWidth, CharSequence s) {
        // With empty text, there is nothing to trim.
        if (TextUtils.isEmpty(s)) return 0;

        List<Range2<Integer>> spans = getSpanRanges(s);
        String str = s.toString();
        int codePoints = str.codePointCount(0, s.length());
        int idx;

        int measuredWidth = 0;
        while (codePoints > 0 && requiredWidth > measuredWidth) {

            codePoints--;
            idx = str.offsetByCodePoints(0, codePoints);

            // When the cut falls inside a span, the whole span is dropped, so a span is never
            // shown partly.
            Range2<Integer> span = findRangeContaining(spans, idx);

            if (span != null) {
                idx = span.getLower();
                codePoints = str.codePointCount(0, idx);
            }

            measuredWidth = (int) Layout.getDesiredWidth(s.subSequence(idx, s.length()), getPaint());
        }
        // Converted back from code points to chars, so surrogate pairs are never split.
        return s.length() - str.offsetByCodePoints(0, codePoints);
    }

    private Range2<Integer> findRangeContaining(List<Range2<Integer>> ranges, int point) {

        if (ranges == null || ranges.isEmpty()) return null;

        for (Range2<Integer> range : ranges) {
            if (range.contains(point)) {
                return range;
            }
        }


        return null;

    }

    /**
     * Return list of ranges of spans in this Spannable.
     */
    private List<Range2<Integer>> getSpanRanges(CharSequence s) {

        SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(s);

        CharacterStyle[] spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class);

        if (spans == null || spans.length == 0)
            return Collections.emptyList();

        List<Range2<Integer>> result = new ArrayList<>();
        for (CharacterStyle span : spans) {

            // Spans are recorded as [start, end), matching Range2.contains.
            result.add(new Range2<>(spannable.getSpanStart(span), spannable.getSpanEnd(span)));

        }
        return result;
    }


    /**
     * A range holding the lower bound but not the upper one. lower must not exceed upper.
     */
    public static final class Range2<T extends Comparable<? super T>> {

        public Range2(T lower, T upper)
                throws IllegalArgumentException {
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
            this.lower = lower;
            this.upper = upper;
        }

        /**
         * @return The lower value in the range
         */
        public T getLower() {
            return lower;
        }

        /**
         * Check if a value is within this range.
         *
         * @param value to check if contained
         * @return {@code true} if contained
         */
        public boolean contains(T value) {
            boolean lowerOk = value.compareTo(lower) >= 0;
            // The upper bound is exclusive: for [2, 5), 5 is outside.
            boolean upperOk = value.compareTo(upper) < 0;
            return lowerOk && upperOk;
        }

        private final T lower;
        private final T upper;

    }
}
