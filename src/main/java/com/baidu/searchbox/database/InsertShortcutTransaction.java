/*
 * Records a shortcut use: writes the shortcut into shortcuts, replacing any conflicting row, and
 * appends a clicklog row, returning false if either write throws.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class InsertShortcutTransaction extends DbTransaction {

    final ContentValues mShortcutValues;
    final ContentValues mClickLogValues;
    final HistoryControl mHistoryControl;

    InsertShortcutTransaction(
            HistoryControl historyControl,
            ContentValues shortcutValues,
            ContentValues clickValues) {
        mHistoryControl = historyControl;
        mShortcutValues = shortcutValues;
        mClickLogValues = clickValues;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        if (HistoryControl.DEBUG) {
            Log.d("HistoryControl", "Adding shortcut: " + mShortcutValues);
        }
        try {
            // The OrThrow variants raise SQLException rather than returning -1, so failures reach
            // the catch; replace swaps out a row that conflicts on a unique key instead of adding
            // another.
            db.replaceOrThrow("shortcuts", null, mShortcutValues);
            // If this insert throws, the shortcut write above has already been issued on db before
            // false is returned.
            db.insertOrThrow("clicklog", null, mClickLogValues);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
