/*
 * Handles the swipe delete button. SwipeMenuCreatorImpl adds a single menu item, so index is not
 * checked, and any tap deletes the row at position.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.swipe.SwipeMenu;
import com.baidu.searchbox.ui.swipe.SwipeMenuListView;

class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MessageAggregateState owner;

    MenuItemClickListener(MessageAggregateState owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (owner.mMessageAdapter != null) {
            MyMessageItem item = (MyMessageItem) owner.mMessageAdapter.getItem(position);
            if (item != null) {
                // The operation is chosen by the item's type; a type with no operation does
                // nothing and logs no statistic.
                MessageOperation msgOpe = MessageOperation.create(item.type, false);
                if (msgOpe != null) {
                    // Passing owner as the listener routes the result to
                    // MessageAggregateState.onDeleteResult, which removes the row.
                    msgOpe.delete(item, owner);
                    StatisticsHelper.addEvent(AppRuntime.getAppContext(), "015627");
                }
            }
        }
        // Returns false in every case.
        return false;
    }

}
