/*
 * Inserts one event row with its id, time and sign, always with upload set to 0 so the row counts
 * as pending. SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
 * success.
 */
package com.baidu.searchbox.growth.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertEventTransaction extends SqliteTransaction {
    final EventStore eventStore;
    final String eventId;
    final long time;
    final String sign;

    InsertEventTransaction(EventStore eventStore, String id, long t, String sign) {
        this.eventStore = eventStore;
        this.eventId = id;
        this.time = t;
        this.sign = sign;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("time", time);
        values.put("upload", 0);
        values.put("sign", sign);

        return db.insert("event", null, values) > 0;
    }
}
