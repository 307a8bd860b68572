/*
 * Handles the result of saving a full friend-list update to the database: on success it prunes
 * older rows and reports the refreshed friend list, and in either case it clears the loader's
 * follow list.
 */
package com.baidu.searchbox.account.friendselect;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.friend.data.FriendListData;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.AppRuntime;

import java.util.List;

class DbSaveCallback implements BaiduMsgControl.MsgResultCallback {
        final FriendSyncCallback owner;
        final FriendListData friend;

        DbSaveCallback(FriendSyncCallback owner, FriendListData friend) {
         this.owner = owner;
         this.friend = friend;
         }

         @Override
         public void onResult(boolean isSuccess) {
            // After a successful save, rows older than this update's timestamp are deleted; then
            // mutual or followed friends are read again and delivered with code 0.
            if (isSuccess) {
                if (FriendListLoader.DEBUG) {
                    Log.d("social_share", "all update save db successful");
                }
                MyFriendListDBControl dbControl = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
                if (null != dbControl) {
                    dbControl.deleteOlderThan(true, friend.getTimestamp());
                }
                MyFriendListDBControl dbControl_ = MyFriendListDBControl.getInstance(AppRuntime.getAppContext());
                List<FriendItem> allFriend = SelectionManager.fromFriends(
                        dbControl_.getMutualOrFollowedFriends(true));

                owner.loader.callback.onFriendsLoaded(allFriend, 0, "");
            } else {
                if (FriendListLoader.DEBUG) {
                    Log.d("social_share", "all update save db fail!");
                }
            }
            // Runs on both success and failure, so the follow list is emptied after every save
            // attempt.
            owner.loader.followList.clear();
        }
    }
