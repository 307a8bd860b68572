/*
 * Removes pushTask rows chosen by the stored where clause and arguments, so the control can queue
 * or run the removal as a DbTransaction.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

class DeletePushTaskTask extends DbTransaction {
    final String name;
    final TaskControl taskControl;
    final String whereClause;
    final String[] whereArgs;

    DeletePushTaskTask(TaskControl control, String name, String whereClause, String[] whereArgs) {
        this.taskControl = control;
        this.name = name;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    /**
     * Reports success whether or not any row matched. With a null where clause, SQLite clears the
     * whole table.
     */
    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete("pushTask", this.whereClause, this.whereArgs);
        return true;
    }
}
