/*
 * Keeps a pinned section header at the top of the city list while it scrolls. Each scroll finds
 * the section of the first visible adapter row, gets that section's header through the fragment
 * (reusing the cached view when the section key is unchanged), lays it out and gives it to the
 * list with setPinnedView. It then computes offsetY so an incoming section header pushes the
 * pinned one upward. The state shared with the fragment is stickyHeaderView and lastSectionKey.
 */
package com.baidu.bainuosdk.local.city;

import android.view.View;
import android.widget.AbsListView;

import com.baidu.bainuosdk.local.util.ScreenUtil;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CitySelectFragment fragment;

    ListScrollListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        PinHeadListView listView = (PinHeadListView) fragment.pullToRefreshList.getRefreshableView();

        // While the list's header views are still at the top, or the adapter is empty, nothing is
        // pinned, and every visible child is made visible again, undoing the INVISIBLE set further
        // down.
        if (fragment.adapter == null || fragment.adapter.getCount() == 0 || firstVisibleItem < listView.getHeaderViewsCount()) {
            listView.offsetY = 0;
            listView.setPinnedView(null);

            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View actualView = listView.getChildAt(i - firstVisibleItem);
                if (actualView != null) {
                    actualView.setVisibility(View.VISIBLE);
                }
            }
            listView.invalidate();
            return;
        }

        // position relative to the adapter, without the header views
        firstVisibleItem = firstVisibleItem - listView.getHeaderViewsCount();

        int section = fragment.adapter.getSectionForPosition(firstVisibleItem);
        int key = fragment.adapter.getSectionKey(section);
        // The previous header view is reused only when this section's key matches the last one.
        View convertView = (fragment.lastSectionKey == key) ? fragment.stickyHeaderView : null;

        fragment.stickyHeaderView = fragment.getSectionView(section, convertView);
        fragment.layoutHeaderView(fragment.stickyHeaderView);
        listView.setPinnedView(fragment.stickyHeaderView);

        fragment.lastSectionKey = key;
        listView.offsetY = 0;
        // Only section header rows change offsetY or visibility; an ordinary row leaves them as
        // set.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (fragment.adapter.isSectionHeader(i)) {
                View itemView = listView.getChildAt(i - firstVisibleItem);
                float itemTop = itemView.getTop();

                float pinnedTop = ScreenUtil.dpToPx(32.0F);
                itemView.setVisibility(View.VISIBLE);
                // A header whose top lies above the 32dp line but below the list top sets offsetY
                // to its top minus its height. For example, top 20 and height 60 give -40, so the
                // pinned view slides up by 40. A header at or above the list top is hidden,
                // because the pinned copy stands in for it.
                if (pinnedTop >= itemTop && itemTop > 0) {
                    listView.offsetY = itemTop - itemView.getHeight();
                } else if (itemTop <= 0) {
                    itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

        listView.invalidate();
    }
}
