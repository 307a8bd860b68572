/*
 * Shows speech recognition text by drawing it on its own over a TextView, wrapped into lines no
 * wider than the view width minus the stored left and right padding, and limited to maxLine lines.
 * setContentText splits the text with splitIntoLines. When that gives more than maxLine lines, it
 * splits the reversed text instead, keeps the last lines in reading order, puts "..." in front of
 * the first one and sets the TextView's line count. onDraw hands the stored lines to drawLines,
 * which uses findCertainPosition to find where the trailing certainLength characters begin;
 * drawTextLine paints those in the uncertain color and the rest in the certain color. Both colors
 * come from the skin configuration under stylePrefix and fall back to color resources.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.voicesearch.R;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;

import java.util.AbstractList;
import java.util.Vector;

public class RecognitionResultDisplayView extends TextView {

    private static final String TAG = "RecognitionResultDisplayView";

    /**
     * The TextView's own paint, so styling it also styles the text the TextView itself would draw;
     * measuring and drawing here both go through it.
     */
    private TextPaint textPaint;

    // 文本
    private String contentText = "";
    // 尚未确定的文本长度，-1表示没有
    private int certainLength;

    // 间隔
    private int lineSpacing = 0;

    // 上边距
    private int paddingTop = 0;
    // 左边距
    private int paddingLeft = 0;
    // 右边距
    private int paddingRight = 0;

    // 行高
    private int fontHeight;
    // 屏幕宽度
    private int screenWidth;

    // 实际行数
    private int lineCount = 0;
    // 显示行数
    private int maxLine = 2;

    // 所有行信息
    private Vector<TextLine> lines = new Vector<TextLine>();

    // 确定文本颜色
    private int certainColor = 0;
    // 非确定文本颜色
    private int unCertainColor = 0;

    /**
     * Skin key prefix; each color setter appends its own name, as in stylePrefix +
     * "setCertainTextColor".
     */
    String stylePrefix = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView"
            + "/RecognitionResultDisplayView/";

    public RecognitionResultDisplayView(Context context) {
        this(context, null);
        // The one-argument constructor runs through both of the others, so initStyle runs three
        // times, each time overwriting the same fields.
        initStyle(context);
    }

    public RecognitionResultDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle(context);
    }

    public RecognitionResultDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initStyle(context);
    }

    private void initStyle(Context context) {
        float textSize = getResources().getDimension(
                R.dimen.mms_voice_text_size_default_cutofftextview);
        int textColor = getResources().getColor(R.color.mms_voice_text_color_default_cutofftextview);
        float lineSpacing = getResources().getDimension(
                R.dimen.mms_voice_line_space_default_cutofftextview);
        int paddingTop = (int) getResources().getDimension(
                R.dimen.mms_voice_padding_top_voice_ui_voice_result);
        int paddingLeft = (int) getResources().getDimension(
                R.dimen.mms_voice_padding_left_voice_ui_voice_result);
        int paddingRight = (int) getResources().getDimension(
                R.dimen.mms_voice_padding_right_voice_ui_voice_result);
        int paddingBottom = (int) getResources().getDimension(
                R.dimen.mms_voice_padding_bottom_cutoffview);

        // The stored paddings feed this class's own line breaking and drawing; paddingBottom only
        // reaches setPadding.
        this.lineSpacing = (int) lineSpacing;
        this.paddingTop = paddingTop;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;

        // 获取屏幕宽度用来计算有效显示区域
        screenWidth = DisplayUtils.getScreenWidth(context);

        textPaint = this.getPaint();
        this.setLineSpacing(this.lineSpacing, 1.0f);
        // Index 0 picks the default typeface.
        this.applyPaintStyle(textColor, textSize, 0, textPaint);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // 从皮肤配置中读取文字颜色
        this.resetTextColors();
    }

    private void applyPaintStyle(int textColor, float textSize, int typefaceIndex, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The typeface goes on textPaint, which is the paint that initStyle passes in.
        this.applyTypeface(typefaceIndex, textPaint);
    }

    private void applyTypeface(int typefaceIndex, Paint paint) {
        switch (typefaceIndex) {
            case 0:
                paint.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                paint.setTypeface(Typeface.SANS_SERIF);
                break;
            case 2:
                paint.setTypeface(Typeface.SERIF);
                break;
            case 3:
                paint.setTypeface(Typeface.MONOSPACE);
                break;
            default:
                paint.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width replaces the screen width as the basis for the next setContentText;
        // lines that are already split are not rebuilt here.
        screenWidth = measureWidth(widthMeasureSpec);
    }

    protected void onDraw(Canvas canvas) {
        // Computed once and then cached: ascent -28 and descent 7.4 give ceil(35.4) = 36, plus a
        // lineSpacing of 10 gives 46. Later changes to the text size or line space do not update
        // it.
        if (fontHeight == 0) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + this
                    .lineSpacing;
        }
        AppLogger.info(TAG, "mLineCount:" + lineCount + "mFontHeight:" + fontHeight);
        drawLines(lines, canvas);
    }

    private int measureWidth(int widthMeasureSpec) {
        int width;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                width = specSize;
                break;
            default:
                // Under UNSPECIFIED, a fixed width of 500 is assumed.
                width = 500;
                break;
        }
        return width;
    }

    private Vector<TextLine> splitIntoLines(final String txt) {
        Vector<TextLine> textLines = null;

        int singleLineWidth = getSingleLineWidth();
        // Returns null when there is nothing to split or no room; setContentText counts null as
        // zero lines.
        if (TextUtils.isEmpty(txt) || singleLineWidth <= 0) {
            return textLines;
        }

        textLines = new Vector<TextLine>();
        if (textLines == null) {
            return textLines;
        }

        int txtSize = txt.length();
        int wordsInThisLine = measureCharsPerLine(txt, singleLineWidth);

        int rowOffset = 0;
        // A text width of 950 on a 300-wide line gives 3 + 1 = 4 rows. A row that adds no line
        // leaves rowOffset where it was, so its text moves on to the last row.
        int totalRowNum = (int) (measureTextWidth(txt) / singleLineWidth) + 1;
        for (int i = 0; i < totalRowNum; i++) {
            int rowLen = 0;
            if (i == totalRowNum - 1) { // last row
                rowLen = rowOffset;
                // The last row takes everything from rowOffset to the end of the text.
                float lastLineRemain = measureTextWidth(txt.substring(rowOffset,
                        txtSize));
                if (lastLineRemain > singleLineWidth) { // 最后一行可能需要2行来显示，其中绝大部分情况会不满一行
                    // When the remainder is still too wide, the scan from the end finds the
                    // longest prefix strictly narrower than the line and adds it; after that, j
                    // can no longer exceed rowLen, so only one line is added, and the block below
                    // adds whatever is left.
                    for (int j = txtSize; j > rowLen; j--) {
                        String s = txt.substring(rowLen, j);
                        float width = measureTextWidth(s);
                        boolean fitLine = width < singleLineWidth;
                        if (fitLine) {
                            rowLen = j;
                            TextLine textLine = new TextLine(s, (int) width);
                            textLines.addElement(textLine);
                        }
                    }
                }
                if (rowLen != txtSize) {
                    String s = txt.substring(rowLen, txtSize);
                    float width = measureTextWidth(s);
                    TextLine textLine = new TextLine(s, (int) width);
                    textLines.addElement(textLine);
                    // Stops because this is the last row.
                    break;
                }
            } else {
                rowLen = rowOffset + wordsInThisLine;
                if (rowLen > txtSize) {
                    rowLen = txtSize;
                }
                String s = txt.substring(rowOffset, rowLen);
                float width = measureTextWidth(s);
                // A row that is too narrow grows one character at a time until the next character
                // would overflow, and keeps one fewer. With a 300-wide line, 10 characters at 280
                // and 11 at 310 give a 10-character line.
                if (width < singleLineWidth) {
                    boolean lineAdded = false;
                    for (int j = rowLen + 1; j <= txtSize; j++) {
                        String ss = txt.substring(rowOffset, j);
                        boolean fitLine = measureTextWidth(ss) > singleLineWidth;
                        if (fitLine) {
                            rowLen = j - 1;
                            s = txt.substring(rowOffset, rowLen);
                            width = measureTextWidth(s);
                            TextLine textLine = new TextLine(s, (int) width);
                            textLines.addElement(textLine);
                            lineAdded = true;
                            break;
                        }
                    }
                    // 剩余文本不足一行时，留给下一行继续处理
                    if (!lineAdded) {
                        rowLen = rowOffset;
                    }
                } else if (width > singleLineWidth) {
                    boolean lineAdded = false;
                    for (int j = rowLen - 1; j > 0; j--) {
                        String ss = txt.substring(rowOffset, j);
                        width = measureTextWidth(ss);
                        boolean fitLine = width < singleLineWidth;
                        if (fitLine) {
                            rowLen = j;
                            s = ss;
                            TextLine textLine = new TextLine(s, (int) width);
                            textLines.addElement(textLine);
                            lineAdded = true;
                            break;
                        }
                    }
                    if (!lineAdded) {
                        rowLen = rowOffset;
                    }
                } else {
                    // A row exactly as wide as the line is accepted as it is.
                    TextLine textLine = new TextLine(s, (int) width);
                    textLines.addElement(textLine);
                }
            }
            // The next row starts after the characters used up here.
            rowOffset = rowLen;
        }
        return textLines;
    }

    private int measureCharsPerLine(String txt, float singleLineWidth) {
        // 13 characters is the fallback estimate.
        int wordsInThisLine = 13;
        if (TextUtils.isEmpty(txt)) {
            return wordsInThisLine;
        }

        // The width of one wide CJK character serves as the per-character estimate: a 300-wide
        // line with a 30-wide character gives 10, and splitIntoLines corrects it row by row.
        float width = measureTextWidth("国");
        if (width <= 0) {
            return wordsInThisLine;
        }

        int wordNum = (int) (singleLineWidth / width);
        if (wordNum > 0) {
            wordsInThisLine = wordNum;
        }
        return wordsInThisLine;
    }

    private void drawLines(final AbstractList<TextLine> newStrings, Canvas canvas) {
        int displayCount = 0;

        // 找到不确定文本的起始位置
        int[] findResult = findCertainPosition(newStrings);
        if (findResult.length < 2) {
            return;
        }
        int certainLine = findResult[0]; // 哪行
        int certainWord = findResult[1]; // 哪个字

        // At most maxLine rows are drawn, and the size check skips indexes the list does not hold.
        int lineNumber = Math.min(lineCount, maxLine);
        for (int i = 0; i < lineNumber; i++) {
            if (i < newStrings.size()) {
                // Each row is centered on screenWidth: a width of 1000 and a row of 600 give x
                // 200; the stored paddings do not enter this offset.
                drawTextLine(i, displayCount, certainLine, canvas, certainWord,
                        newStrings.get(i).text,
                        (screenWidth - newStrings.get(i).width) / 2);
            }
            displayCount++;
        }
    }

    private int[] findCertainPosition(final AbstractList<TextLine> newStrings) {
        if (newStrings == null || newStrings.size() == 0) {
            return new int[]{-1, -1};
        }

        int startLine = -1;
        int startChar = -1;
        // A certainLength of -1 means no uncertain tail, so {-1, -1} comes back and every row
        // takes the certain color.
        if (certainLength != -1) {
            int len = -1;
            // With rows of 10 and 6 characters and certainLength 4: at i = 1, -1 + 6 = 5 >= 4, so
            // startChar = 6 - (4 + 1) + 1 = 2, and characters 2 to 5 are uncertain. The starting
            // -1 and the +1 cancel out.
            for (int i = newStrings.size() - 1; i >= 0; i--) {
                int newStrLen = newStrings.get(i).text.length();
                // Stopping at i == 0 handles a certainLength longer than all rows; max clamps
                // startChar to 0, so the whole first row is uncertain.
                if (len + newStrLen >= certainLength || i == 0) {
                    startLine = i;
                    startChar = Math.max(0, newStrLen - (certainLength - len) + 1);
                    break;
                }
                len += newStrLen;
            }
        }

        if (startLine != -1) {
            return new int[]{startLine, startChar};
        } else {
            return new int[]{-1, -1};
        }
    }

    private void drawTextLine(int lineIndex, int displayIndex, int certainLine, Canvas canvas,
                              int certainChar,
                              String newTxt, int xOffset) {

        // The first row sits at paddingTop plus the glyph height (fontHeight without the spacing),
        // and row n sits n * fontHeight lower.
        int yOffset = paddingTop + fontHeight - lineSpacing;
        int certainBeginWordNum = certainChar;

        if (TextUtils.isEmpty(newTxt) || canvas == null) {
            return;
        }

        // Rows before the split row, or every row when there is no uncertain text, take the
        // certain color.
        if (lineIndex < certainLine || certainLine == -1) { // 不比较
            textPaint.setColor(getCertainTextColor());
            canvas.drawText(newTxt, xOffset, yOffset + fontHeight * displayIndex, textPaint);
        } else {
            if (lineIndex == certainLine) {
                textPaint.setColor(getCertainTextColor());
                // With certainChar 2, characters 0 and 1 are drawn in the certain color, and the
                // rest start at xOffset plus their measured width, so the two pieces join up.
                canvas.drawText(newTxt, 0, certainBeginWordNum, xOffset, yOffset + fontHeight * displayIndex,
                        textPaint);
                // 把比较到的和还没比较到的分开处理
                float countedWidth = textPaint.measureText(newTxt, 0, certainBeginWordNum);
                textPaint.setColor(getUnCertainTextColor());
                canvas.drawText(newTxt, certainBeginWordNum, newTxt.length(), xOffset + countedWidth,
                        yOffset + fontHeight * displayIndex, textPaint);
            } else {
                // Rows after the split row are wholly uncertain.
                textPaint.setColor(getUnCertainTextColor());
                canvas.drawText(newTxt, xOffset, yOffset + fontHeight * displayIndex, textPaint);
            }
        }

    }

    /**
     * 获取当前确定文字颜色
     *
     * @return 颜色
     */
    private int getCertainTextColor() {
        // 0 stands for unset, so it falls back to the resource color and cannot itself be chosen.
        return certainColor != 0 ? certainColor : getResources().getColor(
                R.color.mms_voice_text_color_default_cutofftextview);
    }

    /**
     * 获取当前不确定文字颜色
     *
     * @return 颜色
     */
    private int getUnCertainTextColor() {
        return unCertainColor != 0 ? unCertainColor : getResources().getColor(
                R.color.mms_voice_text_color_default_tips_title);
    }

    /**
     * 设置当前不确定文字颜色。若传入color为0，则尝试从皮肤文件的配置信息中读取
     *
     * @param color 颜色
     */
    public void setUnCertainTextColor(int color) {
        // With 0, the skin value goes through Color.parseColor (for example "#FF0000"); an
        // unparseable value keeps the previous color, and a missing value stores 0, which selects
        // the resource default.
        if (color == 0) {
            String key = stylePrefix + "setUnCertainTextColor";
            String value = SkinManager.getInstance().getValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    color = Color.parseColor(value);
                } catch (IllegalArgumentException e) {
                    return;
                }
            }
        }

        unCertainColor = color;
    }

    /**
     * 设置当前确定文字颜色。若传入color为0，则尝试从皮肤文件的配置信息中读取
     *
     * @param color 颜色
     */
    public void setCertainTextColor(int color) {
        // The same rules as for the uncertain color apply here.
        if (color == 0) {
            String key = stylePrefix + "setCertainTextColor";
            String value = SkinManager.getInstance().getValue(key);
            if (!TextUtils.isEmpty(value)) {
                try {
                    color = Color.parseColor(value);
                } catch (IllegalArgumentException e) {
                    return;
                }
            }
        }

        certainColor = color;
    }

    /**
     * 设置显示文本
     *
     * @param certainText              已经确定的文本
     * @param notCertain2certainString 尚未确定的待转确定的文本
     */
    public void setContentText(String certainText, String notCertain2certainString) {
        // The certain text comes first, so the uncertain part is the tail whose length becomes
        // certainLength.
        String newContentText = certainText + notCertain2certainString;
        if (TextUtils.isEmpty(newContentText)) {
            contentText = "";
            this.setText(contentText);
            return;
        }
        newContentText = VoiceTools.toHalfWidth(newContentText);
        AppLogger.info(TAG, "setContentText:" + newContentText);

        // -1 marks that there is no uncertain part.
        int length = TextUtils.isEmpty(notCertain2certainString) ? -1 : notCertain2certainString
                .length();
        // Once a text has been shown with no uncertain tail, the same text arriving again with an
        // uncertain tail is ignored, so the final text keeps its colors.
        if (newContentText.equals(contentText) && certainLength == -1 && length != -1) {
            AppLogger.info(TAG, "filter repeat certain&notCertain strings");
            return;
        }

        certainLength = length;
        contentText = newContentText;

        lines = splitIntoLines(contentText);
        if (lines == null) {
            lineCount = 0;
        } else {
            lineCount = lines.size();
        }

        // Splitting the reversed text puts the end of the text in its first rows. With maxLine 2
        // and reversed rows R0, R1, R2, keepLastLines returns R1 then R0, each reversed back,
        // which are the last two rows in reading order, and the first of them gets the ellipsis.
        if (lineCount > maxLine) {
            String reversedStr = reverseString(contentText);
            lines.clear();
            lines = splitIntoLines(reversedStr);
            lines = keepLastLines(lines);
            addEllipsis(lines.get(0));
            lineCount = lines.size();
        }

        AppLogger.info(TAG, "lines = " + lineCount);
        // setLines makes the TextView size itself to that many lines.
        setLines(lineCount);
    }

    private void addEllipsis(TextLine textLine) {
        int singleLineWidth = getSingleLineWidth();
        String reversedStr = textLine.text;
        // 测量省略号的宽度
        float[] dotWidths = new float[1];
        // The ellipsis is three times the ceiled dot width: a dot of 4.3 becomes 5, so the
        // ellipsis is 15.
        textPaint.getTextWidths(".", dotWidths);
        int dotLen = (int) Math.ceil(dotWidths[0]);
        int ellipsesLen = dotLen * 3;

        String newStr;
        // 判断该行实际宽度+省略号的宽度，是否大于最大可显示宽度
        if (textLine.width + ellipsesLen > singleLineWidth) {
            StringBuilder sb = new StringBuilder(reversedStr);
            // 逐个删除最左边的字符，直到剩余内容+ellipsesLen <= singleLineWidth
            while (sb.length() > 0) {
                // Dropping from the left keeps the row's last characters, the ones next to the
                // following row.
                sb.deleteCharAt(0);
                int newWidth = (int) measureTextWidth(sb.toString());
                if (newWidth + ellipsesLen <= singleLineWidth) {
                    break;
                }
            }
            newStr = "..." + sb.toString();
        } else {
            newStr = "..." + textLine.text;
        }

        // The width is measured again on the final string, dots included.
        int newWidth = (int) measureTextWidth(newStr);
        textLine.text = newStr;
        textLine.width = newWidth;
    }

    /**
     * 保留最后的文字
     */
    private Vector<TextLine> keepLastLines(final Vector<TextLine> orgLines) {
        // Needs at least maxLine entries in orgLines; otherwise Vector.get throws
        // ArrayIndexOutOfBoundsException.
        Vector<TextLine> sub = new Vector<TextLine>(maxLine);
        // Walking backwards and reversing each text restores reading order; each width is copied
        // from the reversed row.
        for (int i = maxLine - 1; i >= 0; i--) {
            String s = orgLines.get(i).text;
            int width = orgLines.get(i).width;
            sub.add(new TextLine(reverseString(s), width));
        }
        return sub;
    }

    /**
     * 反排内容序列
     */
    private String reverseString(String source) {
        // Null or empty input gives "".
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // 先将字符串变成char[]
        char[] chars = source.toCharArray();
        // 字符串反转，字符本身也反转
        String result = "";
        // Reverses the UTF-16 chars one at a time.
        for (int j = chars.length - 1; j >= 0; j--) {
            result = result + chars[j];
        }
        return result;
    }

    /**
     * 获取一行内容区域宽度
     *
     * @return 宽度
     */
    private int getSingleLineWidth() {
        // For example, 1080 - 48 - 48 = 984; zero or less makes splitIntoLines return null.
        return screenWidth - paddingLeft - paddingRight;
    }

    /**
     * 获取文字内容
     *
     * @return 内容
     */
    public String getContentText() {
        return contentText;
    }

    /**
     * 获取文字宽度
     *
     * @param text 内容
     * @return 宽度
     */
    private float measureTextWidth(String text) {
        float width = 0.0f;
        // Null or empty text measures as 0.
        if (!TextUtils.isEmpty(text)) {
            if (textPaint == null) {
                textPaint = this.getPaint();
            }

            if (textPaint != null) {
                width = textPaint.measureText(text);
            }
        }

        return width;
    }

    /**
     * 设置行间距
     *
     * @param space 间距
     */
    public void setLineSpace(int space) {
        // drawTextLine uses the new value at once, but fontHeight changes with it only if it has
        // not been computed yet.
        lineSpacing = space;
    }

    /**
     * 设置显示总行数
     *
     * @param lines 行数
     */
    public void setMaxLine(int lines) {
        // Takes effect at the next setContentText, which decides overflow and truncation.
        maxLine = lines;
    }

    /**
     * 重置文字颜色
     */
    public void resetTextColors() {
        // Passing 0 makes each setter read its color from the skin.
        this.setCertainTextColor(0);
        this.setUnCertainTextColor(0);
    }

    /**
     * One display row: its text and measured width in whole pixels, with the fraction cut off;
     * addEllipsis rewrites both fields.
     */
    class TextLine {
        public String text;
        public int width;

        public TextLine(String text, int width) {
            this.text = text;
            this.width = width;
        }
    }
}
