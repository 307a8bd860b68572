/*
 * Deletes every row of the personal_fans_list table in one DbTransaction step: the null where
 * clause and arguments match all rows, and the method returns true whatever the deleted count.
 */
package com.baidu.searchbox.account.friend.data;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;

class FansListClearTransaction extends DbTransaction {

        final MyFansListDBControl control;

        FansListClearTransaction(MyFansListDBControl control) {
            this.control = control;
        }

        @Override
        protected boolean performTransaction(SQLiteDatabase db) {
            db.delete("personal_fans_list", null, null);
            return true;
        }
    }
