/*
 * Deletes every flow row of one flow id and the events under those rows' handles, in one
 * DbTransaction.
 */
package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of one flow id and their events.
 */
class FlowDeleteTask extends BehaviorDbAdapter.DbTransaction {
    private final String flowId;

    FlowDeleteTask(BehaviorDbAdapter adapter, String flowId) {
        adapter.super();
        this.flowId = flowId;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        String[] args = {String.valueOf(flowId)};
        // Events go first because their handles are found through a subquery on the flow table.
        // Deleting the flow rows first would leave those events behind.
        db.delete("event", "flowhandle IN (SELECT flowhandle FROM flow WHERE flowid = ?)", args);
        db.delete("flow", "flowid = ?", args);
        return true;
    }
}
