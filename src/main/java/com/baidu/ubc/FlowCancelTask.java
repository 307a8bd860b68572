/*
 * Removes a cancelled flow in one DbTransaction: first the flow rows chosen by a ready-made where
 * clause, then every event stored under the flow's handle.
 */
package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes a cancelled flow and the events stored under its handle.
 */
class FlowCancelTask extends BehaviorDbAdapter.DbTransaction {
    private final String where;
    private final int flowHandle;

    FlowCancelTask(BehaviorDbAdapter adapter, String where, int flowHandle) {
        adapter.super();
        this.where = where;
        this.flowHandle = flowHandle;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete("flow", where, null);
        // The handle is bound as text. This delete runs however many flow rows the first one
        // removed.
        db.delete("event", "flowhandle = ?", new String[] {String.valueOf(flowHandle)});
        return true;
    }
}
