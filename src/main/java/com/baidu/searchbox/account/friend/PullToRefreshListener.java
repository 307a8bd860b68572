/*
 * Turns pull gestures on the list into loading. Pulling down requests the list again, and pulling
 * up loads more data.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;
import com.baidu.searchbox.ui.stickylistheader.StickyListHeadersListView;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<StickyListHeadersListView> {

    final MyFriendFansListBaseView owner;

    PullToRefreshListener(MyFriendFansListBaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
        if (MyFriendFansListBaseView.DEBUG) {
            Log.d("Socila", "pull down ");
        }
        // Passes false, the same as PullRefreshTask.
        owner.requestFriendList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
        if (MyFriendFansListBaseView.DEBUG) {
            Log.d("Socila", "pull up");
        }
        // The pull-up indicator is closed in FriendSyncCallback or HttpFailureUiUpdater when the
        // reply or error arrives.
        owner.loadMoreData();
    }
}
