/*
 * Concrete home search box that follows theme changes and opens the search frame on submit. Each
 * constructor registers the view with ThemeManager, whose apply callback swaps in the theme's
 * image-search icon, and getPinnedViewTop and getPinnedViewHeight expose the inner box's position
 * to a pinned-view container.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.theme.ThemeManager;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;

public class SearchBoxView extends SearchBoxViewBase implements ThemeDataConsumer, PinnedViewContainer.PinnedViewTopProvider {
    public SearchBoxView(Context context) {
        super(context);
        registerThemeListener();
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerThemeListener();
    }
    public SearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerThemeListener();
    }

    private void registerThemeListener() {
        ThemeManager.getInstance().addListener(this, true);
    }

    @Override
    protected void onSearchSubmit(String hint) {
        Context context = getContext();
        // Submission does nothing unless the view sits in MainActivity, since only that activity
        // offers switchToSearchFrame.
        if (context instanceof MainActivity) {
            Intent intent = new Intent();
            // The intent carries the invoke uptime, an entrance marker and a speed-log point as
            // JSON; the source extra is added only for a non-empty hint.
            intent.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
            intent.putExtra("searchaction_statistic_searchbox_entrance", "i");
            if (!TextUtils.isEmpty(hint)) {
                intent.putExtra("search_source", hint);
            }
            intent.putExtra("click_searchbox", new BaseSpeedLogger.SpeedPoint(9).toJson().toString());
            ((MainActivity)context).switchToSearchFrame(intent);
        }
    }

    /**
     * Marks the copy of the box that floats over the feed; the floating box is compact and shows
     * no logo.
     */
    public void setFloatMode(boolean floatMode) {
        setBaiduLogoVisible(!floatMode);
    }

    @Override
    public int getPinnedViewTop() {
        return getSearchBoxLayout().getTop();
    }

    public int getPinnedViewHeight() {
        return getSearchBoxLayout().getHeight();
    }

    @Override
    public void apply(ThemeDataManager manager) {
        // Themes without a search-box icon leave the current image alone; a non-null icon also
        // makes the image-search button visible.
        if (manager != null && manager.getSboxIconDrawable() != null) {
            setImageSearchButtonBackground(manager.getSboxIconDrawable());
        }
    }
}
