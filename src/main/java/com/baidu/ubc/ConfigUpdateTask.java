/*
 * Writes the config items parsed from a server reply into the config table inside one
 * DbTransaction, one row per item, and gives up with false at the first write that fails.
 */
package com.baidu.ubc;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Writes config rows, replacing the rows of the same event id.
 */
class ConfigUpdateTask extends BehaviorDbAdapter.DbTransaction {
    private final List<ConfigItem> items;

    ConfigUpdateTask(BehaviorDbAdapter adapter, List<ConfigItem> items) {
        // Binds this inner DbTransaction to its enclosing adapter.
        adapter.super();
        this.items = items;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        for (ConfigItem item : items) {
            ContentValues values = new ContentValues();
            values.put("eventid", item.eventId);
            values.put("type", item.type);
            values.put("recordrule", item.recordRule);
            values.put("uploadrule", item.uploadRule);
            // cycle and sample are ints, so an item that never had them set stores 0; unset
            // strings such as the rules are stored as null.
            values.put("cycle", item.cycle);
            values.put("switch", item.switchStatus);
            values.put("sample", item.sample);
            values.put("reserve1", item.reserve1);
            values.put("reserve2", item.reserve2);
            // replace returns -1 on error; the loop ends there and the later items are not
            // written.
            if (db.replace("config", null, values) == -1) {
                return false;
            }
        }
        return true;
    }
}
