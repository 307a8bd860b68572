/*
 * Deletes the shortcuts rows matched by HistoryControl.loggedInWhere and swallows any
 * SQLException, logging its message only when HistoryControl.DEBUG is set.
 */
package com.baidu.searchbox.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class ClearShortcutsTransaction extends DbTransaction {

    final HistoryControl mHistoryControl;

    ClearShortcutsTransaction(HistoryControl historyControl) {
        mHistoryControl = historyControl;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            db.delete("shortcuts", HistoryControl.loggedInWhere, null);
        } catch (SQLException e) {
            if (HistoryControl.DEBUG) {
                Log.e("HistoryControl", e.getMessage());
            }
        }
        // Returns true whether or not the delete threw.
        return true;
    }

}
