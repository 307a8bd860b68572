/*
 * Unit of work that GrowthDbControl.runTransaction calls inside an open database transaction;
 * returning false rolls the work back.
 */
package com.baidu.searchbox.growth.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.common.runtime.AppContextHolder;

public abstract class SqliteTransaction {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private boolean finished = false;
    protected abstract boolean performTransaction(SQLiteDatabase db);

}
