/*
 * Runnable that starts the pull-to-refresh animation on the list it was given, so the start can be
 * posted to run later.
 */
package com.baidu.searchbox.account.friend;

class PullRefreshStarter implements Runnable {
    final MyFriendFansListBaseView owner;
    final IndexPullToRefreshListView listView;

    PullRefreshStarter(MyFriendFansListBaseView owner, IndexPullToRefreshListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.startPullRefresh();
    }
}
