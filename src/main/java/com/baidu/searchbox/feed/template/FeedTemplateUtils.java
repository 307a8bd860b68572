/*
 * Static helpers for feed templates: text colours from server strings or resources, gravity
 * parsing, and layout math for three-image rows. getImageSize and getTitleLineCount compute the
 * image width with the same formula, based on the screen's shorter side, so titles are measured
 * against the width the image cells use.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;

public final class FeedTemplateUtils {

    public static void setTextColorByState(Context context, TextView textView, String colorStr,
                                           int checkedColorId, int uncheckedColorId, boolean checked) {
        // In the checked state, the parsed colorStr wins and checkedColorId is the fallback when
        // the string is empty. The unchecked state always uses uncheckedColorId and ignores
        // colorStr. Color.parseColor throws IllegalArgumentException for a string it cannot read.
        int color;
        if (checked) {
            if (TextUtils.isEmpty(colorStr)) {
                color = context.getResources().getColor(checkedColorId);
            } else {
                color = Color.parseColor(colorStr);
            }
        } else {
            color = context.getResources().getColor(uncheckedColorId);
        }
        textView.setTextColor(color);

    }

    private static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics;
    }

    public static int getScreenMinSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics2(context);
        // The smaller side gives the same value in portrait and landscape; for example, 1080x1920
        // gives 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static void setTextColorFromString(TextView tv, String colorStr) {
        if (tv == null) {
            return;
        }

        // A null view or an empty string leaves the current colour unchanged.
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }

        tv.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * from FeedItem coordinate to Gravity
     */
    public static int parseGravity(String coordinate) {
        // A null coordinate throws NullPointerException. "center" maps to CENTER, and every other
        // value, "left" included, maps to LEFT.
        com.facebook.common.internal.Preconditions.checkNotNull(coordinate);
        int gravity;
        if (coordinate.equals("center")) {
            gravity = Gravity.CENTER;
        }
        else if (coordinate.equals("left")) {
            gravity = Gravity.LEFT;
        } else {
            gravity = Gravity.LEFT;
        }
        return gravity;
    }

    /**
     * 获得图片尺寸
     *
     * @return int[0] 是图片的宽， int[1] 是图片的高
     */
    public static int[] getImageSize(Context context) {
        Resources res = context.getResources();
        int screenSize = getScreenMinSize(context);
        int horizontalPadding = res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m1);
        int imgSpace = res.getDimensionPixelSize(FeedResources.Dimen.feed_template_m5);
        // Three images and two gaps fill the width left after padding on both sides. For example,
        // a short side of 1080 with m1 at 30 and m5 at 6 gives (1080 - 60 - 12) / 3 = 336 px.
        int imgWidth = (screenSize - horizontalPadding * 2 - imgSpace * 2) / 3;

        int defaultHeight = res.getInteger(FeedResources.IntegerIds.feed_list_small_image_height);
        int defaultWidth = res.getInteger(FeedResources.IntegerIds.feed_list_small_image_width);
        // The height keeps the default width-to-height ratio. The 1f makes the division floating
        // point, so it is not truncated; for example, a 3:2 ratio with width 336 gives
        // round(224.0) = 224.
        int imgHeight = Math.round(1f * imgWidth / defaultWidth * defaultHeight);
        return new int[] { imgWidth, imgHeight };

    }

    public static int getLineCount2(TextPaint textPaint, int width, String text) {
        // A null paint, empty text, or a width of 0 or less returns 0 without building a layout.
        if (textPaint == null || TextUtils.isEmpty(text) || width <= 0) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(text,
                textPaint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                0.0f, 0.0f, false);
        return layout.getLineCount();
    }

    /**
     * 获得多图类型的条目标题的行数
     */
    public static int getTitleLineCount(Context context, TextPaint textPaint, String title) {
        int screenSize = getScreenMinSize(context);
        int horizontalPadding = context.getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m1);
        int imgSpace = context.getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m5);
        int imgWidth = (screenSize - horizontalPadding * 2 - imgSpace * 2) / 3;
        int textRightPadding = context.getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m2);
        // The title shares its row with one image, so its width is the short side minus one image
        // width, the right text padding and both side paddings. With the numbers above and m2 at
        // 24, that is 1080 - 336 - 24 - 60 = 660 px.
        int titleWidth = screenSize - imgWidth - textRightPadding - horizontalPadding * 2;
        return getLineCount2(textPaint, titleWidth, title);
    }
}
