package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one new xsearch_site row; commits only when the insert succeeds. If a save queued
 * earlier has stored the same app_id meanwhile, that row is updated instead.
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
        final String appId = values.getAsString(XSearchSiteControl.XSearchSite.app_id.name());
        if (control.isSiteExists(appId)) {
            return new UpdateXSearchSiteTask(control, values, appId).performTransaction(db);
        }
        return db.insert("xsearch_site", null, values) != -1;
    }
}
