package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Marks every stored site as never updated, so that the next site refresh fetches all of them
 * again.
 */
class ReloadXSearchSitesTransaction extends DbTransaction {
    final XSearchSiteControl control;

    ReloadXSearchSitesTransaction(XSearchSiteControl control) {
        this.control = control;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        control.resetUpdateTime(db);
        return true;
    }
}
