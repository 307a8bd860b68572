/*
 * Changes the type column of a package's plugin rows, either only the rows whose type equals
 * oldType or, when oldType is negative, every row of the package. It then moves the cached entry
 * from oldType to newType in PluginCache.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

class UpdatePluginTypeTransaction extends DbTransaction {
    final PluginDatabase control;
    final String packageName;
    final int newType;
    final int oldType;

    /**
     * Arguments come in the order newType, oldType, packageName, which differs from the
     * two-argument form that takes packageName first.
     */
    UpdatePluginTypeTransaction(PluginDatabase control, int newType, int oldType, String packageName) {
        this.control = control;
        this.newType = newType;
        this.oldType = oldType;
        this.packageName = packageName;
    }

    /** Gives every record of the package the new type, whatever type it had. */
    UpdatePluginTypeTransaction(PluginDatabase control, String packageName, int newType) {
        this(control, newType, -1, packageName);
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase database) {
        boolean success = true;
        ContentValues values = new ContentValues();
        values.put(PluginDatabase.PluginColumn.type.name(), newType);
        String whereSql = PluginDatabase.PluginColumn.type.name()
                + "=? AND " + PluginDatabase.PluginColumn.package_name.name() + "=?";
        String[] selectionArgs = new String[]{String.valueOf(oldType), packageName};
        // A negative oldType drops the type test: with newType 2 and oldType -1, the filter
        // becomes package_name=? with only the package name as its argument.
        if (oldType < 0) {
            whereSql = PluginDatabase.PluginColumn.package_name.name() + "=?";
            selectionArgs = new String[]{packageName};
        }
        try {
            int affectRow = database.update("plugin", values, whereSql, selectionArgs);
            // The cache receives oldType unchanged, so -1 reaches PluginCache.update in the
            // match-any case; zero rows or an exception returns false.
            if (affectRow > 0) {
                PluginCache.getInstance(packageName).update(oldType, newType);//update plugin cache in memory.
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
