/*
 * Stores sync records in the SQLite table account_anonysync, one column per AccountAnonySync
 * constant. getAllSyncRecords reads every row into a SyncItem array. saveRecords writes a list
 * either as a queued task via executeTask or straight away on the calling thread. upsertRecord
 * updates the row matching the record's type and rid, inserting one when none matches.
 * clearRecords deletes all rows. mOpenHelper, DEBUG and executeTask are inherited from DBControl.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.app.account.sync.SyncItem;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.Utility;

import java.util.List;

public class AccountAnonySyncControl extends DBControl {

    /** Sync table */
    public enum AccountAnonySync {
        /**
         * Each constant's name() is used directly as the column name in every query and in
         * createTable.
         */
        aid, type, rid, datas, updatetime, cmd;
        public static final String TABLE_NAME = "account_anonysync";
    }

    private static volatile AccountAnonySyncControl sInstance = null;

    /**
     * Get all sync records from table: account_anonysync.
     * 
     * @return Sync records
     */
    public SyncItem[] getAllSyncRecords() {
        // Returns null, not an empty array, when the table is empty, the cursor is missing or the
        // read throws.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + AccountAnonySync.TABLE_NAME,
                    new String[] {});
            if (cursor != null && cursor.getCount() > 0) {
                // The array is sized from getCount, so the loop fills exactly one slot per row.
                SyncItem[] records = new SyncItem[cursor.getCount()];
                if (cursor.moveToFirst()) {
                    // Column positions are looked up once before the loop rather than per row.
                    int aidIndex = cursor.getColumnIndex(AccountAnonySync.aid.name());
                    int ridIndex = cursor.getColumnIndex(AccountAnonySync.rid.name());
                    int datasIndex = cursor.getColumnIndex(AccountAnonySync.datas.name());
                    int updatetimeIndex = cursor.getColumnIndex(
                            AccountAnonySync.updatetime.name());
                    int cmdIndex = cursor.getColumnIndex(AccountAnonySync.cmd.name());
                    int typeIndex = cursor.getColumnIndex(AccountAnonySync.type.name());

                    int i = 0;
                    do {
                        SyncItem record = new SyncItem();
                        record.setAid(cursor.getString(aidIndex));
                        record.setRid(cursor.getString(ridIndex));
                        record.setDatas(cursor.getString(datasIndex));
                        record.setType(cursor.getInt(typeIndex));
                        record.setUpdateTime(cursor.getLong(updatetimeIndex));
                        record.setCmd(cursor.getString(cmdIndex));
                        records[i++] = record;
                    } while (cursor.moveToNext());
                    return records;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return of records.
            Utility.closeSafely(cursor);
        }
        return null;
    }

    /**
     * Save sync records to database.
     * 
     * @param record
     *            Sync records
     * @param isAccessOrder
     *            true to save through a task, false to write at once.
     */
    public void saveRecords(List<SyncItem> record, boolean isAccessOrder) {
        // When true, the write goes through a task handed to executeTask. When false, the insert
        // task runs at once on the writable database on the calling thread.
        if (isAccessOrder) {
            executeTask(new AccountSyncTransaction(this, record));
        } else {
            AccountSyncInsertTask task = new AccountSyncInsertTask(this, record);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            task.run(db);
        }
    }

    /**
     * Returns false when the DELETE throws and true otherwise; rows are removed but the table
     * remains.
     */
    public boolean clearRecords() {
        if (DEBUG) {
            Log.d("DBControl", "clean table:" + AccountAnonySync.TABLE_NAME);
        }
        try {
            String sql = "DELETE FROM " + AccountAnonySync.TABLE_NAME + ";";
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e("DBControl", "Fail to clean app trace db!");
            }
            return false;
        }

        return true;
    }

    /**
     * Rows are matched on type and rid, not on the aid primary key. The update leaves type and rid
     * as they are and overwrites aid, datas, updatetime and cmd.
     */
    void upsertRecord(SQLiteDatabase db, SyncItem record) {
        ContentValues cv = new ContentValues();
        cv.put(AccountAnonySync.aid.name(), record.getAid());
        cv.put(AccountAnonySync.datas.name(), record.getDatas());
        cv.put(AccountAnonySync.updatetime.name(), record.getUpdateTime());
        cv.put(AccountAnonySync.cmd.name(), record.getCmd());
        String whereClause = AccountAnonySync.type.name() + "=?" + " and "
                + AccountAnonySync.rid.name() + "=?";
        // The int type is bound as text, e.g. type 2 with rid "r1" binds {"2", "r1"}.
        int affectedRows = db.update(AccountAnonySync.TABLE_NAME, cv, whereClause,
                new String[] {
                        "" + record.getType(), record.getRid()
                });
        // Zero affected rows means no row has this type and rid, so a full six-column row is
        // inserted.
        if (affectedRows <= 0) {
            insertRecord(db, record);
        }
    }

    private void insertRecord(SQLiteDatabase db, SyncItem record) {
        ContentValues cv = new ContentValues();
        cv.put(AccountAnonySync.aid.name(), record.getAid());
        cv.put(AccountAnonySync.type.name(), record.getType());
        cv.put(AccountAnonySync.rid.name(), record.getRid());
        cv.put(AccountAnonySync.datas.name(), record.getDatas());
        cv.put(AccountAnonySync.updatetime.name(), record.getUpdateTime());
        cv.put(AccountAnonySync.cmd.name(), record.getCmd());
        // aid is the primary key, so inserting a row whose aid already exists under another type
        // or rid is rejected by the database.
        db.insert(AccountAnonySync.TABLE_NAME, null, cv);
    }

    /**
     * Creating account anonymous sync table.
     * 
     * @param db
     *            Database
     */
    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every open without an error when the table already
        // exists. The LONG type gives updatetime numeric affinity, so the long values written here
        // are stored as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AccountAnonySync.TABLE_NAME
                + "(" + AccountAnonySync.aid.name() + " TEXT PRIMARY KEY,"
                + AccountAnonySync.type.name() + " INTEGER,"
                + AccountAnonySync.rid.name() + " TEXT,"
                + AccountAnonySync.datas.name() + " TEXT,"
                + AccountAnonySync.updatetime.name() + " LONG,"
                + AccountAnonySync.cmd.name() + " TEXT);");
    }

    /**
     * Protected, so only code in this package or a subclass can construct it. Null is passed for
     * every argument of the DBControl constructor.
     */
    protected AccountAnonySyncControl() {
        super(null, null, null);
    }
}
