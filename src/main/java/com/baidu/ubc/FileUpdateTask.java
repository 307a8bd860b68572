package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Records the state of an upload file, named by its md5: state "1" with the description.
 */
class FileUpdateTask extends BehaviorDbAdapter.DbTransaction {
    private final String md5;
    private final String description;

    FileUpdateTask(BehaviorDbAdapter adapter, String md5, String description) {
        adapter.super();
        this.md5 = md5;
        this.description = description;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("filename", md5);
        values.put("state", "1");
        values.put("reserve1", description);
        return db.replace("file", null, values) != -1;
    }
}
