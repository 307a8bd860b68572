/*
 * Stacks a tab bar, a ViewPager and a drawable page indicator, all inflated from one layout in
 * every constructor. Page changes reported by the indicator reach PageChangeForwarder, which
 * highlights a tab and informs the TabChangeListener. Close clicks on the bar reach this host's
 * close listener through HostCloseForwarder. Tabs are selected by passing a page position as a
 * PagerTab id, so tab ids must equal their page positions for the highlight to follow the pager.
 */
package com.baidu.searchbox.discovery.novel.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.viewpager.DrawablePageIndicator;

public class NovelPagerTabHost extends FrameLayout implements View.OnTouchListener {

    private DrawablePageIndicator pageIndicator;
    private NovelPagerTabBar tabBar;
    private ViewPager viewPager;
    /**
     * Package-visible so the forwarders can read them; both stay null until set.
     */
    NovelPagerTabBar.CloseListener closeListener;
    TabChangeListener tabChangeListener;

    public interface TabChangeListener {
        void onPageScrollStateChanged(int state);
        void onPageSelected(int position);
    }

    public NovelPagerTabHost(Context context) {
        super(context);
        init(context);
    }

    public NovelPagerTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NovelPagerTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Registers itself as touch listener so the panel absorbs touches; the bar and indicator
     * wiring must follow inflation because both come from the inflated layout.
     */
    private void init(Context context) {
        setOnTouchListener(this);
        View tabHost = LayoutInflater.from(context).inflate(R.layout.novel_pager_tabhost, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabHost.setLayoutParams(params);
        addView(tabHost);

        tabBar = (NovelPagerTabBar) tabHost.findViewById(R.id.pager_tab_bar);
        tabBar.setCloseListener(new HostCloseForwarder(this));
        viewPager = (ViewPager) tabHost.findViewById(R.id.viewpager);
        pageIndicator = (DrawablePageIndicator) tabHost.findViewById(R.id.indicator);
        pageIndicator.setOnPageChangeListener(new PageChangeForwarder(this));
    }

    /**
     * Tab width times page count: 3 pages at 120 px give 360 px. Needs an adapter already set on
     * the pager.
     */
    private int getIndicatorWidth() {
        int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.bdreader_interface_pager_tab_width)
         * viewPager.getAdapter().getCount();
        return indicatorWidth;
    }

    public void setPageIndicatorDrawable(int drawableId) {
        if (pageIndicator != null) {
            pageIndicator.setIndicatorDrawable(getResources().getDrawable(drawableId));            
        }
    }

    public void setCloseListener(NovelPagerTabBar.CloseListener listener) {
        if (listener != null) {
            closeListener = listener;
        }
    }

    /**
     * Resizes the container from the layout rather than the bar; does nothing if the container or
     * its layout params are absent.
     */
    public void setTabBarHeight(int height) {
        View tabBarContainer = (View) findViewById(R.id.pager_tab_bar_container);
        if (tabBarContainer != null) {
            ViewGroup.LayoutParams params = tabBarContainer.getLayoutParams();
            if (params != null) {
                params.height = height;
                tabBarContainer.setLayoutParams(params);
                requestLayout();
            }
        }
    }

    /**
     * Highlights only; the pager stays on its page.
     */
    public void selectTab(int index) {
        if (tabBar != null) {
            tabBar.selectTabById(index);
        }
    }

    public void setCurrentTab(int index) {
        if (tabBar != null) {
            tabBar.selectTabById(index);
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * The adapter must be set before getIndicatorWidth runs, since the width comes from its page
     * count; the indicator then matches the combined tab width.
     */
    public void setPagerAdapter(PagerAdapter adapter, int index) {
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            pageIndicator.bindViewPager(viewPager, index);
            pageIndicator.setLayoutParams(new LayoutParams(getIndicatorWidth(), LayoutParams.MATCH_PARENT));
        }
        selectTab(index);
    }

    public NovelPagerTabHost addTab(PagerTab pageTab) {
        tabBar.addTab(pageTab);
        return this;
    }

    /**
     * No null checks here: these rely on init having found the bar and pager.
     */
    public int getTabCount() {
        return tabBar.getTabCount();
    }

    public int getCurrentItem() {
        return  viewPager.getCurrentItem();
    }

    public void setTabBarBackground(int resId) {
        if (tabBar != null) {
            tabBar.setBackgroundResource(resId);
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        tabChangeListener = listener;
    }

    // Consumes every touch so it does not reach views underneath
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
