package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tabs above a pager: each {@link TabItem} is a child of an
 * {@link AdapterLinearLayout}, and a tap on a tab other than the selected one tells the
 * {@link OnTabSelectListener}.
 */
public class BdPagerTabBar extends FrameLayout {

    /** Gets the tab that the user tapped. */
    public interface OnTabSelectListener {
        void onTabSelected(BdPagerTabBar tabBar, int position);
    }

    /** Makes a text view per tab, in the bar's text size and colors. */
    public static class PagerTabAdapter extends BaseAdapter {

        private final Context mContext;

        private final List<TabItem> mTabs = new ArrayList<TabItem>();

        private int mTextSize = -1;

        private ColorStateList mTextColor;

        private int mTabBackground;

        private boolean mBoldWhenSelect;

        private int mSelectedIndex = -1;

        private boolean mTabsFixed = true;

        public PagerTabAdapter(Context context) {
            mContext = context;
        }

        void setTabs(List<TabItem> tabs) {
            mTabs.clear();
            mTabs.addAll(tabs);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Object getItem(int position) {
            return (position >= 0 && position < mTabs.size()) ? mTabs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** Makes one tab's view; subclasses return their own kind of text view. */
        protected View createView(Context context, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : createView(mContext, parent);
            TabItem tab = mTabs.get(position);
            boolean selected = position == mSelectedIndex;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setText(tab.getTitle());
                if (mTextSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                }
                if (tab.getTextColorStateList() != null) {
                    text.setTextColor(tab.getTextColorStateList());
                } else if (mTextColor != null) {
                    text.setTextColor(mTextColor);
                }
                text.setTypeface(mBoldWhenSelect && selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            if (mTabBackground != 0) {
                view.setBackgroundResource(mTabBackground);
            }
            view.setVisibility(tab.isHidden() ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams lp = mTabsFixed
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setSelected(selected);
            return view;
        }
    }

    OnTabSelectListener tabSelectListener;

    final AdapterLinearLayout tabContainer;

    private final List<TabItem> mTabs = new ArrayList<TabItem>();

    private PagerTabAdapter mAdapter;

    private int mTextSize = -1;

    private ColorStateList mTextColor;

    private int mTabBackground;

    private boolean mBoldWhenSelect;

    private boolean mTabsFixed = true;

    public BdPagerTabBar(Context context) {
        this(context, null);
    }

    public BdPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new AdapterLinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setOnItemClickListener(new TabItemClickListener(this));
        addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setAdapter(new PagerTabAdapter(context));
    }

    /** Shows the tabs through this adapter; it gets the bar's tabs and style. */
    public void setAdapter(PagerTabAdapter adapter) {
        mAdapter = adapter;
        updateTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void addTab(TabItem tab) {
        mTabs.add(tab);
    }

    public void addTabs(List<TabItem> tabs) {
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
    }

    public void removeAllTabs() {
        mTabs.clear();
    }

    public TabItem getTabAt(int index) {
        return (index >= 0 && index < mTabs.size()) ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedIndex() {
        return tabContainer.getSelectedPosition();
    }

    /** Marks the tab as selected, without telling the listener. */
    public void selectTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
        if (mAdapter != null) {
            mAdapter.mSelectedIndex = index;
            if (mBoldWhenSelect) {
                mAdapter.notifyDataSetChanged();
            }
        }
        tabContainer.setSelectedPosition(index);
    }

    /** Rebuilds the tab views after tabs were added or removed. */
    public void notifyDataChanged() {
        updateTabs();
    }

    /** Hands the tabs and style to the adapter and rebuilds the tab views. */
    public void updateTabs() {
        if (mAdapter == null) {
            return;
        }
        int selected = tabContainer.getSelectedPosition();
        mAdapter.setTabs(mTabs);
        mAdapter.mTextSize = mTextSize;
        mAdapter.mTextColor = mTextColor;
        mAdapter.mTabBackground = mTabBackground;
        mAdapter.mBoldWhenSelect = mBoldWhenSelect;
        mAdapter.mSelectedIndex = selected;
        mAdapter.mTabsFixed = mTabsFixed;
        if (tabContainer.getAdapter() != mAdapter) {
            tabContainer.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        tabContainer.setSelectedPosition(selected);
    }

    /** Sets the tab text size in pixels. */
    public void setTabTextSize(int textSize) {
        mTextSize = textSize;
        post(new TabBarUpdateRunnable(this));
    }

    public void setTabTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        post(new TabBarUpdateRunnable(this));
    }

    /** Sets each tab's background drawable; 0 leaves it plain. */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        post(new TabBarUpdateRunnable(this));
    }

    /** Sets the gap in pixels between tabs. */
    public void setDividerWidth(int width) {
        tabContainer.setSpace(width);
    }

    /** True gives every tab the same share of the width; false sizes each to its title. */
    public void setTabsFixed(boolean fixed) {
        mTabsFixed = fixed;
        post(new TabBarUpdateRunnable(this));
    }

    /** Draws the selected tab's title in bold. */
    public void setBoldWhenSelect(boolean bold) {
        mBoldWhenSelect = bold;
        post(new TabBarUpdateRunnable(this));
    }
}
