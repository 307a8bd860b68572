package com.baidu.searchbox.ui.multiwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of window snapshots of the multi-window screen. The tab in the middle is the current
 * one; tabs further away fade. Tapping a tab or its close button goes to the
 * {@link TabChangeListener}, and the {@link TabSwitcherAdapter} supplies the snapshots and hears
 * about selected, closed, removed and added tabs.
 */
public class TabSwitcher extends HorizontalScrollView {

    /** Hears about the current tab and taps on tabs. */
    public interface TabChangeListener {
        void onCurrentTabChanged(int lastIndex, int index);

        void onTabCloseClicked(int index, WindowTab tab, TabSwitcher tabSwitcher);

        void onTabClicked(int index, WindowTab tab, TabSwitcher tabSwitcher);
    }

    TabSwitcherAdapter mAdapter;

    final List<WindowTab> mTabs = new ArrayList<WindowTab>();

    private final LinearLayout mTabContainer;

    private TabChangeListener mTabChangeListener;

    private final WindowTab.WindowTabListener mTabListener = new TabSwitcherTabListener(this);

    private int mTabImageWidth;

    private int mTabImageHeight;

    private int mTabMargin;

    private int mWindowTopMargin;

    private int mInitialTabIndex;

    private int mCurrentTabIndex = -1;

    private boolean mNeedAnim;

    public TabSwitcher(Context context) {
        this(context, null);
    }

    public TabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Space in pixels above the tabs. */
    public void setWindowTopMargin(int topMargin) {
        mWindowTopMargin = topMargin;
        mTabContainer.setPadding(mTabContainer.getPaddingLeft(), topMargin,
                mTabContainer.getPaddingRight(), mTabContainer.getPaddingBottom());
    }

    /** Space in pixels between two tabs. */
    public void setTabMargin(int margin) {
        mTabMargin = margin;
    }

    /** The tab that is current when the tabs are first laid out. */
    public void setInitialTabIndex(int index) {
        mInitialTabIndex = index;
    }

    /** Whether closing and adding tabs animate. */
    public void setNeedAnim(boolean needAnim) {
        mNeedAnim = needAnim;
    }

    public void setTabChangedListener(TabChangeListener listener) {
        mTabChangeListener = listener;
    }

    /** Builds a tab per window from the adapter, with snapshots of the given size. */
    public void setTabAdapter(TabSwitcherAdapter adapter, int tabImageWidth, int tabImageHeight) {
        mAdapter = adapter;
        mTabImageWidth = tabImageWidth;
        mTabImageHeight = tabImageHeight;
        reset();
        if (adapter == null) {
            post(new HideSwitcherRunnable(this));
            return;
        }
        int count = adapter.getTabCount();
        for (int i = 0; i < count; i++) {
            WindowTab tab = createTab();
            mTabs.add(tab);
            mTabContainer.addView(tab, tabParams(i));
            bindTab(tab, i);
        }
        mCurrentTabIndex = -1;
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTabNow(Math.max(0, Math.min(mInitialTabIndex, mTabs.size() - 1)));
            }
        });
    }

    private WindowTab createTab() {
        WindowTab tab = (WindowTab) LayoutInflater.from(getContext()).inflate(R.layout.multiwindow_tab, mTabContainer, false);
        tab.setTabImageSize(mTabImageWidth, mTabImageHeight);
        tab.setWindowTabListerner(mTabListener);
        return tab;
    }

    private LinearLayout.LayoutParams tabParams(int index) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = index > 0 ? mTabMargin : 0;
        return lp;
    }

    private void bindTab(WindowTab tab, int index) {
        if (mAdapter != null) {
            tab.setTabImage(mAdapter.getTabSnapshot(index, tab, this));
        }
    }

    /** Takes new snapshots for every tab. */
    public void refreshTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            bindTab(mTabs.get(i), i);
        }
    }

    /** Drops all tabs. */
    public void reset() {
        mTabs.clear();
        mTabContainer.removeAllViews();
        mCurrentTabIndex = -1;
    }

    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side padding lets the first and last tab reach the middle; it is set before the
        // container is measured, so the container's width takes it in.
        int side = Math.max(0, (MeasureSpec.getSize(widthMeasureSpec) - mTabImageWidth) / 2);
        mTabContainer.setPadding(side, mWindowTopMargin, side, mTabContainer.getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int scrollXForTab(int index) {
        View tab = mTabs.get(index);
        return tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
    }

    private void scrollToTabNow(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        scrollTo(scrollXForTab(index), 0);
        setCurrentTab(index);
    }

    /** Scrolls smoothly until the tab is in the middle. */
    public void scrollToTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        smoothScrollTo(scrollXForTab(index), 0);
        setCurrentTab(index);
    }

    /** Scrolls to the tab, as when going back to its window. */
    public void animateToTab(int index) {
        scrollToTab(index);
    }

    private void setCurrentTab(int index) {
        if (index != mCurrentTabIndex) {
            int last = mCurrentTabIndex;
            mCurrentTabIndex = index;
            if (mTabChangeListener != null) {
                mTabChangeListener.onCurrentTabChanged(last, index);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int nearest = -1;
        int best = Integer.MAX_VALUE;
        int center = l + getWidth() / 2;
        for (int i = 0; i < mTabs.size(); i++) {
            WindowTab tab = mTabs.get(i);
            float alpha = tab.updateAlphaForScroll(this);
            tab.setAlpha(alpha);
            tab.setCloseButtonAlpha(alpha);
            int distance = Math.abs((tab.getLeft() + tab.getRight()) / 2 - center);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            setCurrentTab(nearest);
        }
    }

    /** Closes the tab at the index: the adapter closes its window, then the tab fades out. */
    public void closeTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        WindowTab tab = mTabs.get(index);
        if (mAdapter != null) {
            mAdapter.onTabDismissed(index);
        }
        if (mNeedAnim) {
            tab.dismiss();
        } else {
            mTabContainer.removeView(tab);
            mTabListener.onTabRemoved(tab);
        }
    }

    /** Adds a tab for a new window at the index and shows it. */
    public void addTab(int index) {
        if (mAdapter != null) {
            mAdapter.onAddTab(index);
        }
    }

    /** Plays the new-tab animation over the current tab, then runs the task. */
    public void playAddTabAnimation(final Runnable onEnd) {
        if (!mNeedAnim || mCurrentTabIndex < 0 || mCurrentTabIndex >= mTabs.size()) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        WindowTab tab = mTabs.get(mCurrentTabIndex);
        tab.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
    }

    /** A tab was tapped: the listener decides whether to open it or to scroll to it. */
    void performTabClick(WindowTab tab) {
        int index = mTabs.indexOf(tab);
        if (index >= 0 && mTabChangeListener != null) {
            mTabChangeListener.onTabClicked(index, tab, this);
        }
    }

    /** A tab's close button was tapped. */
    void performTabClose(WindowTab tab) {
        int index = mTabs.indexOf(tab);
        if (index >= 0 && mTabChangeListener != null) {
            mTabChangeListener.onTabCloseClicked(index, tab, this);
        }
    }
}
