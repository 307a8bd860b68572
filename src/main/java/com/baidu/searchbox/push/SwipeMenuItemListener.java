/*
 * Handles a swipe-menu click by deleting the row at that position. It looks up the item in the
 * shared state's adapter and gets its handler from MessageOperation.create by type and aggregate
 * flag. It then calls delete with the state as listener and records a click statistic. The menu
 * index is ignored, so any menu item deletes, and a missing adapter, item or handler does nothing.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.swipe.SwipeMenu;
import com.baidu.searchbox.ui.swipe.SwipeMenuListView;

class SwipeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyMessageMainState mainState;

    SwipeMenuItemListener(MyMessageMainState mainstate) {
        mainState = mainstate;
    }
    
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (mainState.mMessageAdapter != null) {
            MyMessageItem item = (MyMessageItem) mainState.mMessageAdapter.getItem(position);
            if (item != null) {
                final MessageOperation operation = MessageOperation.create(item.type, item.isAggregate);
                if (operation != null) {
                    operation.delete(item, mainState);
                    //统计
                    StatisticsHelper.recordClick(SearchBoxApp.getAppContext(), "015627");
                }
            }
        }
        return false;
    }
}
