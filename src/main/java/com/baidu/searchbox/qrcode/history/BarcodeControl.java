/*
 * Keeps a history of scanned barcodes in a SQLite table and offers insert, update, delete and
 * query calls on it. Each public write takes an async flag. When it is true and the input is not
 * null or empty, the work is wrapped in a transaction object, queued on BarcodeDBOpenHelper's
 * single-thread executor, and the call returns true at once. When it is false, the work runs on
 * the caller's thread and the call returns whether any row changed. The package-private row
 * methods take the database as a parameter, and the synchronous path calls them directly. The
 * nested column class holds the schema, the upgrade statements and a trigger that prunes old rows.
 */
package com.baidu.searchbox.qrcode.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BarcodeControl {
    /**
     * Gates every Log call in this class; without it, SQL failures caught below pass silently.
     */
    private static final boolean debug = BarcodeView.GLOBAL_DEBUG & true;
    /**
     * Must be volatile for the double-checked locking in getInstance, so that another thread never
     * sees a partly built instance.
     */
    private static volatile BarcodeControl instance = null;

    /**
     * Only the application context is stored (see constructor); each call uses it to reach the
     * shared BarcodeDBOpenHelper.
     */
    private Context context;

    private BarcodeControl(Context context) {
        // The application context is kept instead of the caller's, so this process-wide singleton
        // does not hold on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Passing "1" as the where clause makes SQLiteDatabase.delete return the number of removed
     * rows, so the result is false only when the table was already empty.
     */
    final boolean deleteAllRows(SQLiteDatabase db) {
        return db.delete(BarcodeColumns.TABLE_NAME, "1", null) > 0;
    }

    /**
     * Deletes the ids one statement at a time and returns true if at least one matched; null or
     * empty input gives false. It opens no transaction of its own. The raw list must hold Long
     * values, or the loop throws ClassCastException.
     */
    boolean deleteListById(SQLiteDatabase db, List ids) {
        boolean deleted = false;
        if ((ids != null) && (!ids.isEmpty())) {
            for (Long id : (List<Long>) ids) {
                deleted |= deleteRowById(db, id);
            }
        }
        return deleted;
    }

    /**
     * AUTOINCREMENT keys start at 1, so ids of zero or below are rejected without touching the
     * database and give false.
     */
    boolean deleteRowById(SQLiteDatabase db, long id) {
        boolean deleted = false;
        if (id > 0) {
            deleted = (db.delete(BarcodeColumns.TABLE_NAME, BarcodeColumns.WHERE_ID, new String[]{Long.toString(id)}) > 0);
        }
        return deleted;
    }

    /**
     * Creates the singleton lazily. Only the first caller's context is used; later arguments are
     * ignored.
     */
    public static BarcodeControl getInstance(Context context) {
        if (instance == null) {
            synchronized (BarcodeControl.class) {
                if (instance == null) {
                    instance = new BarcodeControl(context);
                }
            }
        }
        return instance;
    }

    /**
     * On success the generated row id is written back into info, so later update or delete by id
     * reaches this row. insertOrThrow raises SQLException on constraint failures, which gives
     * false. For example, an empty content is left out by toContentValues, and the NOT NULL
     * content column then rejects the row.
     */
    boolean insertInfo(SQLiteDatabase db, BarcodeInfo info) {
        boolean inserted = false;
        if (info != null) {
            ContentValues values = toContentValues(info);
            if (values != null) {
                try {
                    long rowId = db.insertOrThrow(BarcodeColumns.TABLE_NAME, null, values);
                    if (-1 != rowId) {
                        info.setId(rowId);
                        inserted = true;
                    }
                } catch (SQLException e) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + info + " exception occurs.", e);
                    }
                }
            }
        }
        return inserted;
    }

    /**
     * Because insertInfo catches SQLException, a failing element does not stop the loop; the
     * result is true if any element was stored.
     */
    boolean insertList(SQLiteDatabase db, List infos) {
        boolean inserted = false;
        if ((infos != null) && (!infos.isEmpty())) {
            for (BarcodeInfo info : (List<BarcodeInfo>) infos) {
                inserted |= insertInfo(db, info);
            }
        }
        return inserted;
    }

    /**
     * Reads matching rows newest first by timestamp; a limit of zero or below adds no LIMIT
     * clause, while 10 becomes "10". It returns null, not an empty list, when nothing matches or
     * an SQLException occurs, so callers must check for null. The cursor is closed in finally on
     * every path.
     */
    private List queryList(String selection, String[] selectionArgs, int limit) {
        List<BarcodeInfo> barcodeInfos = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = BarcodeDBOpenHelper.getInstance(context).getReadableDatabase();
            cursor = db.query(BarcodeColumns.TABLE_NAME, null, selection, selectionArgs, null, null, BarcodeColumns.TIMESTAMP + " DESC", limit > 0 ? String.valueOf(limit) : null);
            // From the before-first position, moveToNext lands on the first row, so the do-while
            // reads that row before it advances.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToNext())) {
                // The null projection selects every column, and the indexes are looked up once,
                // outside the row loop.
                int idIndex = cursor.getColumnIndex(BarcodeColumns._ID);
                int typeIndex = cursor.getColumnIndex(BarcodeColumns.TYPE);
                int subTypeIndex = cursor.getColumnIndex(BarcodeColumns.SUBTYPE);
                int timestampIndex = cursor.getColumnIndex(BarcodeColumns.TIMESTAMP);
                int displayNameIndex = cursor.getColumnIndex(BarcodeColumns.DISPLAYNAME);
                int contentIndex = cursor.getColumnIndex(BarcodeColumns.CONTENT);
                int imageKeyPathIndex = cursor.getColumnIndex(BarcodeColumns.IMAGEKEYPATH);
                int imageCommandIndex = cursor.getColumnIndex(BarcodeColumns.IMAGECOMMAND);
                barcodeInfos = new ArrayList<BarcodeInfo>(cursor.getCount());
                do {
                    BarcodeInfo info = new BarcodeInfo();
                    info.setId(cursor.getInt(idIndex));
                    info.setType(cursor.getInt(typeIndex));
                    info.setSubType(cursor.getInt(subTypeIndex));
                    info.setContent(cursor.getString(contentIndex));
                    info.setLastUpdateTime(cursor.getLong(timestampIndex));
                    info.setDisplayName(cursor.getString(displayNameIndex));
                    info.setImageKeyPath(cursor.getString(imageKeyPathIndex));
                    info.setImageCommand(cursor.getString(imageCommandIndex));
                    barcodeInfos.add(info);
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqlException) {
            if (BarcodeControl.debug) {
                Log.e("BarcodeDBOpenHelper", "db exception:" + sqlException.getMessage());
            }
        } finally {
            Utility.closeSafely(cursor);
        }
        return barcodeInfos;
    }

    /**
     * Called from the helper's onCreate. It builds the current full schema, image columns
     * included, and then the pruning trigger.
     */
    static void createTables(SQLiteDatabase db) {
        db.execSQL(BarcodeColumns.SQL_CREATE_TABLE);
        db.execSQL(BarcodeColumns.SQL_CREATE_TRIGGER);
    }

    /**
     * Used by the helper's upgrade step 2 to add the two image columns to tables created before
     * they existed.
     */
    static void addImageColumns(SQLiteDatabase db) {
        db.execSQL(BarcodeColumns.SQL_UPDATE_TABLE_IMAGEKEYPATH);
        db.execSQL(BarcodeColumns.SQL_UPDATE_TABLE_IMAGECOMMAND);
    }

    /**
     * Deletes by info's id, so info must carry a row id from insert or query; null gives false.
     */
    public boolean delete(boolean async, BarcodeInfo info) {
        return (info != null) && (deleteById(async, info.getId()));
    }

    /**
     * A single element takes the single-id path. Otherwise the ids are collected and deleted
     * together, which the synchronous path does in one transaction. Elements must be BarcodeInfo.
     */
    public boolean delete(boolean async, List infos) {
        boolean deleted = false;
        if ((infos != null) && (!infos.isEmpty())) {
            int size = infos.size();
            if (1 == size) {
                deleted = deleteById(async, ((BarcodeInfo) infos.get(0)).getId());
            } else {
                List ids = new ArrayList(size);
                for (BarcodeInfo info : (List<BarcodeInfo>) infos) {
                    ids.add(info.getId());
                }
                deleted = deleteById(async, ids);
            }
        }
        return deleted;
    }

    /**
     * Two or more arguments are wrapped with Arrays.asList and passed to the list overload.
     */
    public boolean delete(boolean async, BarcodeInfo... infos) {
        boolean deleted = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                deleted = deleteById(async, infos[0].getId());
            } else {
                deleted = delete(async, Arrays.asList(infos));
            }
        }
        return deleted;
    }

    /**
     * Starts as true so the async path returns true without waiting; the synchronous path returns
     * false if the table was already empty.
     */
    public boolean deleteAll(boolean async) {
        boolean deleted = true;
        BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
        if (async) {
            helper.runTransactionAsync(new ClearHistoryTransaction(this));
        } else {
            SQLiteDatabase db = helper.getWritableDatabase();
            deleted = deleteAllRows(db);
        }
        return deleted;
    }

    /**
     * An async true only means the delete was queued, not that the row existed.
     */
    public boolean deleteById(boolean async, long id) {
        boolean deleted = false;
        if (id > 0) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new DeleteBarcodeByIdTransaction(this, id));
                deleted = true;
            } else {
                SQLiteDatabase db = helper.getWritableDatabase();
                deleted = deleteRowById(db, id);
            }
        }
        return deleted;
    }

    /**
     * The synchronous path runs every delete in one transaction. setTransactionSuccessful is
     * reached only if no exception escapes; otherwise endTransaction rolls the deletes back.
     */
    public boolean deleteById(boolean async, List ids) {
        boolean deleted = false;
        if ((ids != null) && (!ids.isEmpty())) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new DeleteBarcodeListTransaction(this, ids));
                deleted = true;
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                db.beginTransaction();
                try {
                    deleted = deleteListById(db, ids);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return deleted;
    }

    public boolean deleteById(boolean async, Long... ids) {
        boolean deleted = false;
        if ((ids != null) && (ids.length > 0)) {
            if (1 == ids.length) {
                deleted = deleteById(async, ids[0].longValue());
            } else {
                deleted = deleteById(async, Arrays.asList(ids));
            }
        }
        return deleted;
    }

    /**
     * Only the synchronous path sets info's id before returning; an async call returns true before
     * any row exists.
     */
    public boolean insert(boolean async, BarcodeInfo info) {
        boolean inserted = false;
        if (info != null) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new InsertBarcodeInfoTransaction(this, helper, info));
                inserted = true;
            } else {
                SQLiteDatabase db = helper.getWritableDatabase();
                inserted = insertInfo(db, info);
            }
        }
        return inserted;
    }

    /**
     * The synchronous inserts share one transaction, but insertInfo catches SQLException, so one
     * rejected element does not roll back the others.
     */
    public boolean insert(boolean async, List infos) {
        boolean inserted = false;
        if ((infos != null) && (!infos.isEmpty())) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new BarcodeListTransaction(this, infos));
                inserted = true;
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                db.beginTransaction();
                try {
                    inserted = insertList(db, infos);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return inserted;
    }

    public boolean insert(boolean async, BarcodeInfo... infos) {
        boolean inserted = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                inserted = insert(async, infos[0]);
            } else {
                inserted = insert(async, Arrays.asList(infos));
            }
        }
        return inserted;
    }

    /**
     * Returns every history row, newest first, or null when there are none.
     */
    public List query() {
        return queryList(null, null, -1);
    }

    /**
     * The id filter matches at most one row; the result is null when it is missing.
     */
    public BarcodeInfo queryById(Context context, long id) {
        BarcodeInfo info = null;
        List infos = queryList(BarcodeColumns.WHERE_ID, new String[]{Long.toString(id)}, -1);
        if ((infos != null) && (!infos.isEmpty())) {
            info = (BarcodeInfo) infos.get(0);
        }
        return info;
    }

    /**
     * Rows stored without a subtype hold the column default -1, so queryBySubtype(-1) returns
     * them.
     */
    public List queryBySubtype(int subtype) {
        return queryList(BarcodeColumns.WHERE_SUBTYPE, new String[]{Long.toString(subtype)}, -1);
    }

    public List queryByType(int type) {
        return queryList(BarcodeColumns.WHERE_TYPE, new String[]{Long.toString(type)}, -1);
    }

    /**
     * A limit of zero or below returns all rows, the same as query().
     */
    public List queryLimit(int limit) {
        return queryList(null, null, limit);
    }

    /**
     * The synchronous path rewrites the row whose _id equals info's id and returns false when no
     * row has that id.
     */
    public boolean update(boolean async, BarcodeInfo info) {
        boolean updated = false;
        if (info != null) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new DeleteBarcodeInfoTransaction(this, info));
                updated = true;
            } else {
                SQLiteDatabase db = helper.getWritableDatabase();
                updated = updateInfoById(db, info);
            }
        }
        return updated;
    }

    /**
     * The synchronous updates share one transaction; the result is true if any row changed.
     */
    public boolean update(boolean async, List infos) {
        boolean updated = false;
        if ((infos != null) && (!infos.isEmpty())) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new ReplaceBarcodeListTransaction(this, infos));
                updated = true;
            } else {
                SQLiteDatabase db = helper.getReadableDatabase();
                db.beginTransaction();
                try {
                    updated = updateList(db, infos);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return updated;
    }

    public boolean update(boolean async, BarcodeInfo... infos) {
        boolean updated = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                updated = update(async, infos[0]);
            } else {
                updated = update(async, Arrays.asList(infos));
            }
        }
        return updated;
    }

    /**
     * Returns true if at least one element matched a row.
     */
    boolean updateList(SQLiteDatabase db, List infos) {
        boolean updated = false;
        if ((infos != null) && (!infos.isEmpty())) {
            for (BarcodeInfo info : (List<BarcodeInfo>) infos) {
                updated |= updateInfoById(db, info);
            }
        }
        return updated;
    }

    /**
     * Fields that toContentValues leaves out keep their stored values. Display name and the image
     * fields are always written, so a null there clears the stored value.
     */
    boolean updateInfoById(SQLiteDatabase db, BarcodeInfo info) {
        boolean updated = false;
        if (info != null) {
            ContentValues values = toContentValues(info);
            if (values != null) {
                try {
                    long rows = db.update(BarcodeColumns.TABLE_NAME, values, BarcodeColumns.WHERE_ID, new String[]{Long.toString(info.getId())});
                    if (rows > 0) {
                        updated = true;
                    }
                } catch (SQLException e) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + info + " exception occurs.", e);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Matches on content instead of id, so every row holding the same content receives the same
     * values; the ids stay unchanged because _id is never in the values.
     */
    boolean updateInfo(SQLiteDatabase db, BarcodeInfo info) {
        boolean updated = false;
        if (info != null) {
            ContentValues values = toContentValues(info);
            if (values != null) {
                try {
                    long rows = db.update(BarcodeColumns.TABLE_NAME, values, BarcodeColumns.WHERE_CONTENT, new String[]{info.getContent()});
                    if (rows > 0) {
                        updated = true;
                    }
                } catch (SQLException e) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + info + " exception occurs.", e);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * The synchronous path returns true when at least one row with info's content was changed.
     */
    public boolean updateByContent(boolean async, BarcodeInfo info) {
        boolean updated = false;
        if (info != null) {
            BarcodeDBOpenHelper helper = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                helper.runTransactionAsync(new UpdateBarcodeInfoTransaction(this, info));
                updated = true;
            } else {
                SQLiteDatabase db = helper.getWritableDatabase();
                updated = updateInfo(db, info);
            }
        }
        return updated;
    }

    /**
     * The id is never put, so inserts get a new key and updates keep the old one. A subtype of -1
     * is left out, so an insert gets the column default -1 and an update keeps the stored subtype.
     * Empty content and a timestamp of zero or below are also left out. The three text fields are
     * always put, even when null.
     */
    private ContentValues toContentValues(BarcodeInfo info) {
        ContentValues values = null;
        if (info != null) {
            values = new ContentValues();
            values.put(BarcodeColumns.TYPE, info.getType());
            if (-1 != info.getSubType()) {
                values.put(BarcodeColumns.SUBTYPE, info.getSubType());
            }
            if (!TextUtils.isEmpty(info.getContent())) {
                values.put(BarcodeColumns.CONTENT, info.getContent());
            }
            if (info.getLastUpdateTime() > 0) {
                values.put(BarcodeColumns.TIMESTAMP, info.getLastUpdateTime());
            }
            values.put(BarcodeColumns.DISPLAYNAME, info.getDisplayName());
            values.put(BarcodeColumns.IMAGEKEYPATH, info.getImageKeyPath());
            values.put(BarcodeColumns.IMAGECOMMAND, info.getImageCommand());
        }
        return values;
    }

    public static class BarcodeColumns implements BaseColumns {

        public static final String CONTENT = "content";
        public static final String WHERE_CONTENT = CONTENT + "=?";
        public static final String SQL_DROP_TRIGGER = "DROP TRIGGER IF EXISTS " + BarcodeColumns.TRIGGER_NAME;
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + BarcodeColumns.TABLE_NAME;
        /**
         * These ALTER statements bring older tables up to date; SQL_CREATE_TABLE already includes
         * both columns.
         */
        public static final String SQL_UPDATE_TABLE_IMAGECOMMAND = "ALTER TABLE " + BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeColumns.IMAGECOMMAND + " TEXT";
        public static final String SQL_UPDATE_TABLE_IMAGEKEYPATH = "ALTER TABLE " + BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeColumns.IMAGEKEYPATH + " TEXT";
        public static final String TABLE_NAME = "barcode_history";
        /**
         * The subtype default of -1 matches the value toContentValues leaves out, and NOT NULL on
         * content makes an insert without content fail. The declared type LONG gives the timestamp
         * numeric affinity in SQLite.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
        + BarcodeColumns.TYPE + " INTEGER, " + BarcodeColumns.SUBTYPE + " INTEGER DEFAULT -1, " + CONTENT + " TEXT NOT NULL, " + BarcodeColumns.TIMESTAMP + " LONG, "
        + BarcodeColumns.DISPLAYNAME + " TEXT, " + BarcodeColumns.IMAGEKEYPATH + " TEXT, " + BarcodeColumns.IMAGECOMMAND + " TEXT" + ");";
        public static final String TIMESTAMP = "timestamp";
        public static final String TRIGGER_NAME = "DELETE_BARCODE_TRIGGER";
        public static final String DISPLAYNAME = "displayname";
        public static final String IMAGEKEYPATH = "image_keypath";
        public static final String WHERE_ID = _ID + "=?";
        public static final String IMAGECOMMAND = "image_command";
        public static final String TYPE = "type";
        public static final String SUBTYPE = "subtype";
        public static final String WHERE_TYPE = TYPE + "=?";
        /**
         * After each insert, if the table holds more than 100 rows, deletes every row except the
         * 75 with the highest _id. For example, inserting the 101st row leaves 75 rows, and 25
         * more inserts reach 100 again without pruning. AUTOINCREMENT ids only grow, so the kept
         * rows are the most recently inserted ones, not those with the newest timestamp.
         */
        public static final String SQL_CREATE_TRIGGER = "CREATE TRIGGER " + TRIGGER_NAME + " AFTER INSERT ON " + TABLE_NAME + " WHEN " + "( SELECT count(*) FROM "
        + TABLE_NAME + ")" + " > " + 100 * 1 + " BEGIN" + " DELETE FROM " + TABLE_NAME + " WHERE " + "( " + _ID + " NOT IN"
        + " (SELECT " + _ID + " FROM " + TABLE_NAME + " ORDER BY " + _ID + " DESC " + "LIMIT " + BarcodeColumns.LIMIT + " )); END";

        /**
         * A string, because it is only concatenated into the trigger SQL.
         */
        public static final String LIMIT = "75";

        public static final String WHERE_SUBTYPE = SUBTYPE + "=?";

    }
}
