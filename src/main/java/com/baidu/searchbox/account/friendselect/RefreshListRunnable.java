/*
 * Refreshes the list when run. A non-empty list hides the empty view, replaces the adapter's items
 * and rebuilds the sticky list's sections. A null or empty list shows the empty view for the
 * current tab.
 */
package com.baidu.searchbox.account.friendselect;

import java.util.List;

class RefreshListRunnable implements Runnable {

    final DataListView listView;

    final List friends;

    RefreshListRunnable(DataListView listView, List friends) {
        this.listView = listView;
        this.friends = friends;
    }

    @Override
    public void run() {
        if (friends != null && !friends.isEmpty()) {
            listView.showEmptyView(DataListView.EmptyType.emptyViewGone);
            listView.adapter.setItems(friends, true);
            listView.mListView.getWrappedList().refreshSections();
        } else if (listView.tabIndex == 0) {
            listView.showEmptyView(DataListView.EmptyType.FriendEmptyData);
        } else if (listView.tabIndex == 1) {
            listView.showEmptyView(DataListView.EmptyType.LinkManEmptyData);
        }
    }
}
