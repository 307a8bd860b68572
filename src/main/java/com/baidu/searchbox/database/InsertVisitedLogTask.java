package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertVisitedLogTask extends DbTransaction {
    final VisitedSiteControl control;
    final VisitedSiteControl.VisitedSiteItem entry;
    final ContentValues values;

    InsertVisitedLogTask(VisitedSiteControl control, ContentValues values, VisitedSiteControl.VisitedSiteItem entry) {
        this.control = control;
        this.values = values;
        this.entry = entry;
    }

    @Override // com.baidu.searchbox.database.DbTransaction
    protected boolean performTransaction(SQLiteDatabase db) {
        // insertOrThrow throws on failure, so the history is not written and the exception leaves
        // performTransaction.
        db.insertOrThrow("visitedlog", null, this.values);
        // The log row is written in every mode; the history gets the visit only outside private mode.
        if (!HistoryConfig.isPrivateMode(DBControl.mContext)) {
            this.control.saveWebViewHistory(this.entry);
            return true;
        }
        return true;
    }
}
