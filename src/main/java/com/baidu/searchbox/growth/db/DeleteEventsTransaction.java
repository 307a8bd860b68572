/*
 * Deletes every event row whose time falls outside the half-open window [startTime, endTime), so
 * only rows inside that window remain. Removing zero rows returns false, which makes
 * runTransaction roll the work back.
 */
package com.baidu.searchbox.growth.db;

import android.database.sqlite.SQLiteDatabase;

class DeleteEventsTransaction extends SqliteTransaction {
    final EventStore eventStore;
    final long startTime;
    final long endTime;

    DeleteEventsTransaction(EventStore eventStore, long start, long end) {
        this.eventStore = eventStore;
        startTime = start;
        endTime = end;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        int count = db.delete("event",
                "time < ?  OR time >= ? ",
                new String[]{ String.valueOf(startTime), String.valueOf(endTime)});
        return count > 0;
    }
}
