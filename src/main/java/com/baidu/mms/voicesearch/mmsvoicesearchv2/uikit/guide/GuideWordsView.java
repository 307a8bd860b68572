/*
 * Shows guide tips as a vertical stack of single-line rows, a page at a time, sliding each row in
 * and out sideways. Construction fixes the row count, builds the rows and applies the skinned text
 * color. setTipsList groups the tips into comma-joined pages and shows the current one.
 * startLeftToRightAnimation starts one animation set per row, and the package listeners count
 * finished animations through shared fields. After each full page, showNextPage moves on with
 * wrap-around and restarts the sets.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.voicesearch.ResourceIds.ColorIds;
import com.baidu.voicesearch.ResourceIds.DimenIds;
import com.baidu.voicesearch.ResourceIds.IntegerIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.ArrayList;

public class GuideWordsView extends LinearLayout {
    private static final String LOG_TAG = "HalfScreenTipsAnimationView";
    /**
     * Indexed by row, each value is the duration in ms of that row's slide-in and of its
     * slide-out, so row 0 moves in 200 ms and row 4 in 1000 ms; rows from index 5 on are not
     * animated.
     */
    private static final long[] ANIMATION_DELAYS = {200, 400, 600, 800, 1000};
    /**
     * One entry per page, holding that page's tips joined by commas; stays null until
     * splitTipsIntoPages finds at least one full page.
     */
    private String[] pageTexts;
    private int currentPageIndex;
    // Automatically compute lineCount when creating views
    int lineCount = 4;
    private TextView[] itemViews = null;
    /**
     * 1 slides rows in from the left and out to the right, another non-zero value reverses that,
     * and 0 adds no movement.
     */
    private int animationMode = 1;
    ArrayList<String> tipsList = null;
    /**
     * Counts ended row animation sets, for GuideWordsPageListener.
     */
    int completedItemCount = 0;
    /**
     * Counts ended slide-ins, for GuideWordsSpeakListener, which also compares it with the
     * tipsList size.
     */
    int completedPageCount = 0;
    String skinPath = "SmallUpScreenSkin/SmallUpScreenRootView/SmallUpScreenView/GuideWordsView/";
    /**
     * Height in pixels that computeLineCount fits rows into; 0 or less makes it use the integer
     * resource instead.
     */
    private int availableHeight = 0;
    private final String lineNumberKey = "guide_word_line_number";

    public GuideWordsView(Context context, int availableHeight) {
        super(context);
        this.availableHeight = availableHeight;
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        initItems();
        initTextColor();
    }

    private void initItems() {
        // lineCount is set before the array is sized, so itemViews has exactly lineCount rows,
        // each with the same top margin from a dimension resource.
        lineCount = computeLineCount();
        itemViews = new TextView[lineCount];
        int topMargin = (int) getResources().getDimension(
                DimenIds.mms_voice_small_up_screen_tips_animation_view_item_margin_top);
        for (int i = 0; i < lineCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = topMargin;
            TextView itemView = getNewAnimationTextView();
            addView(itemView, params);
            itemViews[i] = itemView;
        }
    }

    private TextView getNewAnimationTextView() {
        // Rows are single-line, horizontally centered, without font padding, sized in px from a
        // dimension, and start INVISIBLE.
        TextView textView = new TextView(getContext(), null);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(DimenIds.mms_voice_small_up_screen_tips_text_size));
        textView.setTextColor(getResources().getColor(ColorIds.mms_voice_half_screen_tips_color));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setSingleLine(true);
        textView.setVisibility(View.INVISIBLE);
        return textView;
    }

    /**
     * Stops each row's animation; because the sets keep their end state through fillAfter,
     * clearing also drops that held offset.
     */
    public void clearAnimations() {
        if (itemViews != null && itemViews.length > 0) {
            for (TextView textView : itemViews) {
                textView.clearAnimation();
            }
        }
    }

    public void startLeftToRightAnimation() {
        AppLogger.i(LOG_TAG, "startLeftToRightAnimation");
        animationMode = 1;
        startAllItemsAnimation(0, 1);
    }

    private void startAllItemsAnimation(int delayBase, int animationMode) {
        AppLogger.i(LOG_TAG, "startAllItemsTranslateAnimation");
        // Nothing animates without tips or with a non-zero delayBase; the calls in this class pass
        // 0.
        if (tipsList == null || tipsList.size() == 0 || delayBase != 0) {
            return;
        }
        if (lineCount > 0) {
            for (int i = 0; i < lineCount; i++) {
                startItemAnimation(i, animationMode);
            }
        }
    }

    private void startItemAnimation(int index, int animationMode) {
        // Rows at index 5 or above get no set, so they add nothing to either counter.
        if (index < ANIMATION_DELAYS.length) {
            long delay = ANIMATION_DELAYS[index];
            AnimationSet set = createItemAnimationSet(animationMode, delay);
            itemViews[index].startAnimation(set);
            set.setAnimationListener(new GuideWordsPageListener(this));
        }
    }

    private AnimationSet createItemAnimationSet(final int animationMode, long delay) {
        // Children share the set's interpolator, and fillAfter keeps the row at its slid-out
        // position after the set ends.
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        if (animationMode != 0) {
            // Example for row 0 in mode 1: the row slides from one width left into place during 0
            // to 200 ms and rests. It then slides one width right during 6000 to 6200 ms, after
            // which the set ends and GuideWordsPageListener counts it.
            TranslateAnimation in = createTranslateAnimation(
                    animationMode == 1 ? -1.0f : 1.0f, 0.0f, delay, 0);
            in.setAnimationListener(new GuideWordsSpeakListener(this));
            TranslateAnimation out = createTranslateAnimation(
                    0.0f, animationMode == 1 ? 1.0f : -1.0f,
                    delay, 6000);
            set.addAnimation(in);
            set.addAnimation(out);
        }
        return set;
    }

    private TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, long duration,
                                                       long startOffset) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    public void setText(String[] texts) {
        if (texts == null || itemViews == null) {
            return;
        }
        int length = texts.length;
        int linesCount = itemViews.length;
        // Only min(texts, rows) rows are written: with 3 texts and 4 rows, row 3 keeps its old
        // text, and texts beyond the row count are dropped.
        int min = length - linesCount > 0 ? linesCount : length;
        for (int i = 0; i < min; i++) {
            if (itemViews[i] != null) {
                itemViews[i].setText(texts[i]);
            }
        }
    }

    public void setChildTipsTextColor(int color) {
        // Color 0 is treated as no color and ignored, so fully transparent black cannot be set
        // here.
        if (color == 0) {
            return;
        }
        if (itemViews != null) {
            for (TextView itemView : itemViews) {
                itemView.setTextColor(color);
            }
        }
    }

    private int computeLineCount() {

        int res = 0;
        // A cached value from 2 to 4 is used as is; values computed below are always in that
        // range, so once cached, later views skip the height fit.
        res = PrefsStore.getInt(getContext(), lineNumberKey, 0);
        if (res >= 2 && res <= 4) {
            return res;
        }
        if (availableHeight > 0) {
            int fontSize = (int) getResources().getDimension(DimenIds.mms_voice_small_up_screen_tips_text_size);
            Paint paint = new Paint();
            paint.setTextSize(fontSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Row height is the font's ascent-to-descent span rounded up, plus the row top margin.
            int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            int tipsHeight =
                    textHeight + (int) getResources().getDimension(
                            DimenIds.mms_voice_small_up_screen_tips_animation_view_item_margin_top);
            int textMargin =
                    (int) getResources().getDimension(DimenIds.mms_voice_small_up_screen_tips_text_margin_bottom);
            // Example: availableHeight 300, bottom margin 20 and row height 60 leave 280, which
            // fits four rows with 40 left and hits the cap of 4. With 150 only two fit, and a
            // result of 0 or 1 is raised to 2.
            int waveHeightRemoveTextMargin = availableHeight - textMargin;
            // Count the lines that fit into the available height, stopping at four
            while (true) {
                int tmp = waveHeightRemoveTextMargin - tipsHeight;
                if (tmp >= 0) {
                    waveHeightRemoveTextMargin = tmp;
                } else {
                    break;
                }
                res = res + 1;
                if (res >= 4) {
                    break;
                }
            }
            if (res <= 1) {
                res = 2;
            }
            PrefsStore.putValue(getContext(), lineNumberKey, res);
        } else {
            // Without a height the resource value is used and not cached.
            res = getResources().getInteger(IntegerIds.mms_voice_small_up_screen_tips_count);
        }
        return res;
    }

    public void showNextPage() {
        if (pageTexts != null) {
            // The next index wraps: with 3 pages, index 2 goes to 0. The page string is split on
            // commas, so a tip containing a comma spreads over two rows.
            setText(pageTexts[(currentPageIndex + 1) % pageTexts.length].split(","));
            int nextIndex = (currentPageIndex + 1) % pageTexts.length;
            if (nextIndex >= pageTexts.length) {
                nextIndex = 0;
            }
            setCurrentPageIndex(nextIndex);
            // Restarting the sets for the new page lets their ends drive the next page turn.
            startAllItemsAnimation(0, animationMode);
        }
    }

    public void setTipsList(ArrayList<String> tipsList) {
        this.tipsList = tipsList;
        splitTipsIntoPages();
    }

    private void splitTipsIntoPages() {
        if (tipsList == null) {
            return;
        }
        int linesCount = 0;
        // A lineCount of 0 falls back to a different integer resource, and a non-positive result
        // to 2.
        if (this.lineCount == 0) {
            linesCount = getResources().getInteger(IntegerIds.mms_voice_half_screen_tips_count);
        } else {
            linesCount = this.lineCount;
        }
        if (linesCount <= 0) {
            linesCount = 2;
        }
        int tipsSize = tipsList.size();
        String pageTextsStr = "";
        String pageText = "";
        // Fewer tips than rows builds no pages and leaves pageTexts as it was.
        if (tipsList == null || tipsSize < linesCount) {
            AppLogger.d(LOG_TAG, "tips is null or little.");
            return;
        }
        // Leftover tips are dropped: 10 tips with 4 rows give 2 pages, tips 0 to 3 and 4 to 7, and
        // tips 8 and 9 are not shown.
        int pageCount = tipsSize / linesCount;
        if (pageCount > 0) {
            pageTexts = new String[pageCount];
            String[] pageTextsSplit = new String[pageCount];
            int pageSplitTextIndex = 0;
            for (int i = 0; i < tipsSize; i++) {
                pageText = pageText + tipsList.get(i);
                pageTextsStr = pageTextsStr + tipsList.get(i);
                // The last tip of each page closes it; tips before it get a trailing comma, so a
                // page string reads "a,b,c,d".
                if (i % linesCount == linesCount - 1) {
                    if (pageSplitTextIndex < pageTextsSplit.length) {
                        pageTextsSplit[pageSplitTextIndex] = pageText;
                    }
                    if (pageSplitTextIndex < pageTexts.length) {
                        pageTexts[pageSplitTextIndex] = pageTextsStr;
                    }
                    pageSplitTextIndex = pageSplitTextIndex + 1;
                    pageText = "";
                    pageTextsStr = "";
                } else {
                    pageText = pageText + "";
                    pageTextsStr = pageTextsStr + ",";
                    pageText = pageText + "\n";
                }
            }
            // Only the page at currentPageIndex is shown; an index past the new page count leaves
            // the rows unchanged.
            if (currentPageIndex < pageTexts.length) {
                setText(pageTexts[currentPageIndex].split(","));
            }
        }
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentIndex) {
        currentPageIndex = currentIndex;
    }

    private void setTipsTextColor(String color) {
        // An empty argument falls back to the skin value under skinPath plus "setTipsTextColor",
        // then to the color resource; a string Color.parseColor rejects leaves the colors
        // unchanged.
        if (TextUtils.isEmpty(color)) {
            String key = skinPath + "setTipsTextColor";
            color = SkinManager.getInstance().getValue(key);
        }
        int COLOR = 0;
        try {
            COLOR = TextUtils.isEmpty(color) ? getResources().getColor(
                    ColorIds.mms_voice_half_screen_tips_color) : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        setChildTipsTextColor(COLOR);
    }

    public void initTextColor() {
        setTipsTextColor(null);
    }
}
