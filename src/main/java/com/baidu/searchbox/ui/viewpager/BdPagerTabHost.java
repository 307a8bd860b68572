package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tabs over a pager: a {@link BdPagerTabBar} with an indicator under the selected tab, and a
 * {@link ViewPager} below. Tapping a tab turns the pager to its page, and turning the pager
 * selects its tab and tells the {@link OnPageChangeListener}.
 */
public class BdPagerTabHost extends LinearLayout {

    /** Gets page selections and scroll state changes of the pager. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int DEFAULT_TAB_BAR_HEIGHT_DP = 44;

    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 3;

    private final BdPagerTabBar mTabBar;

    private final DrawablePageIndicator mPageIndicator;

    private final View mTabBarContainer;

    ViewPager viewPager;

    OnPageChangeListener pageChangeListener;

    private int mDefaultTab = 0;

    public BdPagerTabHost(Context context) {
        this(context, null);
    }

    public BdPagerTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout barContainer = new LinearLayout(context);
        barContainer.setOrientation(LinearLayout.VERTICAL);
        mTabBar = new BdPagerTabBar(context);
        mTabBar.setOnTabSelectedListener(new TabHostSelectListener(this));
        barContainer.addView(mTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DEFAULT_TAB_BAR_HEIGHT_DP * density)));
        mPageIndicator = new DrawablePageIndicator(context);
        mPageIndicator.setPagerTabBar(mTabBar);
        barContainer.addView(mPageIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DEFAULT_INDICATOR_HEIGHT_DP * density)));
        mTabBarContainer = barContainer;
        addView(barContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public BdPagerTabBar getPagerTabBar() {
        return mTabBar;
    }

    public BdPagerTabHost addTab(TabItem tab) {
        mTabBar.addTab(tab);
        return this;
    }

    public int getTabCount() {
        return mTabBar.getTabCount();
    }

    /** Builds the tab views after the tabs were added. */
    public void layoutTabs() {
        mTabBar.updateTabs();
        mTabBar.selectTab(viewPager.getAdapter() != null ? viewPager.getCurrentItem() : mDefaultTab);
    }

    /** Selects the tab and turns the pager to its page. */
    public void selectTab(int index) {
        mTabBar.selectTab(index);
        if (viewPager.getAdapter() != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** The tab to show first, when the adapter is set. */
    public void setDefaultTab(int index) {
        mDefaultTab = index;
    }

    /**
     * Sets the pages and shows the default tab that setDefaultTab chose, or the page at
     * initialIndex while the default is the first tab.
     */
    public void setPagerAdapter(PagerAdapter adapter, int initialIndex) {
        int index = mDefaultTab != 0 ? mDefaultTab : initialIndex;
        viewPager.setAdapter(adapter);
        mPageIndicator.bindViewPager(viewPager, index);
        mPageIndicator.setOnPageChangeListener(new HostPageChangeListener(this));
        selectTab(index);
    }

    public void setTabChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Sets the tab text size in pixels. */
    public void setTabTextSize(int textSize) {
        mTabBar.setTabTextSize(textSize);
    }

    public void setTabTextColor(ColorStateList textColor) {
        mTabBar.setTabTextColor(textColor);
    }

    public void setTabBarBackground(int resId) {
        mTabBarContainer.setBackgroundResource(resId);
    }

    public void setTabBarHeight(int height) {
        mTabBar.getLayoutParams().height = height;
        mTabBar.requestLayout();
    }

    /** Shows (true) or hides the tab bar with its indicator. */
    public void setTabBarEnabled(boolean enabled) {
        mTabBarContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTabsFixed(boolean fixed) {
        mTabBar.setTabsFixed(fixed);
    }

    public void setBoldWhenSelect(boolean bold) {
        mTabBar.setBoldWhenSelect(bold);
    }

    /** Sets the drawable that marks the selected tab. */
    public void setPageIndicatorDrawable(int resId) {
        mPageIndicator.setIndicatorDrawable(getResources().getDrawable(resId));
    }

    public void setPageIndicatorEnabled(boolean enabled) {
        mPageIndicator.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
