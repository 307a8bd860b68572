/*
 * Removes the file-table row whose filename matches, as one DbTransaction.
 */
package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the record of one upload file.
 */
class FileDeleteTask extends BehaviorDbAdapter.DbTransaction {
    private final String fileName;

    FileDeleteTask(BehaviorDbAdapter adapter, String fileName) {
        adapter.super();
        this.fileName = fileName;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // String.valueOf turns a null name into the text "null", so the bound argument is never
        // null. No match deletes nothing and still returns true.
        db.delete("file", "filename = ?", new String[] {String.valueOf(fileName)});
        return true;
    }
}
