/*
 * Updates a plugin's shared columns, built by PluginDatabase.buildUpdateValues, in the plugin
 * table, then mirrors the change through PluginCache.updateCommonValue.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

class UpdatePluginCommonValueTransaction extends DbTransaction {
    final PluginDatabase control;
    final Plugin plugin;

    UpdatePluginCommonValueTransaction(PluginDatabase control, Plugin plugin) {
        this.control = control;
        this.plugin = plugin;
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase database) {
        boolean success = true;
        ContentValues values = control.buildUpdateValues(plugin);
        // The filter is the package name alone, so every row of that package is updated whatever
        // its type, unlike the full update, which also matches type.
        String sql = PluginDatabase.PluginColumn.package_name.name() + " =? ";
        String[] selectionArgs = new String[]{plugin.getPackageName()};
        try {
            int affectRow = database.update("plugin", values, sql, selectionArgs);
            // No matching row, or an exception, gives false and leaves the cache unchanged.
            if (affectRow > 0) {
                PluginCache.getInstance(plugin.getPackageName()).updateCommonValue(plugin);
            } else {
                success = false;
            }
        } catch (Exception e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
            success = false;
        }
        return success;
    }
}
