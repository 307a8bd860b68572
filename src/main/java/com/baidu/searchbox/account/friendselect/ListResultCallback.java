/*
 * Turns a load result into list UI: code 0 shows the friends, 20001 shows the NoPromiseForLinkMan
 * empty view, and any other code shows the network-error view.
 */
package com.baidu.searchbox.account.friendselect;

import java.util.List;

class ListResultCallback implements SelectionCallback {

    final DataListView listView;

    ListResultCallback(DataListView listView) {
        this.listView = listView;
    }

    @Override
    public void onFriendsLoaded(List<FriendItem> friends, int code, String msg) {
        if (code == 0) {
            listView.showFriends(friends);
        } else if (code == 20001) {
            listView.showEmptyView(DataListView.EmptyType.NoPromiseForLinkMan);
        } else {
            listView.showEmptyView(DataListView.EmptyType.NetError);
        }
    }
}
