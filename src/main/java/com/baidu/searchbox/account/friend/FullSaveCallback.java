/*
 * Finishes a full friend list sync after the collected pages are written. On success it deletes
 * rows older than the response timestamp and reloads the view from the database; on failure it
 * only logs.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListData;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.database.BaiduMsgControl;

class FullSaveCallback implements BaiduMsgControl.MsgResultCallback {

    final FriendSyncCallback owner;
    final FriendListData result;

    FullSaveCallback(FriendSyncCallback owner, FriendListData result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "all update save db successful");
            }
            MyFriendListDBControl control = MyFriendListDBControl.getInstance(owner.owner
                    .getContext());
            if (control != null) {
                // Pruning uses the same timestamp the save was made with, so only rows older than
                // this response are removed.
                control.deleteOlderThan(true, result.getTimestamp());
            }
            owner.owner.loadLocalData();
        } else {
            // load data into local fail,should not update refresh
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "all update save db fail!");
            }
        }
        // friendItems is cleared after either outcome, so the next full sync starts with an empty
        // buffer.
        owner.owner.friendItems.clear();
    }
}
