/*
 * Receives the result of writing a delta into the friend database. On success it rereads the
 * mutual-or-followed friends, wraps them as items and passes them to the loader's callback with
 * code 0. A failure is only logged in debug builds.
 */
package com.baidu.searchbox.account.friendselect;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.database.BaiduMsgControl;

import java.util.List;

class DbUpdateCallback implements BaiduMsgControl.MsgResultCallback {

    final FriendSyncCallback parent;

    DbUpdateCallback(FriendSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            if (FriendListLoader.DEBUG) {
                Log.d("social_share", "delta db update successful! load & refresh");
            }
            List<FriendInfo> friendInfos = MyFriendListDBControl.getInstance(AppRuntime.getAppContext()).getMutualOrFollowedFriends(true);
            List<FriendItem> friendItems = SelectionManager.fromFriends(friendInfos);
            // ListResultCallback treats code 0 as success and shows this list.
            parent.loader.callback.onFriendsLoaded(friendItems, 0, "");
        } else if (FriendListLoader.DEBUG) {
            Log.d("social_share", "delta db update fail....");
        }
    }
}
