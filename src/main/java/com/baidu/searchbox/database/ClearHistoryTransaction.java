/*
 * Transaction step that deletes every row from the clicklog, shortcuts and sourcetotals tables
 * while keeping the tables themselves, then returns true.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

class ClearHistoryTransaction extends DbTransaction {

    final HistoryControl historyControl;

    ClearHistoryTransaction(HistoryControl control) {
        this.historyControl = control;
    }

    @Override
    public boolean performTransaction(SQLiteDatabase database) {
        database.delete("clicklog", null, null);
        database.delete("shortcuts", null, null);
        database.delete("sourcetotals", null, null);
        return true;
    }
}
