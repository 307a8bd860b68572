/*
 * Changes the remark of the personal_friend_list row whose uk matches, also writing time and uk
 * and recomputing pinyin, inside a DbTransaction. The friend object supplies only the display name
 * that pinyin is derived from together with the new remark. False comes back only on a thrown
 * SQLException; an update that matches no row still returns true.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;

class FriendRemarkUpdateTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final String remark;
        final String time;
        final String uk;
        /**
         * Must be non-null; its mDisplayName is read to compute pinyin.
         */
        final FriendInfo friend;

        FriendRemarkUpdateTransaction(MyFriendListDBControl control, String remark, String time, String uk, FriendInfo friend) {
            this.control = control;
            this.remark = remark;
            this.time = time;
            this.uk = uk;
            this.friend = friend;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            boolean result = true;
            try {
                ContentValues values = new ContentValues();
                String dbRemark = MyFriendListDBControl.MyFriendListInfoColoum.remark.name();
                String dbTime = MyFriendListDBControl.MyFriendListInfoColoum.time.name();
                String dbUk = MyFriendListDBControl.MyFriendListInfoColoum.uk.name();
                String dbPinyin = MyFriendListDBControl.MyFriendListInfoColoum.pinyin.name();
                values.put(dbRemark, remark);
                values.put(dbTime, time);
                values.put(dbUk, uk);
                // pinyin is rebuilt from the new remark and the friend's current display name, so
                // it follows the renamed entry.
                values.put(dbPinyin, control.getPinyin(remark, friend.mDisplayName));
                // uk is bound as a selection argument, not spliced into the SQL text.
                db.update("personal_friend_list", values,
                        MyFriendListDBControl.MyFriendListInfoColoum.uk.name() + " = ? ", new String[]{uk});
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG, "uk " + uk + "change name" + remark);
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "updateRemarkByUK exception:" + e);
                }
                result = false;
            }
            return result;
        }
    }
