/*
 * Sets the relation, time and uk columns of the personal_friend_list row whose uk matches, inside
 * a DbTransaction. The friend object only feeds the debug log, which prints its old relation next
 * to the new one. The result is false only on a thrown SQLException; an update matching no row
 * still returns true, since the count returned by update is not read.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.sociality.Relation;

class FriendRelationUpdateTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final Relation relation;
        final String time;
        final String uk;
        final FriendInfo friend;

        FriendRelationUpdateTransaction(MyFriendListDBControl control, Relation relation, String time, String uk, FriendInfo friend) {
            this.control = control;
            this.relation = relation;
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
                // relation must be non-null; its getRelation string is stored.
                values.put(dbRelation, relation.getRelation());
                values.put(dbTime, time);
                // uk is written back with the value it is matched on, so the key stays the same.
                values.put(dbUk, uk);
                db.update("personal_friend_list", values,
                        MyFriendListDBControl.MyFriendListInfoColoum.uk.name() + " = ? ", new String[]{uk});
                if (AccountDBControl.DEBUG) {
                    // With the debug flag on, friend and its mRelation must be non-null.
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
