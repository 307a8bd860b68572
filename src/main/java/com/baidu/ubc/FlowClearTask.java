package com.baidu.ubc;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes every flow and every event of a flow.
 */
class FlowClearTask extends BehaviorDbAdapter.DbTransaction {
    FlowClearTask(BehaviorDbAdapter adapter) {
        adapter.super();
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        db.delete("flow", null, null);
        db.delete("event", "flowhandle >= 0", null);
        return true;
    }
}
