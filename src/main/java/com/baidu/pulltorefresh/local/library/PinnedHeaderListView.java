/*
 * A list view that draws the current section's header fixed over its top edge while scrolling. The
 * list registers itself as its own scroll listener. On each scroll, onScroll finds the first
 * visible section through the SectionAdapter, obtains and measures that section's header view, and
 * works out a vertical offset so the next section header pushes it up. dispatchDraw then paints
 * that view over the children. Any listener set from outside receives forwarded scroll events, and
 * the width mode recorded in onMeasure is used to measure the pinned header.
 */
package com.baidu.pulltorefresh.local.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 类似ios 头部滚动效果
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The same object as the list adapter, cast in setAdapter.
     */
    private SectionAdapter sectionAdapter;

    private View pinnedHeaderView;

    /**
     * Vertical shift applied when drawing the pinned header; reset to 0 on every scroll pass.
     */
    private float pinnedHeaderOffsetY = 0;

    /**
     * Adapter position of the first row of the pinned section, used to decide whether the previous
     * header view can be reused.
     */
    private int pinnedSectionPosition = 0;

    private OnScrollListener scrollListener;

    private boolean pinHeaders = true;

    /**
     * Width MeasureSpec mode from the last onMeasure; 0 (UNSPECIFIED) before the first measure.
     */
    private int measureMode;

    /**
     * Section index of the last header that was measured in getSectionHeaderView.
     */
    private int pinnedSection = 0;

    /**
     * 构造函数，设置 Scroll事件监听
     */
    public PinnedHeaderListView(Context context) {
        super(context);
        // Goes through super because the overridden setOnScrollListener only stores an outside
        // listener, and onScroll must still receive the list's events.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pin) {
        pinHeaders = pin;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeaderView = null;
        // Throws ClassCastException unless the adapter implements SectionAdapter. Clearing the
        // header forces a fresh one for the new data.
        sectionAdapter = (SectionAdapter)adapter;
        super.setAdapter(adapter);
    }

    @Override
    // 滚动事件实现
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // When pinning does not apply, for example while added list headers are still visible,
        // rows hidden in an earlier pass are shown again.
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !pinHeaders
                || firstVisibleItem < getHeaderViewsCount()) {
            pinnedHeaderView = null;
            pinnedHeaderOffsetY = 0;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {
                View child = getChildAt(i - firstVisibleItem);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Converts to adapter positions: with 1 list header and first visible item 5, adapter
            // position 4 is used.
            firstVisibleItem -= getHeaderViewsCount();
            int firstVisibleSection = sectionAdapter.getSectionForPosition(firstVisibleItem);
            int firstVisiblePosition = sectionAdapter.getPositionForSection(firstVisibleSection);
            // 只有仍处于同一分组时才复用旧的头部View
            View oldHeaderView =
                    pinnedSectionPosition == firstVisiblePosition ? pinnedHeaderView : null;
            pinnedHeaderView =
                    getSectionHeaderView(firstVisibleSection, oldHeaderView);
            measureAndLayout(pinnedHeaderView);
            pinnedSectionPosition = firstVisiblePosition;
            pinnedHeaderOffsetY = 0;
            int viewTop;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {
                // With a pinned header 40 px tall and the next section header at top 30 and height
                // 40, the offset becomes -10 and the pinned header slides up.
                if (sectionAdapter.isSectionHeader(i)) {
                    View header = getChildAt(i - firstVisibleItem);
                    viewTop = header.getTop();
                    int pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
                    header.setVisibility(VISIBLE);
                    if (pinnedHeaderHeight >= viewTop && viewTop > 0) {
                        pinnedHeaderOffsetY = viewTop - header.getHeight();
                    } else if (viewTop <= 0) {
                        // A section header at or above the top edge is hidden, so it does not
                        // appear twice under the pinned copy.
                        header.setVisibility(INVISIBLE);
                    }
                }
            }
            invalidate();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 返回分组头部View
     * 
     * @param section
     * @param oldView
     * @return
     */
    private View getSectionHeaderView(int section, View oldView) {
        // Measures only when the section changed or no view is reused. A reused view for the same
        // section keeps its layout.
        boolean shouldLayout =
                section != pinnedSection || oldView == null;
        View view = sectionAdapter.getHeaderView(section, oldView, PinnedHeaderListView.this);
        if (shouldLayout) {
            measureAndLayout(view);
            pinnedSection = section;
        }
        return view;
    }

    /**
     * 测量并布局头部View
     * 
     * @param header
     */
    private void measureAndLayout(View header) {
        // Views already laid out are skipped. A positive explicit height is measured EXACTLY;
        // otherwise the height is unspecified, so the header takes its natural height.
        if (header.isLayoutRequested()) {
            int widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), measureMode);
            int heightMeasureSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(layoutParams.height,
                                MeasureSpec.EXACTLY);
            } else {

                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthMeasureSpec, heightMeasureSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top, clipped to the header's measured height
        // after the translation.
        if (sectionAdapter != null && pinHeaders && pinnedHeaderView != null) {
            int saveCount = canvas.save();
            canvas.translate(0, pinnedHeaderOffsetY);
            canvas.clipRect(0, 0, getWidth(), pinnedHeaderView.getMeasuredHeight());
            pinnedHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Only stored for forwarding; the list's real scroll listener stays this view.
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    /**
     * abstract item click listener
     */
    public abstract static class AbstractItemClickListener implements AdapterView.OnItemClickListener {
       
    }
    
    /**
     * 设置 Item 点击监听
     * 
     * @param listener
     */
    public void setOnItemClickListener(AbstractItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * ListView 数据接口抽象的Adapter 定义，用来解析 ListView Item数据及展示
     */
    public interface SectionAdapter {

        int getCount();

        /**
         * Positions here exclude header views added to the list.
         */
        boolean isSectionHeader(int position);

        /**
         * onScroll maps a row to its section and back to that section's first row, so these two
         * methods must agree.
         */
        int getSectionForPosition(int position);

        int getPositionForSection(int section);

        /**
         * convertView is either the previously pinned view for the same section or null.
         */
        View getHeaderView(int section, View convertView, ViewGroup parentView);

    }

}
