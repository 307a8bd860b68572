/*
 * Home page header that finds its logo, search box and navigation panel after inflation and sets
 * up the search box source, hint, voice entry and background. newInstance inflates home_header
 * without attaching it. Resume, pause, theme and navigation calls are passed to the panel or
 * search box, each null-checked.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.caption.CaptionCache;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;
import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.ui.SearchBoxView;

import java.util.List;

public class HomeHeaderLayout extends LinearLayout {

    ImageView mLogoView;
    SearchBoxView searchBox;
    private NSNavigationPanel navigationPanel;

    public HomeHeaderLayout(Context context) {
        super(context);
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Expects home_searchbox_view and home_header_logo in the inflated layout, since both are used
     * without null checks; the navigation panel may be missing, because its callers check it.
     */
    private void init() {
        this.navigationPanel = (NSNavigationPanel) findViewById(R.id.home_navigation_bar);
        this.searchBox = (SearchBoxView) findViewById(R.id.home_searchbox_view);
        this.searchBox.setSource("app_home_voice");
        // Uses the first "boxhint" caption as the hint when the list is non-empty, and otherwise
        // keeps the default.
        List<String> hint = CaptionCache.getInstance(getContext()).getCaptionTexts("boxhint");
        if (hint != null && hint.size() > 0) {
            this.searchBox.setSearchBoxHint((String) hint.get(0));
        }
        // The voice entry is added only when the AB switch is on, with false as the default.
        if (ABTestManager.getInstance().getSwitch("voice_icon_show", false)) {
            this.searchBox.addVoiceSearchView();
        }
        this.mLogoView = (ImageView) findViewById(R.id.home_header_logo);
        mLogoView.setOnClickListener (new LogoClickListener(this));
        searchBox.setSearchBoxBackground(R.drawable.sbox_bg_default);
    }

    public SearchBoxView getSearchBoxView() {
        return this.searchBox;
    }

    public ImageView getLogo() {
        return this.mLogoView;
    }

    /**
     * Logo top in window coordinates minus the status bar height; for example window y 300 and
     * status bar 72 give 228. Before layout the location is 0, so the result is negative.
     */
    public int getLogoToScreen() {
        int loc[] = new int[2];
        mLogoView.getLocationInWindow(loc);
        return loc[1] - ScreenUtils.getStatusBarHeight();
    }

    public NSNavigationPanel getNavigationBar() {
        return this.navigationPanel;
    }

    public void resetNavigationPanel() {
        if (this.navigationPanel != null) {
            this.navigationPanel.reloadData();
        }
    }

    public void setNavigationOffset(int off) {
        if (this.navigationPanel != null) {
            this.navigationPanel.setPageData(off);
        }

    }

    public void onPause() {
        if (this.searchBox != null) {
            this.searchBox.onSearchBoxReady();
        }
    }

    final void applyNightMode(boolean isNightMode) {
        if (this.navigationPanel != null) {
            this.navigationPanel.setTheme(isNightMode);
        }
    }

    public ThemeDataConsumer getThemeApplyListener() {
        return new HomeHeaderThemeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StartupSpeedStats.getInstance().recordHeaderMeasureStart();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        StartupSpeedStats.getInstance().recordHeaderMeasureEnd();
    }

    public void onResume() {
        if (this.navigationPanel != null) {
            this.navigationPanel.onResume();
        }
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the caller must add the
     * view; the cast needs home_header's root to be a HomeHeaderLayout.
     */
    public static HomeHeaderLayout newInstance(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.home_header, parent, false);
        return (HomeHeaderLayout) root;
    }
}
