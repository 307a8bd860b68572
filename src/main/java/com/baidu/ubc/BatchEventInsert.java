/*
 * Writes a list of events into the event table inside one DbTransaction, one row per event, and
 * reports false at the first insert that fails. The A/B test mark goes to reserve1 and the
 * category to reserve2.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Inserts bare events (no flow) in one transaction.
 */
class BatchEventInsert extends BehaviorDbAdapter.DbTransaction {
    private final List<UbcEvent> events;

    BatchEventInsert(BehaviorDbAdapter adapter, List<UbcEvent> events) {
        // DbTransaction is an inner class of BehaviorDbAdapter, so the adapter must be given as
        // the enclosing instance here.
        adapter.super();
        this.events = events;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        for (UbcEvent event : events) {
            ContentValues values = new ContentValues();
            values.put("flowhandle", event.getFlowHandle());
            values.put("eventid", event.getId());
            values.put("begintime", event.getTime());
            values.put("content", event.getContent());
            values.put("reserve1", event.getAbtest());
            values.put("reserve2", event.getCategory());
            // insert returns -1 on error; the loop stops there, so the events after it are not
            // tried.
            if (db.insert("event", null, values) == -1) {
                return false;
            }
        }
        return true;
    }
}
