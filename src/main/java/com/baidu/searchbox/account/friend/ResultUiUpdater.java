/*
 * Applies a fans list response on the UI thread. It shows the fans, sets the fans tab count and
 * enables pull-up loading only while more pages remain.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListData;

class ResultUiUpdater implements Runnable {

    final FriendSyncCallback owner;
    final FriendListData result;
    final boolean pullDown;

    ResultUiUpdater(FriendSyncCallback owner, FriendListData result, boolean pullDown) {
        this.owner = owner;
        this.result = result;
        this.pullDown = pullDown;
    }

    @Override
    public void run() {
        if (result == null) {
            // A null response is shown as an empty update, and no count changes.
            owner.owner.updateFriendList(null, pullDown);
        } else {
            owner.owner.updateFriendList(result.fansList, pullDown);

            // -1 for friends makes CountUpdateListener update only the fans tab.
            owner.owner.updateListener.updateCounts(-1, result.fansNum);
            if (!result.hasMore) {
                if (MyFriendFansListBaseView.DEBUG) {
                    Log.d("Socila", "do not have data anymore");
                }
            }

            owner.owner.pullToRefreshListView.setPullLoadEnabled(result.hasMore);
        }
    }
}
