/*
 * Inserts one friend as a new personal_friend_list row inside a DbTransaction, with the column
 * values built by the control's toContentValues, and returns whether the insert produced a row.
 */
package com.baidu.searchbox.account.friend.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;

class FriendInfoInsertTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final FriendInfo friend;
        final BaiduMsgControl.MsgResultCallback callback;

        FriendInfoInsertTransaction(MyFriendListDBControl control, FriendInfo friend, BaiduMsgControl.MsgResultCallback callback) {
            this.control = control;
            this.friend = friend;
            this.callback = callback;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            long ret = 0;
            boolean result = false;
            try {
                ret = db.insert(
                        "personal_friend_list", null,
                        control.toContentValues(friend));
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "insertFriendInfoToDB :" + friend.mDisplayName);
                }
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so
                // only another value counts as success.
                if (ret != -1) {
                    result = true;
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "insertFriendInfoToDB exception:" + e);
                }
                // The callback hears only of a thrown SQLException, with false; a -1 return just
                // makes the method return false, and success is never reported to it.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
            return result;
        }
    }
