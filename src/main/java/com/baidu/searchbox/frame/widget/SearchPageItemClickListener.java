/*
 * Handles tab clicks in the search page host. A click on a new position updates host.selectedTab
 * and the strip selection. Type-1 tabs insert "@" into the search frame. The host is then
 * notified, and a statistics event is recorded for the tab type. Clicking the tab that is already
 * selected does nothing.
 */
package com.baidu.searchbox.frame.widget;

import android.content.Context;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.viewpager.AdapterLinearLayout;

class SearchPageItemClickListener implements AdapterLinearLayout.ItemClickListener {
    final  SearchPageHostView host;

    SearchPageItemClickListener(SearchPageHostView h) {
        host = h;
    }

    @Override
    public void onItemClick(AdapterLinearLayout parent, View v, int position) {
        if (host.selectedTab != position) {
            host.selectedTab = position;
            parent.setSelectedPosition(position);

            // The tab may be null, and onPageSelected is still called with it. Type 0 records
            // "010230", type 2 records "010231", and type 1 records "017101". Any other type
            // records nothing.
            final SearchPageHostView.TabInfo tab = host.tabView.getTabInfo(position);
            if (tab != null && 1 == tab.getType()) {
                host.pageListener.getSearchFrame().insertText("@");
            }
            host.onPageSelected(tab);
            if (SearchPageHostView.DEBUG) {
                Log.d("SearchPageHostView", "onItemClick   position = " + position );
            }
            if (tab != null) {
                final Context context = host.getContext();
                if (tab.getType() == 0) {
                    StatisticsHelper.recordEvent(context, "010230");
                } else if (2 == tab.getType()) {
                    StatisticsHelper.recordEvent(context, "010231");
                } else if (1 == tab.getType()) {
                    StatisticsHelper.recordEvent(context, "017101");
                }
            }
        }
    }
}
