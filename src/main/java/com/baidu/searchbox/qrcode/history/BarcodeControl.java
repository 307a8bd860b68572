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

/**
 * Singleton over the barcode history table. Each public write method takes an async flag: when
 * true the work is queued on the helper's single background thread, and the method returns true as
 * soon as it is queued.
 */
public final class BarcodeControl {
    /**
     * Bitwise AND with true leaves the value of GLOBAL_DEBUG unchanged, so logging follows that
     * flag alone.
     */
    private static final boolean debug = BarcodeView.GLOBAL_DEBUG & true;
    private static volatile BarcodeControl instance = null;

    private Context context;

    private BarcodeControl(Context params) {
        // Holds the application context so the singleton does not keep a shorter-lived context
        // alive.
        context = params.getApplicationContext();
    }

    /**
     * With "1" as the where clause, delete returns the number of removed rows, so this is false
     * when the table was already empty.
     */
    final boolean deleteAllRows(SQLiteDatabase params) {
        return params.delete(BarcodeColumns.TABLE_NAME, "1", null) > 0;
    }

    /**
     * Returns true if at least one id removed a row. An id that matches nothing does not stop the
     * loop.
     */
    boolean deleteListById(SQLiteDatabase params, List params2) {
        boolean temp = false;
        if ((params2 != null) && (!params2.isEmpty())) {
            for (Long id : (List<Long>) params2) {
                temp |= deleteRowById(params, id);
            }
        }
        return temp;
    }

