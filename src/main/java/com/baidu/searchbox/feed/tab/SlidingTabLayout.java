/*
 * Builds a horizontally scrolling row of tab headers that mirrors a ViewPager whose adapter is a
 * TabPagerAdapter. setViewPager swaps in a page-change listener and calls populateTabs, which
 * inflates one header per page into tabStrip, so child index i normally matches page i. Page
 * scrolls and selections then move the strip's indicator, and scrollToTab centres the matching
 * header. Header clicks either switch pages or reload the page already selected. reportVisibleTabs
 * and markTabRead read per-page TabInfo from the adapter to report newly shown tabs and clear
 * new-content tips, and onTouchEvent drives scrollStateListener with help from mHandler.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.model.TabController;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p/>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the ViewPager this layout is being used for.
 * <p/>
 * The indicator color can be set via {@link #setSelectedIndicatorColors(int)}.
 * <p/>
 * The views used as tabs can be customized by calling {@link #setTabViewIds(int, int, int)},
 * providing the id of your layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 滚动状态
     */
    String scrollState = "idle";

    int selectedPosition = -2147483647;

    private final TabIndicatorView tabStrip;

    /**
     * Last target passed to smoothScrollTo; scrollToTab skips the call when the new target equals
     * it, so repeated onPageScrolled callbacks for the same tab do not restart the scroll
     * animation.
     */
    private int lastScrollX;

    /**
     * Layout and view ids read when headers are inflated in populateTabs; tabTipViewId is also
     * looked up again in markTabRead to hide a header's tip.
     */
    private int tabTitleId;
    private int tabLayoutId; //tab头的layout，比如：feed_tab_indicator
    private int tabTipViewId;

    /**
     * Read only by populateTabs, so a change takes effect on the next setViewPager.
     */
    private boolean distributeEvenly; //设置tab header之间的margin是否均匀分布

    private ViewPager viewPager;

    private TabPageChangeListener pageChangeListener;

    private int marginLeft;
    private int marginRight;
    private int marginBoth;
    private TabNewTipListener tabNewTipListener;

    /**
     * One shared instance, so the removeCallbacks in onTouchEvent cancels exactly the check posted
     * on the previous ACTION_UP.
     */
    private Runnable scrollSettleRunnable = new ScrollIdleChecker(this);

    /**
     * 滚动状态变化时通知
     */
    TabScrollStateListener scrollStateListener;

    /**
     * 手指抬起后用于检测滚动停止
     */
    Handler mHandler;


    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Read once here; populateTabs puts marginLeft on the outer side of the first header,
        // marginRight on the outer side of the last, and marginBoth on every inner side.
        marginLeft  =  (int) getResources().getDimension(FeedResources.Dimen.feed_tab_margin_left);
        marginBoth = (int) getResources().getDimension(FeedResources.Dimen.feed_tab_margin_both);
        marginRight = (int) getResources().getDimension(FeedResources.Dimen.feed_tab_margin_right);

        tabStrip = new TabIndicatorView(context);
        addView(tabStrip);
        //设置tab头下标颜色
        setSelectedIndicatorColors(getResources().getColor(FeedResources.Color2.feed_tab_selected));

        /**
         * 设置tab头布局、tab文本和tab红点资源ID：
         * tabLayoutId:SlidingTabLayout tab头的layout容器名称
         * tabTitleId：SlidingTabLayout每个tab文本的名称
         * tabTipViewId：SlidingTabLayout每个tab上新增红点的资源名称
         */
        setTabViewIds(FeedResources.LayoutRes.feed_tab_indicator, FeedResources.IdRes.tab_indi_title,
                FeedResources.IdRes.tab_indi_img_point);

        //设置tab header的margin之间是否均匀分布
        setDistributeEvenly(false);

        // Created on the constructing thread, so posted settle checks run on that thread's looper.
        mHandler = new Handler();
        scrollStateListener = new ScrollStateListener(this);
    }

    public TabIndicatorView getTabStrip() {
        return tabStrip;
    }

    /**
     * 上报可见tab
     *
     * @param resetAllTab 透传是否重置全部tab
     */
    public void reportVisibleTabs(boolean resetAllTab) {

        // An empty strip is reported to ReliabilityStats before the guard below returns, so an
        // empty call still leaves a record.
        if (tabStrip != null && tabStrip.getChildCount() == 0) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.type = 15;
            errorInfo.description = "ubcTabShow: tab count is 0.";
            ReliabilityStats.createChain("feedflow").addException(errorInfo).submitLastException("333").end();
        }

        if (viewPager == null || viewPager.getAdapter() == null || tabStrip.getChildCount() == 0) {
            return;
        }
        // The cast requires the pager's adapter to be a TabPagerAdapter; any other adapter throws
        // ClassCastException here.
        TabPagerAdapter tabPagerAdapter = (TabPagerAdapter) viewPager.getAdapter();
        StringBuilder sbPosition = new StringBuilder();
        StringBuilder sbTabId = new StringBuilder();

        // mIsDefault serves as an already-reported flag: a visible tab is reported once and then
        // skipped on later calls until resetAllTab clears every flag. For example, if headers 0 to
        // 2 are visible and their ids are a, b and c, the strings become "a|b|c|" and "0|1|2|",
        // trailing separator included.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View childView = tabStrip.getChildAt(i);
            TabInfo info = tabPagerAdapter.getTabInfo(i);

            if (info != null) {
                if (resetAllTab) {
                    info.mIsDefault = false;
                }
                if (!info.mIsDefault && isViewVisible(childView)) {
                    info.mIsDefault = true;
                    sbTabId.append(info.mId).append("|");
                    sbPosition.append(String.valueOf(i)).append("|");
                }
            }
        }

        String strTabId = sbTabId.toString();
        String strTabPosition = sbPosition.toString();
        // TabController is called only when at least one tab was newly found visible.
        if (!TextUtils.isEmpty(strTabPosition) && !TextUtils.isEmpty(strTabId)) {
            TabController.INSTANCE.ubcTabShow(strTabId, strTabPosition);
        }
    }

    /**
     * 设置tab头之间是否均匀分布
     *
     * @param distributeEvenly True为均匀分布
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * 设置tab头选中时下划线的颜色
     */
    public void setSelectedIndicatorColors(int color) {
        tabStrip.setSelectedIndicatorColors(color);
    }

    /**
     * 设置每个tab的view布局
     *
     * @param layoutResId  每个tab的layout id
     * @param textViewId   每个tab布局中文本的id name
     * @param imgPointerId 每个tab布局中新增标识的id name
     */
    public void setTabViewIds(int layoutResId, int textViewId,
                              int imgPointerId) {
        // These take effect only for headers inflated afterwards by populateTabs.
        this.tabLayoutId = layoutResId;
        this.tabTitleId = textViewId;
        this.tabTipViewId = imgPointerId;
    }

    public void setTabNewTipChangeListener(TabNewTipListener l) {
        tabNewTipListener = l;
    }

    /**
     * Sets the associated view pager.
     */
    public void setViewPager(ViewPager viewPager) {

        // A null pager is ignored and the current one kept. The old listener is removed first so
        // the previous pager can no longer move this strip, and old headers are cleared before
        // populateTabs adds new ones.
        if (viewPager != null) {
            if (this.viewPager != null && pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            // Make sure we reference the viewPager 'field'
            this.viewPager = viewPager;
            tabStrip.removeAllViews();
            //Watch for page selection
            pageChangeListener = new TabPageChangeListener();
            viewPager.addOnPageChangeListener(pageChangeListener);

            // Now update the view
            populateTabs();
        }
    }


    /**
     * Keeps the pager's latest scroll state so that onPageSelected can tell an idle jump, such as
     * setCurrentItem(i, false) from a header click, from a drag or settle whose motion
     * onPageScrolled already follows.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            final int tabCount = tabStrip.getChildCount();
            if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
                return;
            }

            // The strip gets the fractional position, e.g. position 2 with offset 0.5 for halfway
            // between headers 2 and 3, while the scroll view keeps centring header 2 until
            // position reaches 3.
            tabStrip.setScrollPosition(position, positionOffset);
            scrollToTab(position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            // Exactly one header ends up selected, the one for the new page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            // Clears the new-content tip of the page just selected, if it had one.
            markTabRead(position);
        }
    }

    /**
     * Finds the clicked header by identity among the strip's children. Clicking the header that is
     * already selected asks the adapter to reload that page's channel. Clicking another header
     * clears its tip, records "clkin" as the selection action and the page's channel id with
     * TabController, then switches pages without animation, which in turn fires onPageSelected.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                //如果当前为选中状态，再次点击该tab，则触发刷新
                if (v == tabStrip.getChildAt(i)) {
                    if (v.isSelected()) {
                        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                        adapter.reloadChannel(i);
                    } else {
                        markTabRead(i);
                        TabController.INSTANCE.setPageSelectedAction("clkin");
                        if (viewPager != null ) {
                            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
                            String channelId = adapter.getChannelId(i);
                            TabController.INSTANCE.setCurrentChannelId(channelId);
                            viewPager.setCurrentItem(i, false);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Create one tab view for each 'tab' in the {@link android.support.v4.view.PagerAdapter}.
     * 获取ViewPager的adapter，调用adapter的接口获取集合中的数据，并完成对界面的初始化
     */
    private void populateTabs() {
        // Called only from setViewPager after viewPager is set; the adapter must be a
        // TabPagerAdapter.
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        View tabView = null;
        TextView textView = null;
        ImageView textPointer = null;
        TabClickListener clickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            // With no layout id, no header is created for any page, so the strip stays empty.
            if (tabLayoutId == 0) {
                continue;
            } else {
                //填充布局到tab header
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutId,
                        tabStrip, false);
                textView = (TextView) tabView.findViewById(tabTitleId);

                textView.setSingleLine();
                textPointer = (ImageView) tabView.findViewById(tabTipViewId);
            }
            tabView.setOnClickListener(clickListener);
            CharSequence title = null;
            //设置tab文本
            TabInfo info = adapter.getTabInfo(i);
            // Pages without TabInfo or with an empty title keep the inflated layout's default
            // text.
            if (info != null) {
                if (!TextUtils.isEmpty(info.mTitle)) {
                    title = info.mTitle;
                }

                if (title != null && textView != null) {
                    textView.setText(info.mTitle);
                }
                if (textPointer != null) {
                    // mIsSelected marks a tab with a pending tip; the tip view is only ever made
                    // visible here, because each header is freshly inflated and markTabRead hides
                    // it later.
                    if (info.mIsSelected) {
                        textPointer.setVisibility(View.VISIBLE);
                    }
                }
            }

            //设置每个tab的margin，首尾tab的外侧margin单独设置
            MarginLayoutParams params = ((MarginLayoutParams)
                    tabView.getLayoutParams());
            // The first-page check comes first, so with a single page its header gets marginLeft
            // and marginBoth rather than marginRight.
            if (i == 0) {
                params.setMargins(marginLeft, 0, marginBoth, 0);
            } else if (i == adapter.getCount() - 1) {
                params.setMargins(marginBoth, 0, marginRight, 0);
            } else {
                params.setMargins(marginBoth, 0, marginBoth, 0);
            }
            tabView.setLayoutParams(params);

            //重新设置每个tab header所占位置
            if (distributeEvenly) {
                // Width 0 with weight 1 makes the strip split its width equally among headers; the
                // cast assumes the strip hands out LinearLayout layout params.
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)
                        tabView.getLayoutParams());
                lp.width = 0;
                lp.weight = 1;
            }
            tabStrip.addView(tabView);

            // Marks the header of the pager's current page, so the selection is right before any
            // page change arrives.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Centres the current tab; before the first measure pass scrollToTab returns early because the
     * header width is still 0.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //定位到当前选中的tab页
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * 移动SlidingTabLayout，保证选中的tabView处于中间位置
     *
     * @param tabIndex       移动到tabIndex的tabView
     * @param offset         偏移量
     */
    private void scrollToTab(int tabIndex, int offset) {
        // Out-of-range indexes and an empty strip are ignored, as are headers not yet measured.
        final int tabStripChildCount = tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild == null || selectedChild.getMeasuredWidth() == 0) {
            return;
        }

        //tabIndex对应tab view的左边界坐标
        int targetScrollX = selectedChild.getLeft() + offset;
        // Worked example: a header with left 300 and width 100 in a 400-wide view gives x = 300 -
        // 200 = 100 and scrollX = 150. That puts the header centre at 350, the middle of the
        // visible range 150 to 550. Targets beyond either end are limited by the scroll view.
        int x = targetScrollX - getWidth() / 2; //当前控件的左边界
        //保证选中的tabview居中，tabIndex的中心与空间中心重合
        int scrollX = x + (selectedChild.getWidth() / 2);
        if (scrollX != lastScrollX) {
            smoothScrollTo(scrollX, 0);
            lastScrollX = scrollX;
        }
    }


    /**
     * Precondition: viewPager is set, and position names an existing header whose layout contains
     * tabTipViewId. Only a tab with a pending tip (mIsSelected) is registered with the feed's
     * channel info, has its tip hidden and triggers onTipStateChanged(false).
     */
    private void markTabRead(int position) {
        View selectedChild = tabStrip.getChildAt(position);
        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        TabInfo info = adapter.getTabInfo(position);

        if (info != null && info.mIsSelected) {
            FeedRuntime.getFeedContext().getChannelInfo().registerTab(info);
            selectedChild.findViewById(tabTipViewId).setVisibility(GONE);
            if (tabNewTipListener != null) {
                tabNewTipListener.onTipStateChanged(false);
            }
        }
    }

    /**
     * True when any part of the header is currently visible on screen, as reported by
     * getGlobalVisibleRect; reportVisibleTabs uses this to pick the tabs to report.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);

        return view.getGlobalVisibleRect(scrollBounds);
    }

    /**
     * Receives state strings such as "touch_scroll" sent from onTouchEvent.
     */
    interface TabScrollStateListener {
        void onScrollStateChanged(String state);
    }

    /**
     * 监听手势滚动或惯性滚动结束 -- onScrollStateChanged()
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move marks a manual drag, notifies the listener and cancels any pending settle check,
        // so the check posted on ACTION_UP runs only once the finger has lifted and no later move
        // has arrived. Every event still reaches HorizontalScrollView for the actual scrolling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mHandler.post(scrollSettleRunnable);
                break;

            case MotionEvent.ACTION_MOVE:
                // User is manually dragging, not programmatic scroll
                scrollState = "touch_scroll";
                scrollStateListener.onScrollStateChanged(scrollState);
                mHandler.removeCallbacks(scrollSettleRunnable);
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * markTabRead calls onTipStateChanged(false) after hiding a tab's tip.
     */
    public interface TabNewTipListener {
        void onTipStateChanged(boolean show);
    }
}
