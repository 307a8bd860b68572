/*
 * Draws a flag after the last visible line of a TextView and trims that line so the flag fits.
 * getText returns the caller's full text from fullText, while the TextView may hold a trimmed
 * copy. onMeasure builds that copy, and onDraw places the flag where it ends. Each requestLayout
 * marks the text for trimming again. Setters that change the text or the flag call resetText,
 * which restores the full text and remeasures. Subclasses say how wide the flag is and how to draw
 * it.
 */
package com.baidu.searchbox.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public abstract class TextEndsWithFlagView extends TextView {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & false;

    /**
     * Set by every requestLayout and cleared once onMeasure has handled the text; onMeasure does
     * no trimming while it is false.
     */
    private boolean needsEllipsis;
    /**
     * The line the flag must sit on is capped by this count; Integer.MAX_VALUE means no cap, so
     * the flag follows the layout's last line.
     */
    private int maxLines;
    private String fullText;
    private BufferType bufferType;
    private boolean showFlag;
    private float flagMarginLeft;
    private float flagMarginTop;
    private boolean initialized;

    public TextEndsWithFlagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextEndsWithFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextEndsWithFlagView(Context context) {
        super(context);
        init(context);
    }

    /**
     * maxLines gets its default only while still zero, because the TextView constructor may
     * already have called setLines or setMaxLines from XML attributes.
     */
    private void init(Context context) {
        bufferType = BufferType.NORMAL;
        Resources res = context.getResources();
        flagMarginLeft = res.getDimension(R.dimen.card_flag_margin_left);
        flagMarginTop = res.getDimension(R.dimen.card_flag_margin_top);
        initialized = true;
        if (maxLines == 0) {
            maxLines = Integer.MAX_VALUE;
        }
        if (DEBUG) {
            addTextChangedListener(new TextChangeLogger(this));
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        needsEllipsis = true;
    }

    /**
     * Puts fullText back into the TextView and asks for a new measure, so onMeasure trims again.
     * It does nothing before init has run, since the TextView constructor can call setText first.
     * Unless forced, it also does nothing while no flag is shown.
     */
    protected void resetText(boolean force) {
        if (initialized && (force || showFlag)) {
            setTextInternal(getText(), bufferType);
            if (DEBUG) {
                Log.i("TextEndsWithFlagView", "reset text: " + getSuperText());
            }
            requestLayout();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text equal to the current fullText is ignored, so no remeasure happens; null becomes an
        // empty fullText.
        if (!TextUtils.equals(text, fullText)) {
            if (TextUtils.isEmpty(text)) {
                fullText = "";
            } else {
                fullText = text.toString();
            }
            bufferType = type;
            setTextInternal(text, type);
            resetText(false);
        }
    }

    @Override
    public CharSequence getText() {
        return fullText == null ? "" : fullText;
    }

    // Text actually held by TextView, which may be the ellipsized version of fullText
    private CharSequence getSuperText() {
        return super.getText();
    }

    private void setTextInternal(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setFlagMarginTop(float margin) {
        flagMarginTop = margin;
        resetText(false);
    }

    public void setFlagMarginLeft(float margin) {
        flagMarginLeft = margin;
        resetText(false);
    }

    public void setShowFlag(boolean showFlag) {
        if (this.showFlag != showFlag) {
            this.showFlag = showFlag;
            resetText(true);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Zero or negative counts mean no cap. setHeight and setMaxHeight below also drop the cap,
        // since a pixel height gives no line count.
        maxLines = (lines <= 0) ? Integer.MAX_VALUE : lines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLines = (maxlines <= 0) ? Integer.MAX_VALUE : maxlines;
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
        maxLines = Integer.MAX_VALUE;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        maxLines = Integer.MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();

        // Trimming runs at most once per layout request and only while the flag is shown.
        if (!needsEllipsis || !showFlag) {
            return;
        }


        if (fullText == null || layout == null || layout.getLineCount() < 1) {
            return;
        }

        needsEllipsis = false;
        // Index of the last visible line: with maxLines 2 and a 3-line layout this is 1; with no
        // cap it is the layout's last line.
        int line = Math.min(maxLines, layout.getLineCount()) - 1;
        int start = layout.getLineStart(line);
        // Clamped to fullText's length because the layout may come from the trimmed text, which
        // can hold an extra newline.
        int end = Math.min(layout.getLineEnd(line), fullText.length());
        TextPaint paint = getPaint();
        // Room for this line is the ellipsized width minus the flag and its left margin.
        float ellipsizeWidth = layout.getEllipsizedWidth()
                - (measureFlagWidth() + flagMarginLeft);
        CharSequence text = fullText.subSequence(start, end);
        if (DEBUG) {
            Log.i("TextEndsWithFlagView", "src text: " + text);
        }
        CharSequence ellipsizeText = TextUtils.ellipsize(text, paint, ellipsizeWidth, getEllipsize());
        // If the line already fits beside the flag, the displayed text stays as it is.
        if (TextUtils.equals(text, ellipsizeText)) {
            if (DEBUG) {
                Log.i("TextEndsWithFlagView", "ellipsized text: " + ellipsizeText);
            }
            return;
        }
        StringBuilder builder = new StringBuilder(fullText.subSequence(0, start));
        // On the last allowed line, the trimmed text replaces the line. Otherwise a newline goes
        // before the line's last character and pushes it to a new line: "abcdef" on an uncapped
        // single line becomes "abcde" then "f", and needsEllipsis stays set for another pass.
        if (line >= maxLines - 1) {
            builder.append(ellipsizeText);
        } else {
            builder.append(text);
            builder.insert(builder.length() - 1, '\n');
            needsEllipsis = true;
        }
        String newText = builder.toString();
        if (DEBUG) {
            Log.i("TextEndsWithFlagView", "ellipsized text: " + newText);
        }
        setTextInternal(newText, bufferType);
        if (DEBUG) {
            Log.i("TextEndsWithFlagView", "change text: " + getSuperText());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Layout layout = getLayout();

        if (!showFlag) {
            return;
        }

        if (layout == null || layout.getLineCount() < 1) {
            return;
        }

        int line = Math.min(maxLines, layout.getLineCount()) - 1;
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);

        TextPaint paint = getPaint();
        // Width of the displayed last line, so the flag starts right after its final glyph.
        float baseX = paint.measureText(getSuperText(), lineStart, lineEnd);

        canvas.save();

        float offsetY = 0;
        // Moves the flag to where TextView puts the layout vertically: TOP adds nothing, BOTTOM
        // adds the full spare height, and any other gravity adds half of it.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
            break;
        case Gravity.BOTTOM:
            offsetY = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - layout.getHeight();
            break;
        default:
            offsetY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - layout.getHeight()) /2;
            break;
        }

        float offsetX = 0;
        switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
        case Gravity.FILL_HORIZONTAL:
            offsetX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - layout.getEllipsizedWidth()) / 2;
            break;
        case Gravity.RIGHT:
            offsetX = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - layout.getEllipsizedWidth();
            break;
        }
        canvas.translate(offsetX, offsetY);

        float x = layout.getLineLeft(line) + baseX + getPaddingLeft() + flagMarginLeft;
        // Line bottom minus descent is the baseline; subtracting the text size gives about the top
        // of the line's glyphs, where the flag's top goes.
        float y = layout.getLineBottom(line) - layout.getLineDescent(line)
                - getTextSize() + getPaddingTop() + flagMarginTop;

        drawFlag(canvas, x, y);

        canvas.restore();
    }

    protected abstract float measureFlagWidth();

    protected abstract void drawFlag(Canvas canvas, float x, float y);
}
