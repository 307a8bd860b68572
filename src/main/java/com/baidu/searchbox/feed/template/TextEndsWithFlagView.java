/*
 * A TextView that draws a flag, supplied by a subclass, just after the end of its last visible
 * line. It keeps the caller's full text apart from the text the parent TextView shows. When the
 * flag is shown and a layout was requested, onMeasure shortens the last visible line so the flag
 * width plus left margin fits, and writes the shortened text to the parent. onDraw finds where
 * that line ends, applies gravity and padding offsets, and calls drawFlag. A line limit is tracked
 * here from the line and height setters because the flag position depends on it.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;

public abstract class TextEndsWithFlagView extends TextView {

    /**
     * text as set by the caller; the text actually shown may be ellipsized
     * to leave room for the flag at the end of the last line.
     */
    private String fullText;

    /**
     * Both start from dimension resources and can be changed through the setters, each of which
     * triggers refreshFlag.
     */
    private float flagMarginTop;
    private float flagMarginLeft;

    /**
     * Remembered so that internal re-sets of the parent's text use the buffer type the caller
     * chose.
     */
    private BufferType bufferType;

    private boolean showFlag;

    /**
     * Set to true in init; refreshFlag does nothing while it is false.
     */
    private boolean flagEnabled;
    /**
     * These fields have no initializers. A value stored by the overridden setters during the
     * parent constructor therefore survives, and init only replaces a remaining 0 with
     * Integer.MAX_VALUE.
     */
    private int maxLines;

    /**
     * Set by every requestLayout, including the ones caused by re-setting the text; onMeasure only
     * rewrites text while it is true.
     */
    private boolean layoutDirty;

    public TextEndsWithFlagView(Context context, AttributeSet attrs,
                                int defStyle) {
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

    private void init(Context context) {
        bufferType = BufferType.NORMAL;
        Resources res = context.getResources();
        flagMarginLeft = res
                .getDimension(FeedResources.Dimen.feed_flag_margin_left);
        flagMarginTop = res
                .getDimension(FeedResources.Dimen.feed_flag_margin_top);

        flagEnabled = true;
        if (maxLines == 0) {
            maxLines = Integer.MAX_VALUE;
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        layoutDirty = true;
    }

    /**
     * refresh the show text with the flag view that append at the end of the
     * text if necessary.
     *
     * @param force refresh even when the flag is not shown
     */
    protected void refreshFlag(boolean force) {
        if (flagEnabled) {
            if (force || showFlag) {
                // getText returns the full text, so this undoes any earlier ellipsizing and makes
                // the next measure work from the full text again.
                setTextSuper(getText(), bufferType);
                requestLayout();
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text equal to the stored full text is ignored, so setting it again does not undo
        // ellipsizing.
        if (TextUtils.equals(text, fullText)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            fullText = "";
        } else {
            // The full text is kept as a plain String. Spans in the caller's text reach the parent
            // only here, not through the re-sets done by refreshFlag or onMeasure.
            fullText = text.toString();
        }
        bufferType = type;
        setTextSuper(text, type);
        refreshFlag(false);
    }

    @Override
    public CharSequence getText() {
        // Returns the caller's full text, not the possibly shortened text on screen, and "" before
        // any text is set.
        return fullText == null ? "" : fullText;
    }

    /**
     * @return the text held by the parent TextView
     */
    private CharSequence getSuperText() {
        return super.getText();
    }

    private void setTextSuper(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * set the 'text' without append flag view
     */
    public void setTextNoFlag(CharSequence text, BufferType type) {
        // Skips fullText, so getText still returns the previous full text and a later refresh
        // brings it back.
        setTextSuper(text, type);
    }

    public void setFlagMarginTop(float marginTop) {
        this.flagMarginTop = marginTop;
        refreshFlag(false);
    }

    public void setFlagMarginLeft(float marginLeft) {
        this.flagMarginLeft = marginLeft;
        refreshFlag(false);
    }

    public void setShowFlag(boolean show) {
        if (showFlag != show) {
            showFlag = show;
            // A change is forced through refreshFlag, so the full text is restored and re-measured
            // with or without room for the flag.
            refreshFlag(true);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Zero or a negative count means no limit.
        maxLines = lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLines = maxlines <= 0 ? Integer.MAX_VALUE : maxlines;
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
        // When the height is set in pixels, the line limit used for the flag becomes unlimited.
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
        // Runs only after a layout request, with the flag shown, full text stored and at least one
        // laid-out line.
        if (layoutDirty && showFlag && fullText != null && layout != null
                && layout.getLineCount() >= 1) {
            layoutDirty = false;
            // The last line index, in range [0, maxLines - 1]
            final int line1Index = Math.min(maxLines, layout.getLineCount()) - 1;
            // Character offsets of the last visible line's start and end. The end is clamped to
            // the full text's length because the layout may hold shortened text.
            final int row1Top = layout.getLineStart(line1Index);
            final int row2Top = Math.min(layout.getLineEnd(line1Index),
                    fullText.length());

            TextPaint paint = getPaint();
            float flagWidth = getFlagWidth() + flagMarginLeft;

            CharSequence oldText = fullText.subSequence(row1Top, row2Top);

            float availWidth = layout.getEllipsizedWidth() - flagWidth;
            CharSequence newText = TextUtils.ellipsize(oldText, paint, availWidth,
                    getEllipsize());
            // If the line already fits, nothing changes and layoutDirty stays false.
            if (!TextUtils.equals(oldText, newText)) {
                StringBuilder ssb = new StringBuilder(
                        fullText.subSequence(0, row1Top));
                // At the line limit, the shortened line is appended. With fewer lines than the
                // limit, a newline is put before the last character instead, for example "abcdef"
                // becomes "abcde\nf", which moves that character onto a new line to make room.
                if (line1Index >= maxLines - 1) {
                    ssb.append(newText);
                } else {
                    ssb.append(oldText);
                    ssb.insert(ssb.length() - 1, '\n');
                    // force a relayout
                    layoutDirty = true;
                }
                // Setting the parent's text calls the overridden requestLayout, which sets
                // layoutDirty back to true.
                setTextSuper(ssb.toString(), bufferType);
                if (line1Index >= maxLines - 1) {
                    // The ellipsized text is final, so the layout request made by setting it
                    // needs no further adjustment.
                    layoutDirty = false;
                }
            }
        }
    }

    /**
     * @return the width of the flag
     */
    protected abstract float getFlagWidth();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses the text the parent actually shows, so the flag follows the shortened last line.
        Layout l = getLayout();
        if (showFlag && l != null && l.getLineCount() >= 1) {
            // The last line index, in range [0, maxLines - 1]
            final int line1Index = Math.min(maxLines, l.getLineCount()) - 1;
            final int line1Start = l.getLineStart(line1Index);
            final int line1End = l.getLineEnd(line1Index);
            float line1Width = getPaint().measureText(getSuperText(),
                    line1Start, line1End);

            // Saved and restored around the translation so later drawing is not shifted.
            canvas.save();

            int gravity = getGravity();
            float vOffset = 0;

            // Example: a measured height of 100, padding of 10 on top and bottom, and a layout
            // height of 50 give 30 for bottom gravity and 15 for the centred default.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM: {
                    vOffset = getMeasuredHeight() - getPaddingTop()
                            - getPaddingBottom() - l.getHeight();
                    break;
                }
                case Gravity.TOP: {
                    vOffset = 0;
                    break;
                }
                default: {
                    vOffset = (getMeasuredHeight() - getPaddingTop()
                            - getPaddingBottom() - l.getHeight()) / 2;
                    break;
                }
            }

            float hOffset = 0;

            // Other horizontal gravities match no case and keep hOffset at 0.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT: {
                    hOffset = getMeasuredWidth() - getPaddingLeft()
                            - getPaddingRight() - l.getEllipsizedWidth();
                    break;
                }
                case Gravity.LEFT: {
                    hOffset = 0;
                    break;
                }
                case Gravity.CENTER_HORIZONTAL:
                case Gravity.FILL_HORIZONTAL: {
                    hOffset = (getMeasuredWidth() - getPaddingLeft()
                            - getPaddingRight() - l.getEllipsizedWidth()) / 2;
                    break;
                }
            }

            canvas.translate(hOffset, vOffset);

            float offsetX = l.getLineLeft(line1Index);
            // The baseline (line bottom minus descent) minus the text size gives the y near the
            // top of the glyphs.
            float offsetY = l.getLineBottom(line1Index)
                    - l.getLineDescent(line1Index) - getTextSize();

            // Padding is added here because the canvas is only translated by the gravity offsets;
            // both flag margins are applied on top.
            drawFlag(canvas, offsetX + line1Width + getPaddingLeft()
                    + flagMarginLeft, offsetY + getPaddingTop() + flagMarginTop);

            canvas.restore();
        }
    }

    /**
     * draw the flag
     *
     * @param canvas the canvas used to draw the flag, already translated by the gravity offsets
     * @param left   the x coordinate of the flag' top left corner
     * @param top    the y coordinate of the flag's top left corner
     */
    protected abstract void drawFlag(Canvas canvas, float left, float top);

}
