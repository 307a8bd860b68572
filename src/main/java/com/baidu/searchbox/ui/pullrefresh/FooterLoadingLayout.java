/*
 * Builds a centred row holding a small hidden spinner and a hint text, and switches the hint per
 * pull state. The spinner is shown only while refreshing or loading. An enabled flag, kept across
 * state changes, controls whether the content is shown at all.
 */
package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.searchbox.R;

/**
 * The footer that loads more rows: a spinner and a line of text saying whether to pull, release,
 * wait, or that there is nothing more.
 */
public class FooterLoadingLayout extends LoadingLayout {

    private ProgressBar mProgressBar;

    private TextView mHintView;

    private boolean mFooterEnabled = true;

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createInnerView(Context context, ViewGroup parent, AttributeSet attrs) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, so a density of 2 gives 24px above and below. Half of it
        // separates the spinner from the text.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        container.setPadding(0, pad, 0, pad);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until onRefreshing, so idle or pulling states show only the text.
        mProgressBar.setVisibility(View.GONE);
        container.addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setPadding(pad / 2, 0, 0, 0);
        mHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
        container.addView(mHintView);
        return container;
    }

    /** Shows (true) or hides the footer's content, for lists that load by other means. */
    public void setFooterEnabled(boolean enabled) {
        // Remembered so that onStateChanged reapplies it on every later state change.
        mFooterEnabled = enabled;
        show(enabled);
    }

    /**
     * Left empty: the footer has no timestamp line to update.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public int getContentSize() {
        // Before layout the child's height is 0, so a fixed 48dp is returned instead. At density 3
        // that is 144px.
        View view = getChildCount() > 0 ? getChildAt(0) : null;
        if (view != null && view.getHeight() > 0) {
            return view.getHeight();
        }
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // Hides the spinner on every state change, so it stays visible only after onRefreshing or
        // onLoading shows it again.
        mProgressBar.setVisibility(View.GONE);
        show(mFooterEnabled);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        mHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
    }

    @Override
    protected void onPullNormal() {
        mHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        mHintView.setText(R.string.pull_to_refresh_footer_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setText(R.string.pull_to_refresh_footer_hint_loading);
    }

    @Override
    protected void onLoading() {
        // Loading more looks the same as refreshing: the spinner plus the loading hint.
        onRefreshing();
    }

    @Override
    protected void onNoMoreData() {
        // Only the text changes here. The spinner was already hidden by onStateChanged.
        mHintView.setText(R.string.pull_to_refresh_footer_hint_no_more);
    }
}
