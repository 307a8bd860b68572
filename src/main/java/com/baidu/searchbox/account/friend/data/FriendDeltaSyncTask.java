/*
 * Applies a batch of changed friends to the local friend table one by one through the control's
 * updateFriend, stamping each with the given update time first. Only when every update succeeds is
 * that time saved as last_sync_time in AccountPreferences and the callback told true; otherwise
 * the callback gets false.
 */
package com.baidu.searchbox.account.friend.data;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.account.prefs.AccountPreferences;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;

import java.util.List;

class FriendDeltaSyncTask implements Runnable {
        final MyFriendListDBControl control;
        final List friendList;
        final long updateTime;
        final BaiduMsgControl.MsgResultCallback callback;

        FriendDeltaSyncTask(MyFriendListDBControl control, List friendList, long updateTime, BaiduMsgControl.MsgResultCallback callback) {
            this.control = control;
            this.friendList = friendList;
            this.updateTime = updateTime;
            this.callback = callback;
        }

        @Override
        public void run() {
            boolean success = false;
            int count = 0;
            for (int i = 0; i < friendList.size(); i++) {
                FriendInfo info = (FriendInfo) friendList.get(i);
                // Mutates the caller's FriendInfo objects, so the list holds the new time after
                // the task runs.
                info.mTime = String.valueOf(updateTime);
                success = control.updateFriend(info, null);
                if (success) {
                    count++;
                }
            }
            // Example: three entries with two successful updates give count 2, so no time is saved
            // and the callback gets false; an empty list gives 0 == 0 and counts as full success.
            if (count == friendList.size()) {
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "delta update finish: "
                            + count + "updatetime");
                }
                AccountPreferences.getInstance().putString("last_sync_time", String.valueOf(updateTime));
            }
            // Called on every run, so callback must be non-null.
            callback.onResult(count == friendList.size() ? true : false);
        }
    }
