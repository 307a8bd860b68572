/*
 * Inserts a minimal personal_friend_list row holding only relation, time and uk inside a
 * DbTransaction, leaving every other column out of the ContentValues. It returns false when insert
 * yields -1 or throws SQLException, and true otherwise.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.sociality.Relation;

class FriendRelationInsertFallbackTransaction extends DbTransaction {

        final MyFriendListDBControl control;
        final Relation relation;
        final String time;
        final String uk;

        FriendRelationInsertFallbackTransaction(MyFriendListDBControl control, Relation relation, String time, String uk) {
            this.control = control;
            this.relation = relation;
            this.time = time;
            this.uk = uk;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            boolean result = true;
            try {
                ContentValues values = new ContentValues();
                String dbRelation = MyFriendListDBControl.MyFriendListInfoColoum.relation.name();
                String dbTime = MyFriendListDBControl.MyFriendListInfoColoum.time.name();
                String dbUk = MyFriendListDBControl.MyFriendListInfoColoum.uk.name();
                // relation must be non-null; its getRelation string fills the relation column, and
                // the debug log below calls it again.
                values.put(dbRelation, relation.getRelation());
                values.put(dbTime, time);
                // Column keys are the constant names of MyFriendListDBControl's column enum, so a
                // renamed constant changes the column written.
                values.put(dbUk, uk);
                // Failed inserts come back as -1, not as an exception. The return value is
                // checked, so they report false.
                if (db.insert("personal_friend_list", null, values) == -1) {
                    result = false;
                }
                if (AccountDBControl.DEBUG) {
                    // Logs the uk with the relation string, only when the account debug flag is
                    // on.
                    Log.d(MyFriendListDBControl.TAG, "updateRelationByUk: insert" + uk + " " + relation.getRelation().toString());
                }
            } catch (SQLException e) {
                if (AccountDBControl.DEBUG) {
                    Log.e(MyFriendListDBControl.TAG, "updateFriendInfoToDB exception:" + e);
                }
                // Either failure path, -1 or a thrown SQLException, ends with result false; there
                // is no callback here to notify.
                result = false;
            }
            return result;
        }
    }
