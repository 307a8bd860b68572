/*
 * Compound view that shows how long ago a timestamp was, as text between a top and a bottom
 * divider, in a night or a day colour scheme. Every constructor calls init, which inflates the
 * layout into this view and caches its children. setTimeAndTheme relies on those cached views, so
 * it must come after construction; it picks the relative-time text and recolours the root, the
 * text and both dividers.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;

public class TimeLine extends LinearLayout {

    private TextView mTextView;

    private View mRoot;
    private boolean showDividers = true;
    private View topDivider;
    private View bottomDivider;

    public TimeLine(Context context) {
        super(context);
        init();
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * time is in seconds since the epoch, the same unit as now; a time in the future gives a
     * negative delta and so the first, under-ten-minutes text.
     */
    public void setTimeAndTheme(long time,
                                boolean night
    ) {
        Resources res = getResources();
        long now = System.currentTimeMillis() / 1000;
        long delta = now - time;
        String timeText = null;
        if (delta < 600) { // less than 10 mins.
            timeText = res.getString(FeedResources.StringRes.feed_time_line_text1);
        } else if (delta < 3600) {  // less than an hour .
            // Example: delta 1200 fails the first test and becomes 1200 / 60 = 20 for text2; delta
            // 5000 reaches the next branch and becomes 5000 / 3600 = 1 for text3.
            delta /= 60;
            timeText = String.format(res.getString(FeedResources.StringRes.feed_time_line_text2), delta);
        } else if (delta < 86400) { // less than a day.
            delta /= 3600;
            timeText = String.format(res.getString(FeedResources.StringRes.feed_time_line_text3), delta);
        } else {
            delta /= 86400; // more than a day
            timeText = res.getString(FeedResources.StringRes.feed_time_line_text4);
        }

        mTextView.setText(timeText);

        // night selects the classic resource set and day the trans set; both branches set the same
        // four properties.
        if (night) {
            mRoot.setBackgroundDrawable(res.getDrawable(FeedResources.DrawableIds.feed_time_line_bg_selector_classic));
            mTextView.setTextColor(res.getColor(FeedResources.Color2.feed_time_line_text_color_classic));
            topDivider.setBackgroundColor(res.getColor(FeedResources.Color2.feed_time_line_border_color_classic));
            bottomDivider.setBackgroundColor(res.getColor(FeedResources.Color2.feed_time_line_border_color_classic));
        } else {
            mRoot.setBackgroundDrawable(res.getDrawable(FeedResources.DrawableIds.feed_time_line_bg_selector_trans));
            mTextView.setTextColor(res.getColor(FeedResources.Color2.feed_time_line_text_color_trans));
            topDivider.setBackgroundColor(res.getColor(FeedResources.Color2.feed_time_line_border_color_trans));
            bottomDivider.setBackgroundColor(res.getColor(FeedResources.Color2.feed_time_line_border_color_trans));
        }
    }

    private void init() {
        // With this as the root, the layout is attached here and inflate returns this view, so
        // mRoot is the TimeLine itself.
        mRoot = LayoutInflater.from(getContext()).inflate(FeedResources.LayoutRes.feed_time_line, this);
        mTextView = (TextView) findViewById(FeedResources.IdRes.text);
        topDivider = findViewById(FeedResources.IdRes.feed_time_line_top_divider);
        bottomDivider = findViewById(FeedResources.IdRes.feed_time_line_bottom_divider);
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
    }
}
