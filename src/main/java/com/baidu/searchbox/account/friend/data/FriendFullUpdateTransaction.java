/*
 * Overwrites the relation, sign, display name, remark, time and uk columns of the
 * personal_friend_list row whose uk matches, inside a DbTransaction, and recomputes that row's
 * pinyin from the new remark and display name through the control. Column keys are the constant
 * names of MyFriendListDBControl's column enum. The friend object is read only by the debug log,
 * to show the old relation beside the new one. A thrown SQLException returns false; otherwise the
 * result is true whether or not a row matched.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.sociality.Relation;

class FriendFullUpdateTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final Relation relation;
        final String sign;
        final String displayName;
        final String remark;
        final String time;
        final String uk;
        final FriendInfo friend;

        FriendFullUpdateTransaction(MyFriendListDBControl control, Relation relation, String sign, String displayName,
                String remark, String time, String uk, FriendInfo friend) {
            this.control = control;
            this.relation = relation;
            this.sign = sign;
            this.displayName = displayName;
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
                String dbRelation = MyFriendListDBControl.MyFriendListInfoColoum.relation.name();
                String dbTime = MyFriendListDBControl.MyFriendListInfoColoum.time.name();
                String dbUk = MyFriendListDBControl.MyFriendListInfoColoum.uk.name();
                String dbSign = MyFriendListDBControl.MyFriendListInfoColoum.sign.name();
                String dbRemark = MyFriendListDBControl.MyFriendListInfoColoum.remark.name();
                String dbDisplayName = MyFriendListDBControl.MyFriendListInfoColoum.displayName.name();
                String dbPinyin = MyFriendListDBControl.MyFriendListInfoColoum.pinyin.name();
                // relation must be non-null; its getRelation string is what gets stored.
                values.put(dbRelation, relation.getRelation());
                values.put(dbSign, sign);
                values.put(dbDisplayName, displayName);
                values.put(dbRemark, remark);
                values.put(dbTime, time);
                // uk is written back with the value it is matched on, so the row's key does not
                // change.
                values.put(dbUk, uk);
                // Keeps the pinyin column in step with the new remark and display name.
                values.put(dbPinyin, control.getPinyin(remark, displayName));
                // uk is bound as a selection argument rather than spliced into the SQL text; the
                // returned row count is not read.
                db.update("personal_friend_list", values,
                        MyFriendListDBControl.MyFriendListInfoColoum.uk.name() + " = ? ", new String[]{uk});
                if (AccountDBControl.DEBUG) {
                    Log.d(MyFriendListDBControl.TAG,
                            friend.mRelation.toString() + "->" + relation.getRelation().toLowerCase());
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "updateFriendInfoToDB exception:" + e);
                }
                result = false;
            }
            return result;
        }
    }
