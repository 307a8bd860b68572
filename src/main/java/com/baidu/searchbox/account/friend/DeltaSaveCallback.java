/*
 * Handles the result of writing a delta sync to the friend database. On success the list view
 * reloads from the local database; on failure the result is only logged.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl;

class DeltaSaveCallback implements BaiduMsgControl.MsgResultCallback {
    final FriendSyncCallback owner;

    DeltaSaveCallback(FriendSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "delta db update successful! load & refresh");
            }
            // The view is reached through the FriendSyncCallback that created this callback.
            owner.owner.loadLocalData();
        } else {
            if (MyFriendFansListBaseView.DEBUG) {
                Log.d("Socila", "delta db update fail....");
            }
        }
    }
}
