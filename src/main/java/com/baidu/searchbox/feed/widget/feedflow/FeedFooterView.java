/*
 * Footer for a feed list that shows one of two inflated areas: a loading row with a spinner and
 * hint, or a message row that reads either the no-more-data text or an error text. setState picks
 * the area from an int code and restyles when the classic/translucent flag changes or an area
 * becomes visible. applyTheme always paints the footer background, but only the visible area's
 * colours and drawables. getViewOffset exposes how much taller the load-more container is than the
 * footer, read once from dimensions at construction.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.feed.R;
import com.baidu.searchbox.ui.RotateProgressBar;

public class FeedFooterView extends LinearLayout {

    private ViewGroup loadContainer;
    private ViewGroup noMoreContainer;
    private TextView hintView;
    private RotateProgressBar progressBar;
    private TextView mTextView;
    private View dividerView;

    /**
     * Last code given to setState; starts at 1, a code that shows the loading row.
     */
    private int state = 1;
    /**
     * Pixel difference computed once in initView and returned by getViewOffset.
     */
    private float viewOffset = 0.0f;
    /**
     * Style currently applied; setState compares against it to decide whether to restyle.
     */
    private boolean useClassicStyle = true;

    public FeedFooterView(Context context) {
        this(context, null);
    }

    public FeedFooterView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FeedFooterView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initView(context);
    }

    /**
     * Inflates the layout into this view first, so the findViewById lookups below find their
     * children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feed_pull_to_load_footer, this);
        loadContainer = (ViewGroup) findViewById(R.id.pull_to_load_footer_content);
        noMoreContainer = (ViewGroup) findViewById(R.id.pull_to_no_more_data_container);
        ScreenUtils.getDensity(context);
        // getDimension returns pixels, so this is the height difference at the current density,
        // e.g. 60dp minus 40dp gives 20dp in px.
        viewOffset = getResources().getDimension(R.dimen.feed_load_more_container_height) - getResources().getDimension(R.dimen.feed_load_footer_height);
        useClassicStyle = true;
        progressBar = (RotateProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        mTextView = (TextView) findViewById(R.id.text);
        dividerView = findViewById(R.id.feed_time_line_top_divider);
        dividerView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.feed_pull_to_refresh_feed_no_more_data);
        // Only the layout's default visibilities decide which area gets coloured here; the hidden
        // one is styled when setState first shows it.
        applyTheme(useClassicStyle);
    }

    /**
     * Codes -1 and 1 show the loading row, 2 shows the no-more-data message and 3 shows the error
     * message in the same row; any other code is stored but leaves both areas as they were.
     */
    public void setState(int state, boolean useClassicStyle) {
        // Visibility is captured before the switch so the check below can tell that an area has
        // just become visible.
        final boolean loadWasVisible = loadContainer.getVisibility() == View.VISIBLE;
        final boolean noMoreWasVisible = noMoreContainer.getVisibility() == View.VISIBLE;
        this.state = state;
        switch (this.state) {
            case -1:
            case 1:
                loadContainer.setVisibility(View.VISIBLE);
                noMoreContainer.setVisibility(View.GONE);
                break;
            case 2:
                loadContainer.setVisibility(View.GONE);
                noMoreContainer.setVisibility(View.VISIBLE);
                if (mTextView != null) {
                    mTextView.setText(R.string.feed_pull_to_refresh_feed_no_more_data);
                }
                break;
            case 3:
                loadContainer.setVisibility(View.GONE);
                noMoreContainer.setVisibility(View.VISIBLE);
                if (mTextView != null) {
                    mTextView.setText(R.string.feed_pull_to_refresh_feed_occur_error);
                }
                break;
        }
        // Runs after the visibility switch, so the container that is now visible gets the colours.
        // Restyling happens when the style flag changes or a container has just become visible.
        if (this.useClassicStyle != useClassicStyle
                || (!loadWasVisible && loadContainer.getVisibility() == View.VISIBLE)
                || (!noMoreWasVisible && noMoreContainer.getVisibility() == View.VISIBLE)) {
            this.useClassicStyle = useClassicStyle;
            applyTheme(this.useClassicStyle);
        }
    }

    public int getState() {
        return state;
    }

    public float getViewOffset() {
        return viewOffset;
    }

    /**
     * The footer background always follows the style, but each area is recoloured only while
     * visible, which is why setState restyles when an area appears.
     */
    private void applyTheme(boolean isClassic) {
        final Resources resource = getResources();

        if (isClassic) {
            setBackgroundResource(R.color.feed_loading_more_color_classic);
        } else {
            setBackgroundResource(R.color.feed_loading_more_color_trans);
        }

        if (loadContainer.getVisibility() == View.VISIBLE) {
            if (isClassic) {
                hintView.setTextColor(resource.getColor(R.color.feed_loading_more_text_color_classic));
                Drawable indeterminateDrawable = resource.getDrawable(R.drawable.feed_update_loading_progressbar_anim2);
                // The replacement spinner drawable takes the bounds of the drawable it replaces,
                // so it draws in the same area.
                indeterminateDrawable.setBounds(progressBar.getIndeterminateDrawable().getBounds());
                progressBar.setIndeterminateDrawable(indeterminateDrawable);
            } else {
                hintView.setTextColor(resource.getColor(R.color.feed_loading_more_text_color_trans));
                Drawable indeterminateDrawable = resource.getDrawable(R.drawable.feed_update_loading_progressbar_anim2_trans);
                indeterminateDrawable.setBounds(progressBar.getIndeterminateDrawable().getBounds());
                progressBar.setIndeterminateDrawable(indeterminateDrawable);
            }
        }

        // The message row background, its text colour and the divider switch together between the
        // classic and translucent resources.
        if (noMoreContainer.getVisibility() == View.VISIBLE) {
            if (isClassic) {
                noMoreContainer.setBackgroundResource(R.drawable.feed_no_more_data_bg_state);
                mTextView.setTextColor(resource.getColor(R.color.feed_time_line_text_color_classic));
                dividerView.setBackgroundResource(R.color.feed_time_line_left_right_line_color_classic);
            } else {
                noMoreContainer.setBackgroundResource(R.drawable.feed_time_line_bg_selector_trans);
                mTextView.setTextColor(resource.getColor(R.color.feed_time_line_text_color_trans));
                dividerView.setBackgroundResource(R.color.feed_time_line_left_right_line_color_trans);
            }
        }
    }

}
