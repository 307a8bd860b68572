/*
 * Splits the navigation items into pages of itemsPerPage (5) views for a ViewPager. When there is
 * more than one page, it adds two extra pages so the pager can wrap around. instantiateItem maps
 * each pager position to a real page, builds a NavigationFlowLayout with one NavigationItemView
 * per item, and binds each view's data and theme. PageItemClickListener reports taps by index in
 * mItems. Every notifyDataSetChanged rebuilds all pages, because getItemPosition returns
 * POSITION_NONE.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.navigation.NavigationData;
import com.baidu.searchbox.navigation.newnavigation.ui.NSNavigationPanel;
import com.baidu.searchbox.navigation.newnavigation.ui.NavigationFlowLayout;
import com.baidu.searchbox.navigation.ui.NavigationItemContract;
import com.baidu.searchbox.navigation.ui.NavigationItemView;

import java.util.ArrayList;
import java.util.List;

public class NavigationPagerAdapter extends PagerAdapter {

    private final Context mContext;
    ArrayList<NavigationItem> mItems = new ArrayList<NavigationItem>();
    NSNavigationPanel.ItemClickListener itemClickListener;
    private boolean classicTheme = true;
    private int itemStyle = R.style.home_navigation_bar_item_style_classic;

    private int spacing = 0;
    private int itemsPerPage = 5;

    public NavigationPagerAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<NavigationItem> items) {
        if (items != null) {
            // Keeps the caller's list object rather than a copy. A null argument keeps the current
            // items but still refreshes.
            mItems = (ArrayList<NavigationItem>) items;
        }
        notifyDataSetChanged();
    }

    /**
     * For 12 items there are 3 pages and the count is 5; positions 0 and 4 are the wrap pages.
     */
    @Override
    public int getCount() {
        // 2 more views to the items
        // and last item should be links to first item
        return getPageCount() <= 1 ? getPageCount() : getPageCount() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int pages = getPageCount();
        View view = null;
        if (pages != 0) {
            // Position 0 shows the last real page and pages+1 shows the first: with 3 pages, 0→3
            // and 4→4%3=1.
            if (position == 0) {
                position = pages;
            } else if (position > pages) {
                position %= pages;
            }
            // A full page gets itemsPerPage views. With 12 items, page 3 fails 5*3 <= 12 and gets
            // 12 - 2*5 = 2 views.
            int count = itemsPerPage * position <= mItems.size() ? itemsPerPage :
                    mItems.size() - (position - 1) * itemsPerPage;
            // Turns the 1-based page number into the 0-based page index used for the item offset
            // and for binding.
            if (position > 0) {
                position--;
            }
            // createPage takes an item offset, while bindPage takes the page index and does the
            // multiplication itself.
            view = createPage(mContext, count, position * itemsPerPage);
            bindPage(view, position);
            container.addView(view);
        } else {
            // With no items, an empty layout is returned without being added to the container.
            view = new NavigationFlowLayout(mContext);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItemClickListener(NSNavigationPanel.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private View createPage(Context context, int count, int offset) {
        LinearLayout layout = new NavigationFlowLayout(mContext);
        for (int i = 0; i < count; i++) {
            View child = new NavigationItemView(context, null);
            child.setOnClickListener(new PageItemClickListener(this,offset + i));
            layout.addView(child);
        }

        return layout;
    }

    public int getPageCount() {
        // Rounds up: 10 items give 2 pages, 12 items give 3, and 0 items give 0.
        return mItems == null ? 0 : (mItems.size() % itemsPerPage == 0 ?
                mItems.size() / itemsPerPage : mItems.size() / itemsPerPage + 1);
    }

    /**
     * offset is a page index, so child i of page p shows mItems[p*itemsPerPage + i]; children past
     * the end of the list stay unbound.
     */
    private void bindPage(View view, int offset) {
        int count = ((LinearLayout) view).getChildCount();
        for (int i = 0; i < count; i++) {
            if (offset * itemsPerPage + i < mItems.size()) {
                NavigationItemContract item = (NavigationItemContract) ((LinearLayout) view)
                        .getChildAt(i);
                NavigationItem data = mItems.get(offset * itemsPerPage + i);
                item.setData(NavigationData.Builder.create()
                        .setItemId(data.getItemId())
                        .setIcon(data.getIcon())
                        .setCommand(data.getCommand())
                        .setNewFlag(data.getNewFlag())
                        .setType(data.getType())
                        .setHighlightIcon(data.getHighlightIcon())
                        .setName(data.getName())
                        .build());
                item.applyTheme(itemStyle, classicTheme, data.getType());
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page whenever the items or the theme change.
        return POSITION_NONE;
    }

    public void setTheme(boolean classicTheme) {
        this.classicTheme = classicTheme;
        this.itemStyle = classicTheme ? R.style.home_navigation_bar_item_style_classic :
                R.style.home_navigation_bar_item_style;
        notifyDataSetChanged();
    }
}
