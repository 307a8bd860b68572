/*
 * Runnable that opens the writable database from the static PluginDatabase.dbHelper when it runs
 * and passes it to the wrapped task's runInTransaction.
 */
package com.baidu.searchbox.aps.base.db;

import android.database.sqlite.SQLiteDatabase;

class TransactionRunnable implements Runnable {
    final PluginDatabase control;
    final DbTransaction task;

    TransactionRunnable(PluginDatabase control, DbTransaction task) {
        this.control = control;
        this.task = task;
    }

    @Override
    public void run() {
        SQLiteDatabase database = PluginDatabase.dbHelper.getWritableDatabase();
        task.runInTransaction(database);
    }
}
