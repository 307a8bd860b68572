/*
 * Writes the stored column values onto the pushTask rows that the where clause and its arguments
 * select, as a single DbTransaction step.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class UpdatePushTaskTask extends DbTransaction {
    final String name;
    final TaskControl taskControl;
    final ContentValues values;
    final String whereClause;
    final String[] whereArgs;

    UpdatePushTaskTask(TaskControl control, String name, ContentValues values, String whereClause, String[] whereArgs) {
        this.taskControl = control;
        this.name = name;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // Only the columns present in values change. Returns true whether zero or many rows
        // matched, and a null where clause updates every row.
        db.update("pushTask", this.values, this.whereClause, this.whereArgs);
        return true;
    }
}
