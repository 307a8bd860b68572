/*
 * Shows the host's tabs as a vertical list of icon-and-title rows backed by an adapter.
 * setTabInfos creates a TabAdapter on first use and copies the tab list into it. getTabInfo and
 * getTabCount read through whatever adapter is set and return null and 0 before one exists. Rows
 * are styled for the theme when they are first inflated and are rebound on every getView call.
 */
package com.baidu.searchbox.frame.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.frame.data.NeighborResManager;
import com.baidu.searchbox.frame.theme.SearchFrameResManager;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.frame.widget.SearchPageHostView.TabInfo;
import com.baidu.searchbox.ui.viewpager.AdapterLinearLayout;

import java.util.ArrayList;

public class SearchPageTabView extends AdapterLinearLayout {

    public SearchPageTabView(Context context) {
        super(context);
        init(context);
    }

    public SearchPageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public SearchPageTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    private void init(Context context) {
        // Sets a one-pixel divider colored with the neighbor grid divider color;
        // SearchPageHostView sets the size to 0 after construction.
        setOrientation(LinearLayout.VERTICAL);
        setDividerSize(1);
        setDividerDrawable(new ColorDrawable(NeighborResManager.getResColor(getContext(),
                NeighborResManager.UIType.GRID_DIVIDER_COLOR)));
    }

    public void setTabInfos(ArrayList<SearchPageHostView.TabInfo> tabInfos) {
        // Assumes any adapter already set is a TabAdapter; any other adapter type throws a
        // ClassCastException here.
        TabAdapter adapter = (TabAdapter)getAdapter();
        if (adapter == null) {
            adapter = new TabAdapter(getContext());
            setAdapter(adapter);
        }
        adapter.setTabInfos(tabInfos);
    }

    public TabInfo getTabInfo(int position) {
        final Adapter adapter = getAdapter();
        // With an adapter set, a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException from the backing ArrayList.
        return adapter != null ? (TabInfo)adapter.getItem(position) : null;
    }

    public int getTabCount() {
        final Adapter adapter = getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    static class TabAdapter extends BaseAdapter {

        private ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
        private Context mContext;

        public TabAdapter(Context context) {
            mContext = context;
        }

        public void setTabInfos(ArrayList<TabInfo> tabInfos) {
            // A null list is ignored and the previous tabs remain. Otherwise the entries are
            // copied, so later changes to the caller's list do not reach the adapter until this is
            // called again.
            if (tabInfos != null) {
                this.tabInfos.clear();
                this.tabInfos.addAll(tabInfos);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return tabInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only freshly inflated rows get the background, height and one-pixel left margin. A
            // recycled row keeps what it got when it was first inflated, including the theme mode
            // read at that time.
            if (view == null) {
                int height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.search_his_tab_item_height);
                // Inflated with no parent, so the layout params are built here by hand.
                view = LayoutInflater.from(mContext).inflate(R.layout.search_his_tab_layout, null);
                view.setBackgroundResource(SearchFrameResManager.getDrawableRes(
                        SearchFrameResManager.UIType.TAB_ITEM_BG, SearchFrameThemeModeManager.getThemeMode(false)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.leftMargin = 1;
                view.setLayoutParams(layoutParams);
            }
            // Icon, title and color are set on every call, so a recycled row always shows the tab
            // at this position.
            final TabInfo tabInfo = tabInfos.get(position);
            final ImageView icon = (ImageView)view.findViewById(R.id.tab_icon);
            final TextView text = (TextView)view.findViewById(R.id.tab_text);
            icon.setImageResource(tabInfo.getIconResId());
            text.setText(tabInfo.getTitleResId());
            final Resources r = mContext.getResources();
            // Loaded as a color state list, so the title color can vary with the row's view state.
            text.setTextColor(r.getColorStateList(tabInfo.getTitleColorResId()));

            return view;
        }

    }

}
