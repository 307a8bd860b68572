/*
 * Stores one prepared event row inside a DbTransaction. An event of a flow is first checked
 * against its flow through the adapter, using the database this transaction was given.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one event. An event of a flow (handle >= 0) is kept only while its flow is running.
 */
class EventInsertTask extends BehaviorDbAdapter.DbTransaction {
    private final BehaviorDbAdapter adapter;
    private final String flowState;
    private final String eventId;
    private final int flowHandle;
    private final ContentValues values;

    EventInsertTask(BehaviorDbAdapter adapter, String flowState, String eventId, int flowHandle,
            ContentValues values) {
        adapter.super();
        this.adapter = adapter;
        this.flowState = flowState;
        this.eventId = eventId;
        this.flowHandle = flowHandle;
        this.values = values;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        // Bare events (handle -1) skip the check. For a flow event, when isFlowStateSet says no,
        // nothing is written and false is returned.
        if (flowHandle >= 0 && !adapter.isFlowStateSet("1", flowState, flowHandle, db)) {
            return false;
        }
        // insert returns -1 on error, which becomes false.
        return db.insert("event", null, values) != -1;
    }
}
