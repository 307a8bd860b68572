/*
 * Writes the stored values onto the urldata_cache rows for one URL, using the where clause that
 * the control builds from that URL.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class UpdateUrlDataCacheTask extends DbTransaction {
    final UrlDataCacheControl control;
    final ContentValues values;
    final String url;

    UpdateUrlDataCacheTask(UrlDataCacheControl control, ContentValues values, String url) {
        this.control = control;
        this.values = values;
        this.url = url;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // No arguments are bound, so the URL is matched only through the text buildUrlSelection
        // returns. Returns true even when nothing matched.
        db.update("urldata_cache", this.values, this.control.buildUrlSelection(this.url), null);
        return true;
    }
}
