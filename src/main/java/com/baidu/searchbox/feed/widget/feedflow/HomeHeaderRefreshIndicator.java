/*
 * Bordered label that shows the refresh result text with an icon on its centre line, styled
 * entirely in init. Its text starts as a format string filled with -1;
 * HomeHeaderRefreshResultContainer replaces the text and drives setAnimationPercent to grow the
 * label during its slide-in.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.R;
import com.baidu.searchbox.ui.DrawableCenterTextView;

public class HomeHeaderRefreshIndicator extends DrawableCenterTextView {

    /**
     * Placeholder count used only to fill the format string for the initial text.
     */
    private int result = -1;
    private boolean roundBorder;

    public HomeHeaderRefreshIndicator(Context context) {
        this(context, (AttributeSet) null);
    }

    public HomeHeaderRefreshIndicator(Context context, boolean isRoundBorder) {
        this(context, (AttributeSet) null, isRoundBorder);
    }

    public HomeHeaderRefreshIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeHeaderRefreshIndicator(Context context, AttributeSet attrs, boolean isRoundBorder) {
        super(context, attrs);
        // Assigned before init, which reads this flag to choose between the round border and the
        // plain border.
        roundBorder = isRoundBorder;
        init();
    }

    private void init() {
        setBackgroundColors(R.color.feed_header_refresh_result_bg_color, R.color.feed_header_refresh_result_bg_color);
        if (roundBorder) {
            setRoundBorderColor(R.color.feed_header_refresh_result_border_color);
        } else {
            setBorderColor(R.color.feed_header_refresh_result_border_color, 3);
        }
        setText(String.format(getResources().getString(R.string.feed_header_refersh_result), result));
        setTextColor(getResources().getColor(R.color.feed_header_refresh_result_text_color));
        // Text size is 12dp; the icon is 14dp square with 8dp between icon and text, and 8dp
        // padding above and below, all converted to px through ScreenUtils.dip2px.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setCenterDrawable(getResources().getDrawable(R.drawable.feed_header_refresh_result), 0, ScreenUtils.dip2px(getContext(), 14), ScreenUtils.dip2px(getContext(), 14));
        setCompoundDrawablePadding(ScreenUtils.dip2px(getContext(), 8));
        setAnimationModeActive(true);
        setDisplayMode(0);
        setPadding(0, ScreenUtils.dip2px(getContext(), 8), 0, ScreenUtils.dip2px(getContext(), 8));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Left empty, so night mode forwarded from the container has no effect on this label.
     */
    public void setNightMode(boolean night) {
    }

    /**
     * Grows the label with the container's slide-in: 0 hides it, 1 shows it at full size.
     */
    public void setAnimationPercent(float percent) {
        // Clamping keeps the scale in 0..1, e.g. 1.3 becomes 1 and -0.2 becomes 0, so an
        // overshooting value never enlarges or mirrors the label.
        float scale = Math.max(0f, Math.min(1f, percent));
        setScaleX(scale);
        setScaleY(scale);
    }
}
