/*
 * Transaction step that upserts each account sync item through
 * AccountAnonySyncControl.upsertRecord, using the database handle it is given. A null list writes
 * nothing, and every element is cast to SyncItem, so the list may hold only SyncItems. It returns
 * true in every case.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.app.account.sync.SyncItem;

import java.util.Iterator;
import java.util.List;

class AccountSyncTransaction extends DbTransaction {

    final AccountAnonySyncControl accountControl;
    final List accounts;

    AccountSyncTransaction(AccountAnonySyncControl accountControl, List accounts) {
        this.accountControl = accountControl;
        this.accounts = accounts;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase database) {
        if (accounts != null) {
            Iterator i = accounts.iterator();
            while (i.hasNext()) {
                SyncItem item = (SyncItem) i.next();
                accountControl.upsertRecord(database, item);
            }
        }
        return true;
    }
}
