package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes one ad-block record of a host: the url that the host's record dropped as its oldest.
 */
class DeleteExpiredTask extends DbTransaction {

    final AdBlockControl control;
    final String host;
    final String url;

    DeleteExpiredTask(AdBlockControl control, String host, String url) {
        this.control = control;
        this.host = host;
        this.url = url;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete(AdBlockControl.AdBlockColumn.TABLE_NAME,
                AdBlockControl.AdBlockColumn.host.name() + " = ? AND "
                        + AdBlockControl.AdBlockColumn.url.name() + " = ?", new String[]{host, url});
        return true;
    }
}
