/*
 * Shows the pages of a grid in a ViewPager, stacked above a dot page indicator in a vertical
 * LinearLayout. A caller supplies a GridItemAdapter through setGridItemAdapter, which links the
 * adapter back to this view. After that, the adapter's refresh() can make the inner
 * GridPagerAdapter rebuild its pages and then recount, resize and show or hide the indicator.
 * GridPagerAdapter builds one GridPageView per page, hands it the item adapter and the padding
 * stored by setGridPadding, and binds it with the page index. Swipes in the pager and calls to
 * setCurrentPage both move the indicator's selected dot.
 */
package com.baidu.searchbox.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;
import com.baidu.searchbox.ui.viewpager.PointPageIndicator;

/**
 * 可左右滑动的网格列表
 */
public class SlideableGridView extends LinearLayout {
    
    /**
     * Abstract data source: the page count, the rows per page, and creating and binding item
     * views; the item-level methods are handed on to each GridPageView rather than called here.
     */
    public static abstract class GridItemAdapter {
        
        /**
         * Set only through attachTo; while it is null, refresh does nothing.
         */
        private SlideableGridView gridView;
        
        public abstract int getPageCount();
        
        public abstract int getItemRows(int pageIndex);
        
        public abstract View createView(int pageIndex, int itemIndex, View contentView, ViewGroup container);
        
        public abstract void bindView(int pageIndex, int itemIndex, View contentView);
        
        void attachTo(SlideableGridView gridView) {
            this.gridView = gridView;
        }
        
        /**
         * 固定返回 4；各页行数之和虽被计算但未使用
         */
        public int getItemSpan(int position) {
            int sum = 0;
            for (int pageIndex = 0; pageIndex < getPageCount(); pageIndex++) {
                sum += getItemRows(pageIndex);
            }
            return 4;
        }
        
        public void refresh() {
            // Does nothing until setGridItemAdapter has attached this adapter and created the
            // pager adapter.
            if (gridView != null && gridView.pagerAdapter != null) {
                gridView.pagerAdapter.notifyDataSetChanged();
                // Runs after the pager is notified, so the indicator reads the page count the
                // pages were rebuilt from.
                gridView.updateIndicator();
            }
        }
    }
    
    /**
     * Inner, non-static class, so it reads the outer view's current gridItemAdapter and padding
     * fields each time it is called; with no item adapter the count is 0.
     */
    class GridPagerAdapter extends BdPagerAdapter {
        
        private Context mContext;

        public GridPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return gridItemAdapter != null ? gridItemAdapter.getPageCount() : 0;
        }
        
        @Override
        protected View createItemView(ViewGroup containerView, int position) {
            GridPageView contentView = new GridPageView(mContext);
            if (contentView != null) {
                contentView.setGridItemAdapter(gridItemAdapter);
            }
            // Padding is copied only when a page view is created, so setGridPadding affects page
            // views created after the call.
            contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return contentView;
        }
        
