/*
 * Deletes the personal_friend_list rows matching a caller-given where clause inside a
 * DbTransaction and returns true once the delete completes.
 */
package com.baidu.searchbox.account.friend.data;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;

class FriendListDeleteTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final String whereClause;

        FriendListDeleteTransaction(MyFriendListDBControl control, String whereClause) {
            this.control = control;
            this.whereClause = whereClause;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            // No selection arguments are passed, so whereClause must carry its values inline; a
            // null clause deletes every row. The deleted count is only logged.
            int ret = db.delete("personal_friend_list", whereClause, null);
            if (AccountDBControl.DEBUG) {
                Log.d(MyFriendListDBControl.TAG, "total delete size : " + ret);
            }
            return true;
        }
    }
