/*
 * Shows recommend words as pages in a view pager, with one page per inner list and each page a
 * grid of words. A dot indicator below the pager shows only when there are two or more pages.
 * bindData stores the lists, hides the view when they are empty or no recommend info is set, sizes
 * the indicator and hands the lists to the adapter. The adapter rebuilds pages on every data or
 * night-mode change and uses two grid columns when fewer than six words exist in total, or three
 * otherwise. A grid click starts a search with the tapped word and its 1-based position.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.search.enhancement.b.RecommendGuideAdapter;
import com.baidu.searchbox.search.enhancement.b.RecommendGuideView;
import com.baidu.searchbox.ui.WrapContentHeightViewPager;
import com.baidu.searchbox.ui.viewpager.BdPagerAdapter;
import com.baidu.searchbox.ui.viewpager.PointPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RecommendSliderView extends RecommendStyleBaseView implements OnItemClickListener {
    /**
     * Pager adapter whose pages are WrapContentLinearLayouts that each hold one GridView;
     * createItemView builds a page's grid, and bindItemView fills it from rows at the given
     * position.
     */
    private static class SliderPagerAdapter extends BdPagerAdapter {
        /**
         * setData copies the outer list into this one, so later changes to the caller's outer list
         * do not alter the pages.
         */
        private List<List<String>> rows = new ArrayList<List<String>>();
        private OnItemClickListener itemClickListener = null;
        private Context mContext = null;
        private int columns = 3;
        private boolean mIsNightMode;

        public SliderPagerAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<List<String>> rows) {
            // A null argument is ignored and leaves the current pages unchanged.
            if (rows != null) {
                this.rows.clear();
                this.rows.addAll(rows);
                updateColumns();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        private void updateColumns(){
            int totalItemCount = 0;
            for(List<String> line : rows){
                totalItemCount += line.size();
            }
            // Words are counted across all pages, not per page. For example, pages of 3 and 2
            // words give 5, so every page uses 2 columns, while pages of 3 and 3 give 6 and use 3
            // columns.
            columns = totalItemCount < 6 ? 2 : 3;
        }

        @Override
        protected View createItemView(ViewGroup parent, int position) {
            WrapContentLinearLayout layout = new WrapContentLinearLayout(this.mContext);

            GridView gridview = new GridView(this.mContext);
            gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridview.setVerticalSpacing(mContext.getResources().getDimensionPixelSize(R.dimen.recommend_word_spacing));
            // A transparent selector hides the grid's default press highlight.
            gridview.setSelector(new ColorDrawable(0));

            gridview.setNumColumns(columns);
            // The grid adapter starts with no data; bindItemView supplies the words.
            gridview.setAdapter(new RecommendGuideAdapter(this.mContext, null,columns));

            if (gridview != null) {
                gridview.setOnItemClickListener(itemClickListener);
            }
            layout.addView(gridview);
            return layout;
        }

        @Override
        protected void bindItemView(View view, int position) {
            WrapContentLinearLayout layout = (WrapContentLinearLayout)view;
            GridView gridview = (GridView)layout.getChildAt(0);
            // Columns are recomputed from the current rows before binding, so a reused page
            // matches the latest setData.
            updateColumns();
            gridview.setNumColumns(columns);
            RecommendGuideAdapter adapter = (RecommendGuideAdapter)gridview.getAdapter();
            adapter.setColumns(columns);
            adapter.setNightMode(mIsNightMode);
            adapter.setData(rows.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void updateUIForNight(boolean isNight) {
            mIsNightMode = isNight;
            notifyDataSetChanged();
        }
    }

    /**
     * Linear layout that measures its children against a near-unbounded AT_MOST height, so a
     * GridView inside it reports its full content height instead of scrolling.
     */
    private static class WrapContentLinearLayout extends LinearLayout{
        public WrapContentLinearLayout(Context context) {
            super(context);
        }

        public WrapContentLinearLayout(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public WrapContentLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
            super(context, attributeSet, defStyle);
        }

        @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the top
            // two bits hold the mode. Passing AT_MOST with that size lets the grid lay out all of
            // its rows and report their total height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(Integer.MAX_VALUE >> 2), MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Pager whose canScroll always returns false, so ViewPager never lets child views claim
     * horizontal drags, and those drags page the pager instead.
     */
    private static class NonScrollViewPager extends WrapContentHeightViewPager {
        public NonScrollViewPager(Context context) {
            super(context);
        }

        @Override
        protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
            return false;
        }
    }

    private ViewPager viewPager = null;
    private PointPageIndicator indicator = null;
    /**
     * Kept as a field so that updateUIForNight can reach the adapter without a cast.
     */
    SliderPagerAdapter pagerAdapter;

    public RecommendSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecommendSliderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public RecommendSliderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        viewPager = new NonScrollViewPager(context);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        pagerAdapter = new SliderPagerAdapter(context);
        // The adapter must be set before setOnItemClickListener runs at the end of init, because
        // that method finds the adapter through viewPager.getAdapter().
        viewPager.setAdapter(pagerAdapter);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, pagerParams);

        int spacing = (int) getResources().getDimension(R.dimen.wallet_service_indicator_margin);
        indicator = new PointPageIndicator(context)
                .setIndicatorResources(R.drawable.wallet_slider_point_normal, R.drawable.wallet_slider_point_select)
                .setSpacing(spacing);
        int height = (int) getResources().getDimension(R.dimen.wallet_service_indicator_height);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(indicator,indicatorParams);

        // Registers this view as the grid click handler, so taps end up in onItemClick.
        setOnItemClickListener(this);
    }

    /**
     * Register a callback to be invoked when an item in this RecommendSliderView has
     * been clicked.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        PagerAdapter adapter = viewPager.getAdapter();
        // If the pager holds any other kind of adapter, the listener is dropped.
        if(adapter instanceof SliderPagerAdapter){
            ((SliderPagerAdapter)adapter).setOnItemClickListener(listener);
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeps the highlighted dot in step with the page being shown.
            indicator.setPosition(position);
        }
    }

    @Override
    public void bindData(List<List<String>> wordLists, RecommendGuideView controller) {
        // The superclass stores the lists and the controller and reads recommendInfo from the
        // controller, which the check below needs; the controller must not be null.
        super.bindData(wordLists, controller);
        if (wordLists == null || wordLists.size() == 0 ||recommendInfo == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(RecommendSliderView.VISIBLE);
            // Only the page count decides whether the indicator shows: 1 page hides it, and 2 or
            // more show it.
            updateIndicator(wordLists.size(), wordLists.get(0).size());
            PagerAdapter adapter = viewPager.getAdapter();
            if(adapter instanceof SliderPagerAdapter) {
                ((SliderPagerAdapter)adapter).setData(wordLists);
                // The dot count equals the page count.
                indicator.setCount(wordLists.size());
            }
        }
    }

    private void updateIndicator(int lineCount, int columns) {
        boolean showIndicator = lineCount > 1;
        int indicatorHeight = showIndicator ?
                (int) getResources().getDimension(R.dimen.wallet_service_indicator_height2) :
                (int) getResources().getDimension(R.dimen.wallet_service_indicator_height);
        indicator.setVisibility(showIndicator ? VISIBLE : GONE);
        // Changes the height on the existing layout params, and requestLayout applies it; the
        // taller height2 resource is used only while the dots are visible.
        indicator.getLayoutParams().height = indicatorHeight;
        requestLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the grid adapter's items to be Strings. The position is the index
        // within the tapped grid, so the reported position is 1-based on each page.
        String sug = (String)parent.getItemAtPosition(position);
        searchWithSuggestion(sug, position + 1);
    }

    @Override
    public void updateUIForNight(boolean isNight) {
        // Only the adapter tracks night mode, and it rebinds every page with the new flag.
        pagerAdapter.updateUIForNight(isNight);
    }
}
