/*
 * Deletes the pushTask rows that the stored where clause and its bound arguments select, as a
 * single DbTransaction step.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

class DeletePushTaskByKeyTask extends DbTransaction {
    final String key;
    final TaskControl taskControl;
    final String whereClause;
    final String[] whereArgs;

    DeletePushTaskByKeyTask(TaskControl control, String key, String whereClause, String[] whereArgs) {
        this.taskControl = control;
        this.key = key;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /**
     * Returns true however many rows were removed, none included. A null where clause deletes
     * every row of the table.
     */
    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete("pushTask", this.whereClause, this.whereArgs);
        return true;
    }
}
