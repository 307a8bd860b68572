/*
 * A DBControl that also holds the BaseDBControl that created it; context, executor and helper go
 * straight to DBControl.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Executor;

class OwnedDBControl extends DBControl {
    final BaseDBControl owner;
    OwnedDBControl(BaseDBControl owner, Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
        this.owner = owner;
    }
}
