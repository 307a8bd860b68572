/*
 * Database transaction that rewrites the plugin_help row whose package_name equals the plugin's
 * package name, using columns from PluginControl.buildContentValues.
 */
package com.baidu.searchbox.plugins;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.database.DbTransaction;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

class PluginHelpUpdateTransaction extends DbTransaction {

    final PluginControl pluginControl;

    final PluginInfo plugin;

    PluginHelpUpdateTransaction(PluginControl pluginControl, PluginInfo plugin) {
        this.pluginControl = pluginControl;
        this.plugin = plugin;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        boolean result = false;
        ContentValues values = pluginControl.buildContentValues(plugin);
        String whereClause = PluginControl.PluginHelpTable.package_name.name() + "=?";
        String[] whereClauseArgs = {plugin.getPackageName()};
        try {
            // True only when at least one row changed. For example, if no row exists for that
            // package, 0 rows change and the result is false, as it is for any swallowed
            // exception.
            if (db.update("plugin_help", values, whereClause, whereClauseArgs) > 0)
                result = true;
        } catch (Exception e) {
            if (PluginControl.DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
