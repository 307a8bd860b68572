/*
 * Defines a table with four columns, and adds a fifth, column_extra, through ALTER TABLE when the
 * stored schema version is below 24. Creation and upgrade take the same two steps: create the
 * table if it is absent, then add the column if needed.
 */
package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

public final class ExampleDBControl extends BaseDBControl<Object> {
    protected ExampleDBControl() {
        super(null, null);
    }

    @Override
    protected String[] getColumnDefinitions() {
        return new String[]{ExampleTableInfo._id.name() + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT", ExampleTableInfo.column_text.name() + " TEXT NOT NULL", ExampleTableInfo.column_bytes.name() + " BLOB NOT NULL", ExampleTableInfo.column_long.name() + " LONG"};
    }

    @Override
    public void onCreate(SQLiteDatabase db, int version) {
        createTableIfNotExist(db);
        // The database's own stored version is passed as the old version, so a database whose
        // stored version is below 24 also gets column_extra here.
        addExtraColumnIfNeeded(db, db.getVersion(), version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTableIfNotExist(db);
        addExtraColumnIfNeeded(db, oldVersion, newVersion);
    }

    private void addExtraColumnIfNeeded(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 24) {
            alterTableAddColumn(db, this.tableName, ExampleTableInfo.column_extra.name(), "TEXT", null);
        }
    }

    protected enum ExampleTableInfo {
        _id,
        column_text,
        column_bytes,
        column_long,
        column_extra;
        
        public static final String TABLE_NAME = "example";
    }
}
