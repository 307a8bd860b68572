/*
 * Runnable that ends the pull-down animation on the given list and then records the last update
 * time on the owning view.
 */
package com.baidu.searchbox.account.friend;

class RefreshCompleteRunnable implements Runnable {

    final MyFriendFansListBaseView owner;
    final IndexPullToRefreshListView listView;

    RefreshCompleteRunnable(MyFriendFansListBaseView owner, IndexPullToRefreshListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onPullDownRefreshComplete();
        owner.setLastUpdateTime();
    }
}
