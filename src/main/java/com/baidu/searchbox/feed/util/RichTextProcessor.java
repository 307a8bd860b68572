/*
 * Turns a feed item's rich-title segments into one styled title on a TextView. applyRichText
 * appends each non-empty segment in order and spans just that range. Image segments become a
 * centred drawable over placeholder text. Text segments get a colour from like, read and night
 * state, a size from the font settings, optional bold and a baseline shift. The shift is measured
 * against a paint sized to the largest segment size, found before the loop, so smaller segments
 * sit centred against the biggest one.
 */
package com.baidu.searchbox.feed.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.FeedResources.Color2;
import com.baidu.searchbox.feed.FeedResources.Dimen;
import com.baidu.searchbox.feed.FeedResources.DrawableIds;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;

public class RichTextProcessor {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public void applyRichText(Context pContext, TextView pTextView, FeedItem feedItem, boolean isNight) {
        int maxTextSize = findBiggestTextSize(pContext, feedItem);
        SpannableStringBuilder titleSpannableBuilder = new SpannableStringBuilder();
        int position = 0;
        int beginPos = 0;
        int currentPos = 0;
        for (FeedItemData.RichTitle richTitle : feedItem.itemData.titleRich) {
            if (hasImage(richTitle)) {
                // Image segments get a five-character placeholder so the image span has text to
                // cover; this writes into the item's model, so the segment keeps the placeholder
                // afterwards.
                richTitle.text = "baidu";
            }
            String title = richTitle.text;
            String tagTextSize = richTitle.size;
            String tagColorSkin_01 = richTitle.color;
            String tagColorSkin_20 = richTitle.colorSkin;
            String tagTextBold = richTitle.bold;
            if(!TextUtils.isEmpty(title)) {
                titleSpannableBuilder.append(richTitle.text);
                // beginPos and currentPos bracket only the text just appended: for segments "Hot"
                // then "news", the spans cover 0 to 3 and then 3 to 7.
                beginPos = currentPos;
                currentPos = titleSpannableBuilder.length();
                if(hasImage(richTitle)) {
                    String imageName = richTitle.image.trim();
                    int resId = FeedTextUtils.resolveImageResId(pContext, imageName);
                    // A resource id of 0 means the image name was not found, so the default line
                    // drawable is used instead.
                    if (resId == 0) {
                        resId = DrawableIds.feed_default_line;
                    }
                    titleSpannableBuilder.setSpan(new CenteredImageSpan(pContext, resId, 1), beginPos, currentPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // The highlight colour applies only when the item is liked and has a non-zero
                    // shownCount; it then wins over read state and tag colours.
                    boolean isHighLightTxt = feedItem.isLiked() && feedItem.shownCount != 0;
                    int color = pickTitleColor(pContext, isNight, isHighLightTxt, feedItem.read, tagColorSkin_01, tagColorSkin_20);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    // The size is in dp, matching the AbsoluteSizeSpan below, which is built with
                    // dip set to true.
                    int textSize = computeTextSize(pContext,tagTextSize,position);

                    // The reference size is the largest segment size in dp, converted to px for
                    // the adjuster's paint.
                    SuperscriptSpanAdjuster superscriptSpanAdjuster = new SuperscriptSpanAdjuster(ScreenUtils.dip2px(pContext, maxTextSize));
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize, true);
                    boolean bold = "1".equals(tagTextBold);
                    if (bold) {
                        // StyleSpan style 1 is Typeface.BOLD; segments that are not bold get no
                        // style span.
                        titleSpannableBuilder.setSpan(new StyleSpan(bold ? 1 : 0), beginPos, currentPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    titleSpannableBuilder.setSpan(foregroundColorSpan, beginPos, currentPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleSpannableBuilder.setSpan(absoluteSizeSpan, beginPos, currentPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleSpannableBuilder.setSpan(superscriptSpanAdjuster, beginPos, currentPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            position++;
        }
        pTextView.setText(titleSpannableBuilder);
    }





    /**
     * Precedence runs from the liked highlight, to the fixed read colour, to the segment's own
     * colour. The segment colour comes from color at night and from colorSkin by day, each with a
     * resource fallback.
     */
    private int pickTitleColor(Context appContext, boolean isNight, boolean isLiked, boolean isRead, String tagColorSkin_01, String tagColorSkin_20) {
        Resources res = appContext.getResources();
        int color;
        if (isLiked) {
            color = res.getColor(Color2.feed_title_tts_high_light);
        } else if (isRead) {
            color = isNight
                    ? res.getColor(Color2.feed_title_txt_color_cr)
                    : res.getColor(Color2.feed_title_txt_color_nr);
        } else {
            color = isNight
                    ? parseTextColor(appContext, tagColorSkin_01, Color2.feed_title_txt_color_cu)
                    : parseTextColor(appContext, tagColorSkin_20, Color2.feed_type_txt_color_nu);
        }
        return color;
    }

    private boolean hasImage(FeedItemData.RichTitle richTitle) {
        return !TextUtils.isEmpty(richTitle.image);
    }
    /**
     * Returns dp. With font level -1, every segment uses the feed_template_t1 dimension. Otherwise
     * segment 0 gets the level's special size and later segments get the runtime font size, both
     * converted from px.
     */
    private int computeTextSize(Context appContext, String tagTextSize, int position) {
        Resources resources = appContext.getResources();
        int titleSize = ScreenUtils.px2dip(appContext, resources.getDimension(Dimen.feed_template_t1));
        int tnSize = titleSize;
        if (FeedRuntime.getFontSizeLevel() != -1) {
            if (position == 0) {
                tnSize = ScreenUtils.px2dip(appContext, getSpecialFontSize(appContext, FeedRuntime.getFontSizeLevel()));
            } else {
                tnSize = ScreenUtils.px2dip(appContext, (float) FeedRuntime.getFontSize());
            }
        }
        return tnSize;
    }

    /**
     * Maps font levels 0 to 3 to the small, standard, big and very big special sizes in px; any
     * other level, including -1, gives standard.
     */
    public int getSpecialFontSize(Context context, int fontSizeLevel) {
        int fontSize;
        Resources resources = context.getResources();
        switch (fontSizeLevel) {
            case 0:
                fontSize = resources.getDimensionPixelSize(Dimen.feed_special_font_size_small);
                break;
            case 1:
                fontSize = resources.getDimensionPixelSize(Dimen.feed_special_font_size_standard);
                break;
            case 2:
                fontSize = resources.getDimensionPixelSize(Dimen.feed_special_font_size_big);
                break;
            case 3:
                fontSize = resources.getDimensionPixelSize(Dimen.feed_special_font_size_very_big);
                break;
            default:
                fontSize = resources.getDimensionPixelSize(Dimen.feed_special_font_size_standard);
                break;
        }
        return fontSize;
    }

    /**
     * Parses a tag size as a whole number: "18" returns 18, while empty or non-numeric input such
     * as "18sp" returns defaultSize.
     */
    private int parseTagTextSize(String tagTextSzie, int defaultSize) {
        int titleSize = defaultSize;
        if (!TextUtils.isEmpty(tagTextSzie)) {
            try {
                titleSize = Integer.parseInt(tagTextSzie);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    Log.d("FeedRichTextProcessor", "number Convert error tagTextSize:" + tagTextSzie);
                }
            }
        }
        return titleSize;
    }

    /**
     * Returns the largest tag size in dp, counting segments without a valid size at the runtime
     * font size; with 17 dp and tags "20" and "", it gives 20. It returns -1 for a null context or
     * item, when hasTagList is false, or when there are no segments.
     */
    private int findBiggestTextSize(Context context, FeedItem pFeedItem) {
        int tMaxSize = -1;
        if (context != null) {
            if (pFeedItem != null && pFeedItem.hasTagList()) {
                int titleSize = ScreenUtils.px2dip(context, (float) FeedRuntime.getFontSize());
                tMaxSize = -1;
                for (FeedItemData.RichTitle richTitle : pFeedItem.itemData.titleRich) {
                    int tagSize = parseTagTextSize(richTitle.size, titleSize);
                    if (tagSize > tMaxSize) {
                        tMaxSize = tagSize;
                    }
                }
            }
            if (DEBUG) {
                Log.d("FeedRichTextProcessor", "biggest size is : " + tMaxSize);
            }
        }
        return tMaxSize;
    }

    /**
     * Returns the tag colour parsed by Color.parseColor, for example "#FF0000". Empty or
     * unparseable input gives the defaultColorId resource colour, and a null context gives black.
     */
    private int parseTextColor(Context context, String tagColor_skin, int defaultColorId) {
        int currentColor = Color.BLACK;
        if (context != null) {
            int currentColor2 = context.getResources().getColor(defaultColorId);
            if (!TextUtils.isEmpty(tagColor_skin)) {
                try {
                    return Color.parseColor(tagColor_skin);
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            return currentColor2;
        }
        return currentColor;
    }

    /**
     * Image span whose draw ignores the baseline y and centres the drawable between the line's top
     * and bottom, loading it through the application context.
     */
    private class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
            super(context.getApplicationContext(), resourceId, verticalAlignment);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            // The offset from the line top is (line height + round(0.1 × text size + 0.5) − drawable
            // height) / 2 in integer maths. With height 60, text size 40 and a drawable of 45, that
            // is (60 + 5 − 45) / 2 = 10.
            canvas.translate(x, top + (int) (bottom - top + Math.round(0.1 * paint.getTextSize() + 0.5) - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shifts the baseline of the text it spans so that the text is vertically centred against a
     * reference paint sized to the title's largest segment.
     */
    private class SuperscriptSpanAdjuster extends MetricAffectingSpan {
        TextPaint textPaint;

        public SuperscriptSpanAdjuster(int referTextSize) {
            this.textPaint = new TextPaint();
            this.textPaint.setTextSize(referTextSize);
            if (DEBUG) {
                Log.d("SuperscriptSpanAdjuster", "biggest size is :" + referTextSize);
            }
        }

        /**
         * Measure and draw both set the same shift, so layout space and painted position agree;
         * the value is assigned, replacing any shift set earlier.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            int baseLineShift = RichTextProcessor.this.computeBaseLineShift(this.textPaint, paint);
            paint.baselineShift = baseLineShift * -1;
            if (DEBUG) {
                Log.d("SuperscriptSpanAdjuster", "updateDrawState change :" + baseLineShift + "baselineShift :" + paint.baselineShift + "referBaseLineShift:" + this.textPaint.baselineShift);
            }
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            int baseLineShift = RichTextProcessor.this.computeBaseLineShift(this.textPaint, paint);
            paint.baselineShift = baseLineShift * -1;
            if (DEBUG) {
                Log.d("SuperscriptSpanAdjuster", "updateMeasureState change :" + baseLineShift + "baselineShift :" + paint.baselineShift + "referBaseLineShift:" + this.textPaint.baselineShift);
            }
        }
    }

    /**
     * Returns how far, in px, the target text must rise for its top-to-bottom box to centre on the
     * reference's box: half the height difference, minus the reference bottom, plus the target
     * bottom. Example: a reference with top -40 and bottom 10 and a target with top -24 and bottom
     * 6 give 20/2 - 10 + 6 = 6. The callers negate this into a baselineShift of -6, which lifts
     * the target by 6 px.
     */
    private int computeBaseLineShift(TextPaint referPaint, TextPaint targetPaint) {
        return (int) ((((referPaint.getFontMetrics().bottom - referPaint.getFontMetrics().top) - (targetPaint.getFontMetrics().bottom - targetPaint.getFontMetrics().top)) / 2.0f) - referPaint.getFontMetrics().bottom + targetPaint.getFontMetrics().bottom);
    }
}