    boolean deleteRowById(SQLiteDatabase params, long params2) {
        boolean temp = false;
        // Ids of zero or below never reach the database, so items that were never inserted return
        // false.
        if (params2 > 0) {
            temp = (params.delete(BarcodeColumns.TABLE_NAME, BarcodeColumns.WHERE_ID, new String[]{Long.toString(params2)}) > 0);
        }
        return temp;
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used;
     * contexts passed later are ignored.
     */
    public static BarcodeControl getInstance(Context params) {
        if (instance == null) {
            synchronized (BarcodeControl.class) {
                if (instance == null) {
                    instance = new BarcodeControl(params);
                }
            }
        }
        return instance;
    }

    boolean insertInfo(SQLiteDatabase params, BarcodeInfo params2) {
        boolean temp = false;
        if (params2 != null) {
            ContentValues temp2 = toContentValues(params2);
            if (temp2 != null) {
                try {
                    long temp3 = params.insertOrThrow(BarcodeColumns.TABLE_NAME, null, temp2);
                    if (-1 != temp3) {
                        // Writes the generated row id back onto the caller's object, so it can
                        // later be deleted or updated by id.
                        params2.setId(temp3);
                        temp = true;
                    }
                } catch (SQLException temp4) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + params2 + " exception occurs.", temp4);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Same any-success rule as deleteListById. One failed insert does not stop the rest of the
     * list.
     */
    boolean insertList(SQLiteDatabase params, List params2) {
        boolean temp = false;
        if ((params2 != null) && (!params2.isEmpty())) {
            for (BarcodeInfo temp2 : (List<BarcodeInfo>) params2) {
                temp |= insertInfo(params, temp2);
            }
        }
        return temp;
    }

    private List queryList(String params, String[] params2, int paramsInt) {
        List<BarcodeInfo> barcodeInfos = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase temp = BarcodeDBOpenHelper.getInstance(context).getReadableDatabase();
            // Newest first by timestamp. A limit of zero or less means no LIMIT clause; for
            // example, 10 returns at most the 10 most recent rows.
            cursor = temp.query(BarcodeColumns.TABLE_NAME, null, params, params2, null, null, BarcodeColumns.TIMESTAMP + " DESC", paramsInt > 0 ? String.valueOf(paramsInt) : null);
            // With no matching rows the method returns null, not an empty list. Callers must
            // null-check.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToNext())) {
                // Column indexes are resolved once, before the loop, rather than per row.
                int temp2 = cursor.getColumnIndex(BarcodeColumns._ID);
                int temp3 = cursor.getColumnIndex(BarcodeColumns.TYPE);
                int temp4 = cursor.getColumnIndex(BarcodeColumns.SUBTYPE);
                int temp5 = cursor.getColumnIndex(BarcodeColumns.TIMESTAMP);
                int temp6 = cursor.getColumnIndex(BarcodeColumns.DISPLAYNAME);
                int temp7 = cursor.getColumnIndex(BarcodeColumns.CONTENT);
                int temp8 = cursor.getColumnIndex(BarcodeColumns.IMAGEKEYPATH);
                int temp9 = cursor.getColumnIndex(BarcodeColumns.IMAGECOMMAND);
                barcodeInfos = new ArrayList<BarcodeInfo>(cursor.getCount());
                do {
                    BarcodeInfo temp22 = new BarcodeInfo();
                    temp22.setId(cursor.getInt(temp2));
                    temp22.setType(cursor.getInt(temp3));
                    temp22.setSubType(cursor.getInt(temp4));
                    temp22.setContent(cursor.getString(temp7));
                    temp22.setLastUpdateTime(cursor.getLong(temp5));
                    temp22.setDisplayName(cursor.getString(temp6));
                    temp22.setImageKeyPath(cursor.getString(temp8));
                    temp22.setImageCommand(cursor.getString(temp9));
                    barcodeInfos.add(temp22);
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

    static void createTables(SQLiteDatabase params) {
        // The trigger refers to the table, so the table must be created first.
        params.execSQL(BarcodeColumns.SQL_CREATE_TABLE);
        params.execSQL(BarcodeColumns.SQL_CREATE_TRIGGER);
    }

    static void addImageColumns(SQLiteDatabase params) {
        params.execSQL(BarcodeColumns.SQL_UPDATE_TABLE_IMAGEKEYPATH);
        params.execSQL(BarcodeColumns.SQL_UPDATE_TABLE_IMAGECOMMAND);
    }

    public boolean delete(boolean async, BarcodeInfo params) {
        return (params != null) && (deleteById(async, params.getId()));
    }

    public boolean delete(boolean async, List params) {
        boolean temp = false;
        if ((params != null) && (!params.isEmpty())) {
            int temp2 = params.size();
            // A single item goes through the per-id path with no explicit transaction. Every
            // element must be a BarcodeInfo, or the cast fails.
            if (1 == temp2) {
                temp = deleteById(async, ((BarcodeInfo) params.get(0)).getId());
            } else {
                List temp4 = new ArrayList(temp2);
                for (BarcodeInfo temp5 : (List<BarcodeInfo>) params) {
                    temp4.add(temp5.getId());
                }
                temp = deleteById(async, temp4);
            }
        }
        return temp;
    }

    public boolean delete(boolean async, BarcodeInfo... infos) {
        boolean temp = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                temp = deleteById(async, infos[0].getId());
            } else {
                temp = delete(async, Arrays.asList(infos));
            }
        }
        return temp;
    }

    public boolean deleteAll(boolean async) {
        // The async branch keeps this true because the clear has only been queued.
        boolean temp = true;
        BarcodeDBOpenHelper temp3 = BarcodeDBOpenHelper.getInstance(context);
        if (async) {
            temp3.runTransactionAsync(new ClearHistoryTransaction(this));
        } else {
            SQLiteDatabase temp4 = temp3.getWritableDatabase();
            temp = deleteAllRows(temp4);
        }
        return temp;
    }

    public boolean deleteById(boolean async, long params) {
        boolean temp = false;
        if (params > 0) {
            BarcodeDBOpenHelper temp3 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp3.runTransactionAsync(new DeleteBarcodeByIdTransaction(this, params));
                temp = true;
            } else {
                SQLiteDatabase temp4 = temp3.getWritableDatabase();
                temp = deleteRowById(temp4, params);
            }
        }
        return temp;
    }

    public boolean deleteById(boolean async, List params) {
        boolean temp = false;
        if ((params != null) && (!params.isEmpty())) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp2.runTransactionAsync(new ReplaceBarcodeListTransaction(this, params));
                temp = true;
            } else {
                SQLiteDatabase temp3 = temp2.getReadableDatabase();
                // All deletes run in one transaction. An exception skips setTransactionSuccessful,
                // so endTransaction rolls back the whole batch.
                temp3.beginTransaction();
                try {
                    temp = deleteListById(temp3, params);
                    temp3.setTransactionSuccessful();
                } finally {
                    temp3.endTransaction();
                }
            }
        }
        return temp;
    }

    public boolean deleteById(boolean async, Long... params) {
        boolean temp = false;
        if ((params != null) && (params.length > 0)) {
            // A single id skips the list path and its transaction.
            if (1 == params.length) {
                temp = deleteById(async, params[0].longValue());
            } else {
                temp = deleteById(async, Arrays.asList(params));
            }
        }
        return temp;
    }

