package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.app.account.sync.SyncItem;

import java.util.List;

/**
 * Writes a user's login sync items, updating each row found by type, rid and uid and inserting
 * the others. AccountLoginSyncControl runs it on the calling thread.
 */
class ButtonTouchListener extends DbTransaction {

    final AccountLoginSyncControl control;
    final List<SyncItem> items;
    final String userId;

    ButtonTouchListener(AccountLoginSyncControl control, List<SyncItem> items, String userId) {
        this.control = control;
        this.items = items;
        this.userId = userId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        if (items != null) {
            for (SyncItem item : items) {
                control.updateOrInsertItem(db, item);
            }
        }
        return true;
    }
}
