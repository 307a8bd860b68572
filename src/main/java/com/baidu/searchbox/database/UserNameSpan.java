/*
 * Runs one delete for each host inside the single transaction that DbTransaction.run opens.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Deletes every ad-block record of the given hosts.
 */
class UserNameSpan extends DbTransaction {

    final AdBlockControl control;
    final List<String> hosts;

    UserNameSpan(AdBlockControl control, List<String> hosts) {
        this.control = control;
        this.hosts = hosts;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // A host that is listed twice only deletes nothing the second time. An empty list commits
        // without changes.
        for (String host : hosts) {
            db.delete(AdBlockControl.AdBlockColumn.TABLE_NAME,
                    AdBlockControl.AdBlockColumn.host.name() + " = ?", new String[]{host});
        }
        // Hosts without rows are no failure, so the run commits unless a delete throws.
        return true;
    }
}
