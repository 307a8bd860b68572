/*
 * Draws one row of feed labels (tag, source, reason, comment count, time) straight onto the
 * canvas, then an optional TTS animation icon and a right-aligned unlike button, which are real
 * child views. bind copies strings and colors from the item data, buildTexts ellipsizes the
 * strings and puts them in order, and requestLayout and invalidate start a new pass. onMeasure
 * records the available width. onLayout runs fitTextsToWidth to decide how many leading texts fit
 * and places the TTS icon after them. onDraw paints exactly that many texts, so mIndex carries
 * state from layout to draw, and drawing depends on a layout pass having run first.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.report.CostStats;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.util.ArrayList;

public class FeedLabelView extends ViewGroup {

    /**
     * Last bound item; refreshTime reads it, and getFeedId reads it for the id in timing records.
     */
    private FeedItem feedModel;
    /**
     * When false, the tag is drawn without its rounded outline; bind sets it from tagHasBorder.
     */
    private boolean showTagBg;
    /**
     * Paint for the tag text; bind resets its size from the item data.
     */
    private TextPaint tagPaint;
    /**
     * Outline-only (STROKE) paint for the rounded rectangle around the tag.
     */
    private Paint tagBgPaint;
    /**
     * Paint for every text that is not the tag.
     */
    private TextPaint textPaint;

    private ImageView unlikeButton;
    private ImageView ttsIcon;

    /**
     * Label strings from the bound data; buildTexts replaces each with its ellipsized form, so a
     * later rebuild starts from the shortened text.
     */
    private String reasonText;
    private String commentText;
    private String mSource;
    private String mTag;
    private String mTime;
    /**
     * Texts to draw, left to right; the tag entry is the same object as mTag, which is how
     * measuring and drawing pick the tag paint.
     */
    private ArrayList<String> mTexts = new ArrayList<String>(4);

    /**
     * Gap kept between the unlike button and the right edge; fitTextsToWidth also counts it when
     * reserving width.
     */
    private static final int iconMargin = ScreenUtils.dip2px(FeedRuntime.getAppContext(), 1f);

    //tag paddings
    // tag x-padding
    private static final int tagPaddingH = ScreenUtils.dip2px(FeedRuntime.getAppContext(), 3f);

    // tag corner radius
    private static final int tagCornerRadius = ScreenUtils.dip2px(FeedRuntime.getAppContext(), 2f);

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * Reused for the tag outline so that onDraw allocates nothing.
     */
    private RectF tagRect;
    /**
     * Tag text size in dp; it stays 10 unless the data supplies a parseable integer.
     */
    private int tagTextSizeValue;
    /**
     * Width from the last onMeasure, which is the budget fitTextsToWidth fills.
     */
    private int availableWidth;
    /**
     * Number of leading entries in mTexts that fit; set during layout and read by drawTexts.
     */
    private int mIndex;

    public FeedLabelView(Context context) {
        this(context, null);
    }

    public FeedLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mIndex = 0;
        availableWidth = 0;
        showTagBg = true;
        tagRect = new RectF();
        tagTextSizeValue = 10;
        init();
    }

    /**
     * Creates the two child views and the three paints with default sizes and colors; bind later
     * overrides the sizes and colors for each item.
     */
    private void init() {
        unlikeButton = new ImageView(getContext());
        unlikeButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        unlikeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        unlikeButton.setImageDrawable(getResources().getDrawable(FeedResources.DrawableIds.feed_unlike_btn_icon_cu));
        unlikeButton.setId(FeedResources.IdRes.feed_template_base_delete_id);

        ttsIcon = new ImageView(getContext());
        // The TTS icon gets fixed params of ttsIconSize and starts INVISIBLE, so fitTextsToWidth
        // still counts its width.
        ViewGroup.LayoutParams params = new LayoutParams(ttsIconSize, ttsIconSize);
        ttsIcon.setLayoutParams(params);
        ttsIcon.setVisibility(View.INVISIBLE);

        // ViewGroups skip onDraw by default; without this call the label texts would never be
        // drawn.
        setWillNotDraw(false);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(defaultTextSize);
        textPaint.setColor(siteColor);

        tagPaint = new TextPaint();
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(tagTextSize);
        tagPaint.setColor(typeColor);

        tagBgPaint = new Paint();
        tagBgPaint.setAntiAlias(true);
        tagBgPaint.setColor(typeColor);
        tagBgPaint.setStrokeWidth(1f);
        tagBgPaint.setStyle(Paint.Style.STROKE);

        addView(unlikeButton);
        addView(ttsIcon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The start time is taken only when stats are on; otherwise it is 0 and never read.
        long startMeasure = CostStats.statsEnabled ? CostStats.getTime() : 0L;

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Children must be measured first, because getMaxHeight reads the unlike button's measured
        // height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        availableWidth = parentWidth;

        // The width is the full size of the width spec whatever its mode, and the height is the
        // unlike button's height, so texts get no extra height beyond the button.
        setMeasuredDimension(parentWidth, getMaxHeight());

        if (CostStats.statsEnabled) {
            long endMeasure = CostStats.getTime();
            CostStats.getInstance().record(getClass().getSimpleName(), "onMeasure", CostStats.elapsedSince(startMeasure, endMeasure), getFeedId());
        }
    }

    /**
     * Row height equals the unlike button's measured height, padding included.
     */
    private int getMaxHeight() {
        return unlikeButton.getMeasuredHeight();
    }

    /**
     * fit strings which are in texts list according to available width
     */
    private void fitTextsToWidth() {
        // Reserves the icons' width first: the unlike button plus its margin, and the TTS icon,
        // each unless GONE; INVISIBLE icons still take space.
        int validWidth = 0;
        if (unlikeButton.getVisibility() != GONE) {
            validWidth = validWidth + iconMargin + unlikeButton.getMeasuredWidth();
        }
        if (ttsIcon.getVisibility() != GONE) {
            validWidth += ttsIcon.getMeasuredWidth();
        }
        validWidth += 0;

        // Adds each text's width plus textGap, plus both side paddings for the tag, until the
        // total passes availableWidth; mIndex is then the number of texts that fit whole. Example:
        // availableWidth 300 with 60 reserved; tag 40+8+6 gives 114, source 100+8 gives 222,
        // reason 90+8 gives 320 > 300, so the loop breaks at i = 2 and two texts are drawn. If
        // every text fits, mIndex equals the list size.
        if (validWidth <= availableWidth) {
            int i = 0;
            for (; i < mTexts.size(); i++) {
                // Reference comparison: it matches the exact object buildTexts stored in mTag.
                if (mTexts.get(i) == mTag) {
                    validWidth += (measureTextWidth(mTexts.get(i), tagPaint) + textGap + tagPaddingH * 2);
                } else {
                    validWidth += (measureTextWidth(mTexts.get(i), textPaint) + textGap);
                }
                if (validWidth > availableWidth) {
                    break;
                }
            }
            mIndex = i;
        } else {
            // When the icons alone exceed the width, no text is drawn.
            mIndex = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long startMeasure = CostStats.statsEnabled ? CostStats.getTime() : 0L;

        // getSelfValidWidth recomputes mIndex as a side effect, so this layout pass decides what
        // onDraw shows; the TTS icon starts right after the last text that fits and is centred
        // vertically.
        int left = 0 + getSelfValidWidth();
        if (ttsIcon.getVisibility() != GONE) {
            int ttsTop = (b - t - ttsIcon.getMeasuredHeight()) / 2;
            ttsIcon.layout(left, ttsTop, left + ttsIcon.getMeasuredWidth(), ttsTop + ttsIcon.getMeasuredHeight());
        }

        if (unlikeButton.getVisibility() != GONE) {
            int unlikeTop = (b - t - unlikeButton.getMeasuredHeight()) / 2;
            // Right-aligned, iconMargin in from this view's right edge, and centred vertically.
            int unlikeLeft = r - l - unlikeButton.getMeasuredWidth() - iconMargin;
            unlikeButton.layout(unlikeLeft, unlikeTop,
                    unlikeLeft + unlikeButton.getMeasuredWidth(), unlikeTop + unlikeButton.getMeasuredHeight());
        }

        if (CostStats.statsEnabled) {
            long endMeasure = CostStats.getTime();
            CostStats.getInstance().record(getClass().getSimpleName(), "onLayout", CostStats.elapsedSince(startMeasure, endMeasure), getFeedId());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        long startMeasure = CostStats.statsEnabled ? CostStats.getTime() : 0L;

        // Only child drawing is timed here; the label texts are drawn in onDraw, which View.draw
        // calls before dispatchDraw.
        super.dispatchDraw(canvas);

        if (CostStats.statsEnabled) {
            long endMeasure = CostStats.getTime();
            CostStats.getInstance().record(getClass().getSimpleName(), "dispatchDraw", CostStats.elapsedSince(startMeasure, endMeasure), getFeedId());
        }
    }

    /**
     * Runs fitTextsToWidth, then sums the same per-text widths for the first mIndex entries; the
     * total is the x where the TTS icon starts.
     */
    private int getSelfValidWidth() {
        int validWidth = 0;

        fitTextsToWidth();

        if (mIndex > 0) {
            for (int i = 0; i < mIndex; i++) {
                if (mTexts.get(i) == mTag) {
                    validWidth += (measureTextWidth(mTexts.get(i), tagPaint)
                            + textGap + tagPaddingH * 2);
                } else {
                    validWidth += (measureTextWidth(mTexts.get(i), textPaint) + textGap);
                }
            }
        }

        return validWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawTexts(canvas);
        canvas.restore();
    }

    /**
     * Walks the first mIndex texts with an x cursor idx, advancing by the same widths that layout
     * summed and truncating to int at each step in the same way, so the texts end where the TTS
     * icon begins.
     */
    private void drawTexts(Canvas canvas) {
        if (mIndex > 0) {
            int idx = 0;
            for (int i = 0; i < mIndex; i++) {
                // draw tag text view
                if (mTexts.get(i) == mTag) {
                    // draw tag bg
                    if (showTagBg) {
                        tagRect.left = idx;
                        // The outline box is one text height tall and centred vertically; its
                        // width is the tag text plus padding on both sides, starting at the
                        // cursor.
                        tagRect.top = (canvas.getHeight() - getTextHeight(tagPaint)) / 2.0f;
                        tagRect.right = tagPaddingH * 2 + measureTextWidth(mTag, tagPaint) + idx;
                        tagRect.bottom = tagRect.top + getTextHeight(tagPaint);

                        canvas.drawRoundRect(tagRect, tagCornerRadius, tagCornerRadius, tagBgPaint);
                    }

                    // draw tag text
                    canvas.drawText(mTag, tagPaddingH + idx, getTextBaseline(tagPaint,
                            canvas.getHeight()), tagPaint);

                    idx += (int) (measureTextWidth(mTag, tagPaint) + tagPaddingH * 2 + textGap);
                } else {
                    canvas.drawText(mTexts.get(i), idx, getTextBaseline(textPaint,
                            canvas.getHeight()), textPaint);

                    idx = (int) (idx + measureTextWidth(mTexts.get(i), textPaint) + textGap);
                }
            }
        }
    }

    /**
     * Centres the font's top-to-bottom box in the view, then offsets by the negative top metric to
     * get the baseline. Example: height 40, top -12, bottom 3 gives a box height of 15, a box top
     * of 12.5 and a baseline of 24.5.
     */
    private float getTextBaseline(TextPaint textPaint, int viewHeight) {
        return (viewHeight - getTextHeight(textPaint)) / 2.0f - textPaint.getFontMetrics().top;
    }

    /**
     * Full font box height, used both for vertical centring and for the outline height.
     */
    private float getTextHeight(TextPaint textPaint) {
        return textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
    }

    /**
     * Takes a new item: tag size, border flag, strings and colors come from itemData; when
     * itemData is null, the earlier strings and paints stay and are rebuilt unchanged.
     */
    public void bind(FeedItem model, boolean isSkinBlue, boolean isLabelPerformed) {
        feedModel = model;

        FeedItemData data = model.itemData;
        if (data != null) {
            // Tag size is in dp; a null or non-integer value falls back to 10 through
            // parseTagTextSize.
            tagTextSizeValue = parseTagTextSize(data.tagTextSize);
            tagPaint.setTextSize(ScreenUtils.dip2px(getContext(), tagTextSizeValue));
            // The border is hidden only when the trimmed value is exactly "0".
            showTagBg = !"0".equals(data.tagHasBorder.trim());
            reasonText = data.reason;
            mSource = data.source;
            mTag = data.tag;
            commentText = data.commentNum;
            mTime = FeedTextUtils.formatTime(feedModel.sourceTag);
            applyColors(feedModel.itemData, isSkinBlue);
        }

        buildTexts();

        // Text widths may have changed, so layout must run again to recompute mIndex before
        // drawing.
        requestLayout();

        invalidate();
    }

    /**
     * The blue skin reads tagColor and tagBorderColor with the _cu defaults; the other skin reads
     * tagSkinColor and tagSkinBorderColor with the _nu defaults. Non-empty values go to
     * Color.parseColor and must be in a form it accepts.
     */
    private void applyColors(FeedItemData data, boolean isSkinBlue) {
        int textColor = ContextCompat.getColor(getContext(), isSkinBlue ? FeedResources.Color2.feed_site_txt_color_cu : FeedResources.Color2.feed_site_txt_color_nu);
        textPaint.setColor(textColor);

        int tagTextColor = isSkinBlue ? parseColorOrDefault(data.tagColor, FeedResources.Color2.feed_type_txt_color_cu) :
                parseColorOrDefault(data.tagSkinColor, FeedResources.Color2.feed_type_txt_color_nu);
        tagPaint.setColor(tagTextColor);

        // With the border off, the outline color is left as it was, since no outline is drawn.
        if (showTagBg) {
            int tagBgColor = isSkinBlue ? parseColorOrDefault(data.tagBorderColor, FeedResources.Color2.feed_type_txt_bg_color_cu) :
                    parseColorOrDefault(data.tagSkinBorderColor, FeedResources.Color2.feed_type_txt_bg_color_nu);
            tagBgPaint.setColor(tagBgColor);
        }

        if (isSkinBlue) {
            unlikeButton.setImageResource(FeedResources.DrawableIds.feed_unlike_btn_icon_cu);
        } else {
            unlikeButton.setImageResource(FeedResources.DrawableIds.feed_unlike_btn_icon_nu);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric input; either
     * case keeps the default of 10.
     */
    private int parseTagTextSize(String size) {
        int result = 10;
        try {
            result = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d(FeedLabelView.class.getSimpleName(), "number Convert error" + " tagTextSize:" + size);
            }
        }

        return result;
    }

    /**
     * The order is fixed: tag, source, reason, comment, time. Null or empty strings are skipped,
     * and each kept string is first ellipsized at its end to its own maximum width. The tag is
     * stored back into mTag before it is added, so the list holds that same object.
     */
    private void buildTexts() {
        mTexts.clear();
        if (!TextUtils.isEmpty(mTag)) {
            mTag = ellipsizeText(mTag, tagMaxWidth, tagPaint);
            mTexts.add(mTag);
        }
        if (!TextUtils.isEmpty(mSource)) {
            mSource = ellipsizeText(mSource, sourceMaxWidth, textPaint);
            mTexts.add(mSource);
        }
        if (!TextUtils.isEmpty(reasonText)) {
            reasonText = ellipsizeText(reasonText, recommendMaxWidth, textPaint);
            mTexts.add(reasonText);
        }
        if (!TextUtils.isEmpty(commentText)) {
            commentText = ellipsizeText(commentText, commentMaxWidth, textPaint);
            mTexts.add(commentText);
        }
        if (!TextUtils.isEmpty(mTime)) {
            mTime = ellipsizeText(mTime, timeMaxWidth, textPaint);
            mTexts.add(mTime);
        }
    }

    /**
     * Returns the text unchanged if it fits maxWidth; otherwise it is cut at the end with an
     * ellipsis.
     */
    private String ellipsizeText(String text, float maxWidth, TextPaint textPaint) {
        return TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
    }

    private float measureTextWidth(String text, TextPaint textPaint) {
        return textPaint.measureText(text);
    }

    /**
     * Returns "-1" before any bind; here it serves as the id in timing records.
     */
    protected String getFeedId() {
        return null != feedModel ? feedModel.id : "-1";
    }

    public void setUnlikeButtonOnClickListener(View.OnClickListener listener) {
        unlikeButton.setOnClickListener(listener);
    }

    /**
     * The feed_tts_play drawable is cast to AnimationDrawable, so it must be an animation list.
     * Its width was already reserved while INVISIBLE, so showing it does not move the texts.
     */
    public void showTtsIcon() {
        ttsIcon.setVisibility(View.VISIBLE);
        ttsIcon.setImageDrawable(getResources().getDrawable(FeedResources.DrawableIds.feed_tts_play));
        AnimationDrawable anim = (AnimationDrawable) ttsIcon.getDrawable();
        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Stops the animation before clearing the drawable; with no drawable the cast yields null and
     * the stop is skipped.
     */
    public void hideTtsIcon() {
        AnimationDrawable anim = (AnimationDrawable) ttsIcon.getDrawable();
        if (anim != null) {
            anim.stop();
        }
        ttsIcon.setImageDrawable(null);
        ttsIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only when the item has a sourceTag and a time label is currently in the list, compared
     * by equals. It then reformats the time, rebuilds every text and lays out again.
     */
    public void refreshTime() {
        if (feedModel != null && !TextUtils.isEmpty(feedModel.sourceTag)) {
            if (mTexts.contains(mTime)) {
                mTime = FeedTextUtils.formatTime(feedModel.sourceTag);
                buildTexts();
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button's width stays reserved and the texts do not
     * shift.
     */
    public void setmNeedShowUnlikeIcon(boolean mNeedShowUnlikeIcon) {
        unlikeButton.setVisibility(mNeedShowUnlikeIcon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null or empty string falls back to the resource color.
     */
    private int parseColorOrDefault(String color, int defultResId) {
        if (TextUtils.isEmpty(color)) {
            return ContextCompat.getColor(getContext(), defultResId);
        } else {
            return Color.parseColor(color);
        }
    }

    /**
     * These static helpers read the application context, so the static sizes below are resolved
     * once, when the class first loads, and FeedRuntime's context must be ready by then.
     */
    private static int getDimenPixelSize(int dimenId) {
        return FeedRuntime.getAppContext().getResources().getDimensionPixelSize(dimenId);
    }

    private static int getColorValue(int valueId) {
        return ContextCompat.getColor(FeedRuntime.getAppContext(), valueId);
    }

    private static final int ttsIconSize = getDimenPixelSize(FeedResources.Dimen.feed_label_tts_wh);

    private static final int iconPadding = ScreenUtils.dip2px(FeedRuntime.getAppContext(), 5f);

    private static final int textGap = getDimenPixelSize(FeedResources.Dimen.feed_template_m4);

    private static final int sourceMaxWidth = getDimenPixelSize(FeedResources.Dimen.feed_label_source_max_width);
    private static final int commentMaxWidth = getDimenPixelSize(FeedResources.Dimen.feed_label_comment_max_width);
    private static final int recommendMaxWidth = getDimenPixelSize(FeedResources.Dimen.feed_label_recommend_max_width);
    /**
     * Both tag paddings are subtracted so that the outlined box (text plus padding) stays within
     * the dimension.
     */
    private static final int tagMaxWidth = getDimenPixelSize(FeedResources.Dimen.feed_label_tag_max_width) - tagPaddingH * 2;

    private static final int defaultTextSize = getDimenPixelSize(FeedResources.Dimen.feed_template_t2);

    private static final int tagTextSize = getDimenPixelSize(FeedResources.Dimen.feed_tag_txt_size);

    /**
     * Initial colors for the blue skin; bind replaces them through applyColors.
     */
    private static final int siteColor = getColorValue(FeedResources.Color2.feed_site_txt_color_cu);
    private static final int typeColor = getColorValue(FeedResources.Color2.feed_type_txt_color_cu);

    private static final int timeMaxWidth = getDimenPixelSize(FeedResources.Dimen.feed_time_max_width_n);
}
