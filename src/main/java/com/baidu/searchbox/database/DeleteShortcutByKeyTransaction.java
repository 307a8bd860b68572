/*
 * Deletes the shortcuts rows matched by HistoryControl.zhidaIntentKeyWhere with the given
 * selection args, then raises the HistoryControl pendingUpdate flag; mShortcutValues is used only
 * in the debug log.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class DeleteShortcutByKeyTransaction extends DbTransaction {

    final String[] mSelectionArgs;
    final ContentValues mShortcutValues;
    final HistoryControl mHistoryControl;

    DeleteShortcutByKeyTransaction(
            HistoryControl historyControl, String[] selectionArgs, ContentValues shortcutValues) {
        mHistoryControl = historyControl;
        mSelectionArgs = selectionArgs;
        mShortcutValues = shortcutValues;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        try {
            db.delete("shortcuts",
                    HistoryControl.zhidaIntentKeyWhere, mSelectionArgs);
            // Set even when zero rows matched; an SQLException from delete skips it.
            mHistoryControl.pendingUpdate = true;
            if (HistoryControl.DEBUG) {
                Log.d("HistoryControl", "Deleting shorcut: " + mShortcutValues);
            }
        } catch (SQLException e) {
            if (HistoryControl.DEBUG) {
                Log.e("HistoryControl", e.getMessage());
            }
        }

        // Returns true even after an SQLException was caught.
        return true;
    }
}
