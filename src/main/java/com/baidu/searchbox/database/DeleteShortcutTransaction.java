/*
 * Deletes the shortcuts rows matched by HistoryControl.intentKeyAndLoginWhere with the given args,
 * then raises HistoryControl.pendingUpdate.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class DeleteShortcutTransaction extends DbTransaction {

    final String[] mSelectionArgs;
    final ContentValues mShortcutValues;
    final HistoryControl mHistoryControl;

    DeleteShortcutTransaction(
            HistoryControl historyControl, ContentValues shortcutValues, String[] selectionArgs) {
        mHistoryControl = historyControl;
        mShortcutValues = shortcutValues;
        mSelectionArgs = selectionArgs;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        if (HistoryControl.DEBUG) {
            Log.d("HistoryControl", "Deleting shortcut: " + mShortcutValues);
        }
        // No try/catch here: an SQLException from delete leaves performTransaction and
        // pendingUpdate is not set.
        db.delete("shortcuts",
                HistoryControl.intentKeyAndLoginWhere, mSelectionArgs);
        mHistoryControl.pendingUpdate = true;
        return true;
    }
}
