package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one new xsearch_site row; commits only when the insert succeeds.
 */
class InsertXSearchSiteTask extends DbTransaction {
    final XSearchSiteControl control;
    final ContentValues values;

    InsertXSearchSiteTask(XSearchSiteControl control, ContentValues values) {
        this.control = control;
        this.values = values;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        return db.insert("xsearch_site", null, values) != -1;
    }
}