    public boolean insert(boolean async, BarcodeInfo params) {
        boolean temp = false;
        if (params != null) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp2.runTransactionAsync(new InsertBarcodeInfoTransaction(this, temp2, params));
                temp = true;
            } else {
                SQLiteDatabase temp3 = temp2.getWritableDatabase();
                temp = insertInfo(temp3, params);
            }
        }
        return temp;
    }

    public boolean insert(boolean async, List params) {
        boolean temp = false;
        if ((params != null) && (!params.isEmpty())) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp2.runTransactionAsync(new BarcodeListTransaction(this, params));
                temp = true;
            } else {
                SQLiteDatabase temp3 = temp2.getReadableDatabase();
                temp3.beginTransaction();
                try {
                    temp = insertList(temp3, params);
                    // Marked successful even if some items failed, because insertInfo catches its
                    // own SQLException. Rows that did insert are kept.
                    temp3.setTransactionSuccessful();
                } finally {
                    temp3.endTransaction();
                }
            }
        }
        return temp;
    }

    public boolean insert(boolean async, BarcodeInfo... infos) {
        boolean temp = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                temp = insert(async, infos[0]);
            } else {
                temp = insert(async, Arrays.asList(infos));
            }
        }
        return temp;
    }

    public List query() {
        return queryList(null, null, -1);
    }

    /**
     * Returns the first row whose id matches, or null when there is none.
     */
    public BarcodeInfo queryById(Context params, long params2) {
        BarcodeInfo temp = null;
        List temp2 = queryList(BarcodeColumns.WHERE_ID, new String[]{Long.toString(params2)}, -1);
        if ((temp2 != null) && (!temp2.isEmpty())) {
            temp = (BarcodeInfo) temp2.get(0);
        }
        return temp;
    }

    public List queryBySubtype(int params) {
        // The int is bound as a string argument. Long.toString gives the same digits it would for
        // an int.
        return queryList(BarcodeColumns.WHERE_SUBTYPE, new String[]{Long.toString(params)}, -1);
    }

    public List queryByType(int params) {
        return queryList(BarcodeColumns.WHERE_TYPE, new String[]{Long.toString(params)}, -1);
    }

    public List queryLimit(int params) {
        return queryList(null, null, params);
    }

    public boolean update(boolean async, BarcodeInfo params) {
        boolean temp = false;
        if (params != null) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp2.runTransactionAsync(new UpdateBarcodeInfoTransaction(this, params));
                temp = true;
            } else {
                SQLiteDatabase temp3 = temp2.getWritableDatabase();
                temp = updateInfoById(temp3, params);
            }
        }
        return temp;
    }

    public boolean update(boolean async, List params) {
        boolean temp = false;
        if ((params != null) && (!params.isEmpty())) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (async) {
                temp2.runTransactionAsync(new DeleteBarcodeListTransaction(this, params));
                temp = true;
            } else {
                // Updates in the list share one transaction. As with insert, items that failed are
                // caught per item and do not roll back the others.
                SQLiteDatabase temp3 = temp2.getReadableDatabase();
                temp3.beginTransaction();
                try {
                    temp = updateList(temp3, params);
                    temp3.setTransactionSuccessful();
                } finally {
                    temp3.endTransaction();
                }
            }
        }
        return temp;
    }

    public boolean update(boolean async, BarcodeInfo... infos) {
        boolean temp = false;
        if ((infos != null) && (infos.length > 0)) {
            if (1 == infos.length) {
                temp = update(async, infos[0]);
            } else {
                temp = update(async, Arrays.asList(infos));
            }
        }
        return temp;
    }

    boolean updateList(SQLiteDatabase params, List params2) {
        boolean temp = false;
        if ((params2 != null) && (!params2.isEmpty())) {
            for (BarcodeInfo temp2 : (List<BarcodeInfo>) params2) {
                temp |= updateInfoById(params, temp2);
            }
        }
        return temp;
    }

    boolean updateInfoById(SQLiteDatabase params, BarcodeInfo params2) {
        boolean temp = false;
        if (params2 != null) {
            ContentValues temp2 = toContentValues(params2);
            if (temp2 != null) {
                try {
                    // Matches by row id, so an id of zero or below updates nothing and returns
                    // false.
                    long temp3 = params.update(BarcodeColumns.TABLE_NAME, temp2, BarcodeColumns.WHERE_ID, new String[]{Long.toString(params2.getId())});
                    if (temp3 > 0) {
                        temp = true;
                    }
                } catch (SQLException temp4) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + params2 + " exception occurs.", temp4);
                    }
                }
            }
        }
        return temp;
    }

    boolean updateInfo(SQLiteDatabase params, BarcodeInfo params2) {
        boolean temp = false;
        if (params2 != null) {
            ContentValues temp2 = toContentValues(params2);
            if (temp2 != null) {
                try {
                    // Matches by content text. Every row holding the same content is overwritten
                    // with this item's values.
                    long temp3 = params.update(BarcodeColumns.TABLE_NAME, temp2, BarcodeColumns.WHERE_CONTENT, new String[]{params2.getContent()});
                    if (temp3 > 0) {
                        temp = true;
                    }
                } catch (SQLException temp4) {
                    if ((BarcodeControl.debug)) {
                        Log.e("BarcodeDBOpenHelper", "BarcodeControl insert " + params2 + " exception occurs.", temp4);
                    }
                }
            }
        }
        return temp;
    }

    public boolean updateByContent(boolean params, BarcodeInfo params2) {
        boolean temp = false;
        if (params2 != null) {
            BarcodeDBOpenHelper temp2 = BarcodeDBOpenHelper.getInstance(context);
            if (params) {
                temp2.runTransactionAsync(new DeleteBarcodeInfoTransaction(this, params2));
                temp = true;
            } else {
                SQLiteDatabase temp3 = temp2.getWritableDatabase();
                temp = updateInfo(temp3, params2);
            }
        }
        return temp;
    }

    private ContentValues toContentValues(BarcodeInfo params) {
        ContentValues temp = null;
        if (params != null) {
            temp = new ContentValues();
            temp.put(BarcodeColumns.TYPE, params.getType());
            // A subtype of -1 is left out. On insert the column default of -1 applies; on update
            // the stored subtype stays as it was.
            if (-1 != params.getSubType()) {
                temp.put(BarcodeColumns.SUBTYPE, params.getSubType());
            }
            // Empty content is left out. On insert this fails the NOT NULL constraint; on update
            // the stored content is kept.
            if (!TextUtils.isEmpty(params.getContent())) {
                temp.put(BarcodeColumns.CONTENT, params.getContent());
            }
            // A timestamp of zero or below is left out, so an update keeps the stored time.
            if (params.getLastUpdateTime() > 0) {
                temp.put(BarcodeColumns.TIMESTAMP, params.getLastUpdateTime());
            }
            // These three columns are always written, even when null, so an update can clear them.
            temp.put(BarcodeColumns.DISPLAYNAME, params.getDisplayName());
            temp.put(BarcodeColumns.IMAGEKEYPATH, params.getImageKeyPath());
            temp.put(BarcodeColumns.IMAGECOMMAND, params.getImageCommand());
        }
        return temp;
    }

    /**
     * Column names and SQL for the barcode history table. The forward references between these
     * constants only work because every one is a compile-time constant. Turning one into a computed
     * value would let earlier fields read null.
     */
    public static class BarcodeColumns implements BaseColumns {

        public static final String CONTENT = "content";
        public static final String WHERE_CONTENT = CONTENT + "=?";
        public static final String SQL_DROP_TRIGGER = "DROP TRIGGER IF EXISTS " + BarcodeColumns.TRIGGER_NAME;
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + BarcodeColumns.TABLE_NAME;
        public static final String SQL_UPDATE_TABLE_IMAGECOMMAND = "ALTER TABLE " + BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeColumns.IMAGECOMMAND + " TEXT";
        public static final String SQL_UPDATE_TABLE_IMAGEKEYPATH = "ALTER TABLE " + BarcodeColumns.TABLE_NAME + " ADD COLUMN " + BarcodeColumns.IMAGEKEYPATH + " TEXT";
        public static final String TABLE_NAME = "barcode_history";
        /**
         * The subtype default of -1 matches the value toContentValues leaves out.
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
         * After any insert that leaves more than 100 rows, every row except the 75 with the highest
         * ids is deleted. For example, the 101st insert leaves 75 rows, removing 26. Ids grow with
         * insertion order, not timestamp.
         */
        public static final String SQL_CREATE_TRIGGER = "CREATE TRIGGER " + TRIGGER_NAME + " AFTER INSERT ON " + TABLE_NAME + " WHEN " + "( SELECT count(*) FROM "
        + TABLE_NAME + ")" + " > " + 100 * 1 + " BEGIN" + " DELETE FROM " + TABLE_NAME + " WHERE " + "( " + _ID + " NOT IN"
        + " (SELECT " + _ID + " FROM " + TABLE_NAME + " ORDER BY " + _ID + " DESC " + "LIMIT " + BarcodeColumns.LIMIT + " )); END";

        public static final String LIMIT = "75";

        public static final String WHERE_SUBTYPE = SUBTYPE + "=?";

    }
}
