/*
 * Database transaction that inserts one row into the plugin_help table, with columns built from
 * the plugin by PluginControl.buildContentValues.
 */
package com.baidu.searchbox.plugins;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

class PluginHelpInsertTransaction extends DbTransaction {

    final PluginControl pluginControl;

    final PluginInfo plugin;

    PluginHelpInsertTransaction(PluginControl pluginControl, PluginInfo plugin) {
        this.pluginControl = pluginControl;
        this.plugin = plugin;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        boolean result = false;
        ContentValues values = pluginControl.buildContentValues(plugin);
        try {
            long start = db.insert("plugin_help", null, values);
            // insert returns -1 on failure, so any real row id counts as success. A thrown
            // exception is swallowed and also gives false.
            if (start != -1) {
                result = true;
            }
        } catch (Exception e) {
            if (PluginControl.DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
