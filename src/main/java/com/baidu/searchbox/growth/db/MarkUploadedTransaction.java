/*
 * Sets upload to 1 on every row with the given event id, whatever its time, so those rows leave
 * queryPendingEvents and are counted by countUploadedEvents. Updating zero rows returns false,
 * which makes runTransaction roll back.
 */
package com.baidu.searchbox.growth.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class MarkUploadedTransaction extends SqliteTransaction {

    final EventStore eventStore;
    final String eventId;

    MarkUploadedTransaction(EventStore eventStore, String id) {
        this.eventStore = eventStore;
        eventId = id;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("upload", 1);

        int count = db.update(
                "event",
                values,
                "event_id = ? ",
                new String[]{ eventId }
        );

        return count > 0;
    }

}
