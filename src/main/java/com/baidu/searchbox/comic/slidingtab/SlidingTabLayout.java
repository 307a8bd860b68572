/*
 * Builds a row of equally wide tabs from a ViewPager's adapter and draws a selection line under
 * them. setViewPager inflates the tabs (so setTabViewResIds must come first to take effect) and
 * registers a PageListener. That listener stores the scrolled page and offset, repaints, and
 * forwards each event to the caller's listener. onDraw then slides the line between the current
 * tab and the next. A tab tap goes to the OnTabClickListener and then to the pager, unless taps
 * are switched off.
 */
package com.baidu.searchbox.comic.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The comic home's tab strip: one tab per page of a ViewPager, titled with the adapter's page
 * titles, with a coloured line under the selected tab. Tapping a tab reports it and selects its
 * page; tab taps can be switched off while the shelf is edited.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Told about every tap on a tab, before its page is selected. */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * The scroll view's only child; its children are the tabs, and child i belongs to page i.
     */
    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    /**
     * Left at 0, each tab is a bare TextView.
     */
    private int mTabLayoutId;
    private int mTabTextId;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabClickListener mTabClickListener;
    private boolean mTabClicksEnabled = true;
    /**
     * The page at the left edge of the current scroll, as the pager reports it.
     */
    private int mSelected;
    /**
     * Fraction of the way toward the next page, from 0 up to but not including 1.
     */
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width so that weighted tabs share it when they are
        // narrower than the view.
        setFillViewport(true);
        // A scroll view skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Two density-independent pixels rounded, so a density of 3 gives 6 px.
        mIndicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(0xFF333333);
    }

    /** The layout of one tab and the id of its TextView. */
    public void setTabViewResIds(int layoutResId, int textViewId) {
        mTabLayoutId = layoutResId;
        mTabTextId = textViewId;
    }

    /** The indicator's colour (the first one given). */
    public void setSelectedIndicatorColors(int... colors) {
        // A null or empty call leaves the current colour unchanged.
        if (colors != null && colors.length > 0) {
            mIndicatorPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /** Tabs stop reacting to taps. */
    public void clearTabClickListeners() {
        // Each tab keeps its click listener, so taps are still taken but do nothing.
        mTabClicksEnabled = false;
    }

    /** Tabs react to taps again. */
    public void restoreTabClickListeners() {
        mTabClicksEnabled = true;
    }

    /** Builds one tab per page and follows the pager's page changes. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Old tabs are dropped before rebuilding, and a null pager leaves the strip empty.
        mStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new PageListener());
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter the count is 0 and no tabs are built.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab;
            TextView title;
            if (mTabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId, mStrip, false);
                title = (TextView) tab.findViewById(mTabTextId);
            } else {
                title = new TextView(getContext());
                tab = title;
            }
            // A custom layout without mTabTextId yields null here, and that tab gets no title.
            if (title != null) {
                CharSequence text = adapter.getPageTitle(i);
                title.setText(text);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mTabClicksEnabled) {
                        return;
                    }
                    if (mTabClickListener != null) {
                        mTabClickListener.onTabClick(index);
                    }
                    mViewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip.
            mStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page selected straight away instead of waiting for the first
        // page event.
        mSelected = viewPager.getCurrentItem();
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            mStrip.getChildAt(i).setSelected(i == mSelected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mStrip.getChildAt(mSelected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // The last tab has no next child, so the line stays under it.
        View next = mStrip.getChildAt(mSelected + 1);
        if (next != null && mOffset > 0f) {
            // Interpolates both edges; a tab spanning 0–100 next to one spanning 100–200 at offset
            // 0.25 gives a line from 25 to 125.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // A band mIndicatorHeight tall along the bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    /** Moves the indicator with the pager and passes the events on. */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the line moves while dragging; the tabs' selected state changes in
            // onPageSelected.
            mSelected = position;
            mOffset = positionOffset;
            invalidate();
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            // Clears any leftover offset so the line rests fully under the new tab.
            mOffset = 0f;
            updateSelection();
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
