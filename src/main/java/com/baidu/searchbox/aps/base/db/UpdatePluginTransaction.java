/*
 * Rewrites all columns of the row for one plugin, matched by package name and type, with values
 * from PluginDatabase.buildValues, then updates the package's PluginCache with the same plugin.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

class UpdatePluginTransaction extends DbTransaction {
    final PluginDatabase control;
    final Plugin plugin;

    UpdatePluginTransaction(PluginDatabase control, Plugin plugin) {
        this.control = control;
        this.plugin = plugin;
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase database) {
        boolean success = true;
        ContentValues values = control.buildValues(plugin);
        String sql = PluginDatabase.PluginColumn.package_name.name() + " =? AND "
                + PluginDatabase.PluginColumn.type.name() + " =? ";
        // The type is passed as a string because selection arguments are bound as text; for
        // example, type 1 becomes "1".
        String[] selectionArgs = new String[]{plugin.getPackageName(),
                String.valueOf(plugin.type)};
        try {
            int affectRow = database.update("plugin", values, sql, selectionArgs);
            // Only a nonzero count of updated rows refreshes the cache; zero rows or an exception
            // returns false.
            if (affectRow > 0) {
                PluginCache.getInstance(plugin.getPackageName()).update(plugin);
            } else
                success = false;
        } catch (Exception e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
            success = false;
        }
        return success;
    }
}
