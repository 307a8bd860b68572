/*
 * Deletes the plugin table row that matches one package name and type, then drops that type from
 * the package's in-memory PluginCache so that cache and table agree.
 */
package com.baidu.searchbox.aps.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

class DeletePluginTransaction extends DbTransaction {
    final PluginDatabase control;
    final String packageName;
    final int type;

    DeletePluginTransaction(PluginDatabase control, String packageName, int type) {
        this.control = control;
        this.packageName = packageName;
        this.type = type;
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase database) {
        boolean success = true;
        String sql = PluginDatabase.PluginColumn.package_name.name() + " =? AND "
                + PluginDatabase.PluginColumn.type.name() + " =? ";
        String[] selectionArgs = new String[]{packageName, String.valueOf(type)};
        try {
            int affectRow = database.delete("plugin", sql, selectionArgs);
            // Zero rows deleted counts as failure and leaves the cache alone; an exception also
            // yields false, with its stack trace printed only in debug builds.
            if (affectRow > 0) {
                PluginCache.getInstance(packageName).delete(type);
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
