/*
 * Inserts one Plugin as a new row of the plugin table, using the column values from
 * PluginDatabase.buildValues, and on success writes the same plugin into its package's
 * PluginCache.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

class InsertPluginTransaction extends DbTransaction {
    final PluginDatabase control;
    final Plugin plugin;

    InsertPluginTransaction(PluginDatabase control, Plugin plugin) {
        this.control = control;
        this.plugin = plugin;
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase database) {
        boolean success = false;
        ContentValues values = control.buildValues(plugin);
        try {
            long result = database.insert("plugin", null, values);
            if (BaseConfiger.isDebug()) {
                Log.d("PluginControl", "addPlugin: insert id is " + result);
            }

            // SQLiteDatabase.insert returns -1 on error, so only a real row id updates the cache
            // and yields true; an exception leaves the result false.
            if (result != -1) {
                PluginCache.getInstance(plugin.getPackageName()).update(plugin);
                success = true;
            }
        } catch (Exception e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
