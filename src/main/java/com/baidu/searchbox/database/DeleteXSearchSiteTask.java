/*
 * Deletes xsearch_site rows chosen by a ready-made where clause, logging that clause first in
 * debug builds.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.common.logging.Log;

class DeleteXSearchSiteTask extends DbTransaction {
    final XSearchSiteControl control;
    final String whereClause;

    DeleteXSearchSiteTask(XSearchSiteControl control, String whereClause) {
        this.control = control;
        this.whereClause = whereClause;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        if (XSearchSiteControl.DEBUG) {
            Log.d("XSearchSiteControl", "Deleting xsearch site: " + this.whereClause);
        }
        // No arguments are bound, so the clause must already hold its values inline. Returns true
        // even when no row matched.
        db.delete("xsearch_site", this.whereClause, null);
        return true;
    }
}