        @Override
        protected void bindItemView(View itemView, int position) {
            GridPageView pageView = (GridPageView) itemView;
            // The first argument is whatever getItemSpan returns for this position (4 as written);
            // the second is the page index.
            pageView.bindPage(gridItemAdapter.getItemSpan(position), position);
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as removed on
            // notifyDataSetChanged, so pages are rebuilt after refresh or an adapter swap instead
            // of keeping stale content.
            return POSITION_NONE;
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Keeps the selected dot in step with pages the user swipes to.
            pageIndicator.setPosition(position);
        }

    }

    private ViewPager viewPager = null;
    
    /**
     * Package-visible so GridItemAdapter.refresh can reach it; it is created on the first non-null
     * adapter and then kept.
     */
    GridPagerAdapter pagerAdapter;

    private PointPageIndicator pageIndicator = null;

    private GridItemAdapter gridItemAdapter;
    
    /**
     * Entry 0 is the indicator height used when there are at most one page, entry 1 when there are
     * several; both are loaded in init.
     */
    private int[] indicatorHeights = new int[2];
    
    /**
     * Applied to each page view when it is created, not to this layout.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    
    public GridItemAdapter getGridItemAdapter() {
        return gridItemAdapter;
    }

    /**
     * Only the first non-null adapter creates the pager adapter; later calls just notify it.
     * Passing null keeps the pager adapter, whose count then reads 0, and updateIndicator hides
     * the dots.
     */
    public void setGridItemAdapter(GridItemAdapter gridItemAdapter) {
        this.gridItemAdapter = gridItemAdapter;
        if (gridItemAdapter != null) {
            gridItemAdapter.attachTo(this);
            if (pagerAdapter == null) {
                pagerAdapter = new GridPagerAdapter(getContext());
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            pageIndicator.setCount(gridItemAdapter.getPageCount());
        } else {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        updateIndicator();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SlideableGridView(Context context, AttributeSet attrs, int defStyle) {
        // Both shorter constructors delegate here, so init runs once on every construction path.
        super(context, attrs, defStyle);
        init(context);
    }

    public SlideableGridView(Context context) {
        this(context, null);
    }

    public SlideableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Hook that subclasses can override to supply another pager; it runs from init during
     * construction, before any subclass field initializers.
     */
    protected ViewPager createViewPager(Context context) {
        return new WrapContentHeightViewPager(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    
        viewPager = createViewPager(context);
        viewPager.setOffscreenPageLimit(0);
        // Only page selection is handled; the listener moves the indicator's dot.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The layout params come from overridable hooks, which are also called during
        // construction.
        LinearLayout.LayoutParams vpParams = createPagerLayoutParams();
        addView(viewPager, vpParams);
    
        int margin = (int) getResources().getDimension(
                R.dimen.common_grid_indicator_margin);
        pageIndicator = new PointPageIndicator(context)
                .setIndicatorResources(R.drawable.common_menu_slide_indicator_normal,
                        R.drawable.common_menu_slide_indicator_selected)
                .setSpacing(margin);
    
        // The indicator starts at the height from getIndicatorHeight; updateIndicator later
        // replaces it with one of these two values.
        indicatorHeights[0] = (int) getResources().getDimension(
                R.dimen.common_grid_indicator_height);
        indicatorHeights[1] = (int) getResources().getDimension(
                R.dimen.common_grid_indicator_height2);
        LinearLayout.LayoutParams piParams = createIndicatorLayoutParams();
        addView(pageIndicator, piParams);
    }

    public PointPageIndicator getPageindicator() {
        return pageIndicator;
    }

    protected int getPagerHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getPagerWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    protected LinearLayout.LayoutParams createPagerLayoutParams() {
        int width = getPagerWidth();
        int height = getPagerHeight();
        return new LinearLayout.LayoutParams(width, height);
    }

    protected int getIndicatorWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    protected int getIndicatorHeight() {
        return (int) getResources().getDimension(
                R.dimen.common_grid_indicator_height);
    }

    protected LinearLayout.LayoutParams createIndicatorLayoutParams() {
        int width = getIndicatorWidth();
        int height = getIndicatorHeight();
        return new LinearLayout.LayoutParams(width, height);
    }

    void updateIndicator() {
        // Example: 3 pages gives showPageIndicator true, index 1 and the second height; 0 or 1
        // page gives index 0 and a hidden indicator.
        int pageCount = (gridItemAdapter == null) ? 0
                : gridItemAdapter.getPageCount();
        boolean showPageIndicator = pageCount > 1;
        int heightIndex = showPageIndicator ? 1 : 0;
        int indicatorHeight = indicatorHeights[heightIndex];

        pageIndicator.setCount(pageCount);
        // INVISIBLE rather than GONE, so the indicator row still takes up its height in the
        // layout.
        pageIndicator.setVisibility(showPageIndicator ? View.VISIBLE
                : View.INVISIBLE);
        // Writes into the layout params object that init attached; this relies on init having
        // added the indicator first.
        pageIndicator.getLayoutParams().height = indicatorHeight;
    }

    public void setIndicatorColors(int normalColor, int selectedColor) {
        if (pageIndicator != null) {
            // The values are passed unchanged to the same setter that init calls with drawable
            // resources.
            pageIndicator.setIndicatorResources(normalColor, selectedColor);
        }
    }

    public void setCurrentPage(int page) {
        // Both views are moved together; the page listener also sets the same position once the
        // pager reports the selection.
        if (viewPager != null && pageIndicator != null) {
            viewPager.setCurrentItem(page);
            pageIndicator.setPosition(page);
        }
    }

    /**
     * Only stores the values; GridPagerAdapter applies them when it creates page views.
     */
    public void setGridPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }
}
