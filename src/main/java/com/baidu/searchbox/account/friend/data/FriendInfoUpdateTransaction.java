/*
 * Rewrites the personal_friend_list row whose uk equals the friend's mUk with every value from the
 * control's toContentValues, inside a DbTransaction, and returns true only when at least one row
 * changed.
 */
package com.baidu.searchbox.account.friend.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;

class FriendInfoUpdateTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final FriendInfo friend;
        final BaiduMsgControl.MsgResultCallback callback;

        FriendInfoUpdateTransaction(MyFriendListDBControl control, FriendInfo friend, BaiduMsgControl.MsgResultCallback callback) {
            this.control = control;
            this.friend = friend;
            this.callback = callback;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            int ret = 0;
            boolean result = true;
            try {
                // ret receives the count of rows changed; rows are matched by uk alone.
                ret = db.update("personal_friend_list",
                        control.toContentValues(friend),
                        MyFriendListDBControl.MyFriendListInfoColoum.uk.name() + " = ? "
                        , new String[]{friend.mUk});

                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "updateFriendInfoToDB:"
                            + friend.mDisplayName + "ret:" + ret);
                }
                // Example: no row has this uk, so update returns 0 and the result is false, yet no
                // exception occurred and the callback is not called.
                result = (ret > 0);
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "updateFriendInfoToDB exception:" + e);
                }
                // Only a thrown SQLException reaches the callback, with false; success is not
                // reported to it.
                if (callback != null) {
                    callback.onResult(false);
                }
                result = false;
            }
            return result;
        }
    }
