/*
 * Writes the stored values onto the xsearch_site rows for one app id, using the where clause that
 * the control builds from that id.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class UpdateXSearchSiteTask extends DbTransaction {
    final String appid;
    final XSearchSiteControl control;
    final ContentValues values;

    UpdateXSearchSiteTask(XSearchSiteControl control, ContentValues values, String appid) {
        this.control = control;
        this.values = values;
        this.appid = appid;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // The app id reaches SQL only inside the clause buildAppIdWhere returns, with no bound
        // arguments. Returns true even when no row matched.
        db.update("xsearch_site", this.values, this.control.buildAppIdWhere(this.appid), null);
        return true;
    }
}
