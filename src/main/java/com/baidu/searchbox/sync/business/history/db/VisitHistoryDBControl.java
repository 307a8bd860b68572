/*
 * Singleton that owns the visit_history database. It defines the table's columns, creates the
 * table on first open, migrates old bookmark data once, and installs a trigger that trims the
 * table after inserts. VisitHistoryDBHelper forwards its open callbacks here, so the helper's
 * listener must point at this instance before the database is first opened, and getInstance does
 * that before publishing it. VisitHistoryProvider and HistoryMigrater both obtain it through
 * getInstance.
 */
package com.baidu.searchbox.sync.business.history.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.database.BaseDBControl;
import com.baidu.searchbox.sync.business.favor.db.FavorTable;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryContentValues;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;

/**
 * 浏览历史数据库控制类
 */
public class VisitHistoryDBControl extends BaseDBControl<VisitHistoryModel> {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully set-up instance.
     */
    private static volatile VisitHistoryDBControl INSTANCE = null;

    public static VisitHistoryDBControl getInstance() {
        if (INSTANCE == null) {
            synchronized (VisitHistoryDBControl.class) {
                if (INSTANCE == null) {
                    // The listener is registered before INSTANCE is assigned, so no other thread
                    // can reach the helper while its listener is still null.
                    VisitHistoryDBControl control = new VisitHistoryDBControl();
                    ((VisitHistoryDBHelper)control.mOpenHelper).setListener(control);
                    INSTANCE = control;
                }
            }
        }
        return INSTANCE;
    }

    private VisitHistoryDBControl() {
        super("visit_history", new VisitHistoryDBHelper(AppContextHolder.getAppContext()));
    }

    /**
     * Package-visible so HistoryMigrater builds rows with the same mapping the insert tasks use.
     */
    protected ContentValues toContentValues(VisitHistoryModel model) {
        return VisitHistoryContentValues.toContentValues(model);
    }

    @Override
    public void onCreate(SQLiteDatabase db, int version) {
        createTableIfNotExist(db);

        // migrate the old history only once
        DefaultConfig config = DefaultConfig.getInstance();
        // The flag is kept in app config rather than in the database, so migration is skipped even
        // if the database file is recreated. It is set only after migrate returns, so a throw
        // leaves it unset.
        boolean hasMigrated = config.getBoolean("visit_history_migrate", false);
        if (!hasMigrated) {
            new HistoryMigrater(db).migrate(200);
            config.putBoolean("visit_history_migrate", true);
        }

        // Triggers are created after migration, so the migrated rows, at most 200, never fire the
        // trimming trigger.
        createTriggers(db);
        if (DEBUG) {
            Log.d("VisitHistoryDBControl", "VisitHistoryDBControl, createTriggers finished ");
        }
    }

    /**
     * Empty, so a version change keeps the existing schema and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * UNIQUE with ON CONFLICT REPLACE means a plain insert of an existing ukey deletes the old row
     * and adds a new one with a new _id. The defaults supply title 'empty', datatype '1', visits 1
     * and isfavored 0.
     */
    @Override
    protected String[] getColumnDefinitions() {
        return new String[] { 
                "_id INTEGER PRIMARY KEY AUTOINCREMENT",
                "ukey TEXT NOT NULL", 
                "serverid TEXT",
                "tplid TEXT",
                "status TEXT",
                "title TEXT NOT NULL DEFAULT 'empty'",
                "desc TEXT",
                "img TEXT",
                "url TEXT",
                "cmd TEXT",
                "opentype TEXT",
                "feature TEXT",
                "datatype TEXT NOT NULL DEFAULT '1'",
                "parent TEXT",
                "visible TEXT",
                "enable TEXT",
                "createtime TEXT NOT NULL",
                "modifytime TEXT NOT NULL", 
                "visittime TEXT",
                "visits INTEGER NOT NULL DEFAULT 1",
                "extra1 TEXT", 
                "extra2 TEXT",
                "isfavored INTEGER NOT NULL DEFAULT 0",
                "uid TEXT",
                "UNIQUE(" + FavorTable.ukey.name() + ") ON CONFLICT REPLACE"
       };
    }

    /** Keeps at most 200 rows, dropping the oldest visits first. */
    private void createTriggers(SQLiteDatabase db) {
        StringBuilder builder = null;

        // Dropping first lets the trigger be recreated without an already-exists error.
        db.execSQL("DROP TRIGGER IF EXISTS " + "delete_old_history");

        builder = new StringBuilder();
        // Example: after an insert brings the count to 203, the trigger deletes 203 - 200 = 3 rows
        // with the smallest visittime values.
        builder.append("CREATE TRIGGER ").append("delete_old_history").append(" AFTER INSERT ON ").append("visit_history").append(
                " WHEN (select count(*) from ").append("visit_history").append(")>").append(200).append(" BEGIN ")
                .append(" DELETE FROM ").append("visit_history").append(" WHERE ").append("_id")
                .append(" IN (SELECT ").append("_id").append(" FROM ")
                .append(" ").append("visit_history").append(" ORDER BY ")
                .append("visittime").append(" LIMIT (SELECT count(*) -").append(200).append(" FROM ")
                .append("visit_history").append(")); END;");
        db.execSQL(builder.toString());
    }
}
