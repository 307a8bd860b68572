/*
 * Stores per-user account sync records in the account_loginsync table and maps rows to and from
 * SyncItem objects. createTable builds the schema from the AccountLoginSync constants. The two
 * read methods select rows by userid, one of them also narrowed by type and rid.
 * batchUpdateOrAddItems applies a list of items either on the calling thread or through the
 * inherited task executor. updateOrInsertItem is the per-item write step: it updates the row
 * matching type, rid and uid and falls back to insertItem when no row matched; all methods reach
 * the database through the inherited mOpenHelper.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.app.account.sync.BoxSyncManager;
import com.baidu.android.app.account.sync.SyncItem;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 记录用户账号登录时的信息
 */
public class AccountLoginSyncControl extends DBControl {

    protected AccountLoginSyncControl() {
        super(null, null, null);
    }

    /**
     * 同步信息的字段的名称枚举，会自动生成表字段
     */
    public enum AccountLoginSync {
        /**
         * Each constant's name() is used verbatim as a column name by createTable and by every
         * query, so renaming a constant changes the column name in all new SQL while an existing
         * table keeps the old one.
         */
        aid,
        type,
        rid,
        datas,
        updatetime,
        synctime,
        cmd, // 同步指令
        userid,
        merge_status, // 记录合服的状况
        ;

        public static final String TABLE_NAME = "account_loginsync";
    }

    /**
     * Builds and runs the CREATE TABLE statement; IF NOT EXISTS turns a repeat call into a no-op,
     * so columns added here later are not added to a table that already exists. aid is the only
     * key, and nothing in the schema makes the (type, rid, userid) combination that the other
     * methods look up by unique.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(AccountLoginSync.TABLE_NAME);
        sql.append("(");
        sql.append(AccountLoginSync.aid.name() + " TEXT PRIMARY KEY,");
        sql.append(AccountLoginSync.type.name() + " INTEGER,");
        sql.append(AccountLoginSync.rid.name() + " TEXT,");
        sql.append(AccountLoginSync.datas.name() + " TEXT,");
        sql.append(AccountLoginSync.updatetime.name() + " LONG,");
        sql.append(AccountLoginSync.synctime.name() + " LONG,");
        sql.append(AccountLoginSync.cmd.name() + " TEXT,");
        sql.append(AccountLoginSync.userid.name() + " TEXT,");
        sql.append(AccountLoginSync.merge_status.name() + " INTEGER");
        sql.append(");");
        db.execSQL(sql.toString());
    }

    private static volatile AccountLoginSyncControl sInstance = null;

    /**
     * Returns every row whose userid equals userId, in cursor order. It returns null when there
     * are no rows, when moveToFirst fails, or when any exception is thrown (the exception is
     * printed and swallowed), so callers never receive an empty array.
     */
    public SyncItem[] getSyncItems(String userId) {
        Cursor cursor = null;
        String sql = "SELECT * FROM " + AccountLoginSync.TABLE_NAME
                + " WHERE " + AccountLoginSync.userid.name() + " = ?";
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] {
                    userId
            });
            if (cursor != null && cursor.getCount() > 0) {
                // The array is sized by getCount and filled by the do-while one slot per row, so
                // for 3 matching rows i ends at 3 and every slot is set.
                SyncItem[] items = new SyncItem[cursor.getCount()];
                if (cursor.moveToFirst()) {
                    int i = 0;
                    // Column indices are looked up once before the loop; userid is never read
                    // here, so the returned items get no uid from this query.
                    int aid = cursor.getColumnIndex(AccountLoginSync.aid.name());
                    int rid = cursor.getColumnIndex(AccountLoginSync.rid.name());
                    int type = cursor.getColumnIndex(AccountLoginSync.type.name());
                    int datas = cursor.getColumnIndex(AccountLoginSync.datas.name());
                    int updatetime = cursor.getColumnIndex(AccountLoginSync.updatetime.name());
                    int synctime = cursor.getColumnIndex(AccountLoginSync.synctime.name());
                    int synccmd = cursor.getColumnIndex(AccountLoginSync.cmd.name());
                    int mergeStatus = cursor.getColumnIndex(AccountLoginSync.merge_status.name());
                    do {
                        SyncItem item = new SyncItem();
                        item.setAid(cursor.getString(aid));
                        item.setRid(cursor.getString(rid));
                        item.setDatas(cursor.getString(datas));
                        item.setType(cursor.getInt(type));
                        item.setUpdateTime(cursor.getLong(updatetime));
                        item.setSyncTime(cursor.getLong(synctime));
                        item.setCmd(cursor.getString(synccmd));
                        item.setMergeStatus(cursor.getInt(mergeStatus));
                        items[i] = item;
                        i++;
                    } while (cursor.moveToNext());
                } else {
                    return null;
                }
                return items;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the returns inside the try, so the cursor is always
            // released.
            Utility.closeSafely(cursor);
        }
        return null;
    }

    /**
     * Returns the first row matching type, rid and userId, or null when none matches or the query
     * throws. type is bound as a string, and SQLite applies the INTEGER column's affinity to it,
     * so "5" compares equal to a stored 5.
     */
    public SyncItem getSyncItem(int type, String rid, String userId) {
        Cursor cursor = null;
        String sql = "SELECT * FROM " + AccountLoginSync.TABLE_NAME
                + " WHERE " + AccountLoginSync.type.name() + " = ?"
                + " AND " + AccountLoginSync.rid.name() + " = ?"
                + " AND " + AccountLoginSync.userid.name() + " = ?";
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] {
                    type + "", rid, userId
            });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int aid = cursor.getColumnIndex(AccountLoginSync.aid.name());
                int ridIndex = cursor.getColumnIndex(AccountLoginSync.rid.name());
                int datas = cursor.getColumnIndex(AccountLoginSync.datas.name());
                int updatetime = cursor.getColumnIndex(AccountLoginSync.updatetime.name());
                int synctime = cursor.getColumnIndex(AccountLoginSync.synctime.name());
                int synccmd = cursor.getColumnIndex(AccountLoginSync.cmd.name());
                int mergeStatus = cursor.getColumnIndex(AccountLoginSync.merge_status.name());

                SyncItem item = new SyncItem();
                item.setAid(cursor.getString(aid));
                item.setRid(cursor.getString(ridIndex));
                item.setDatas(cursor.getString(datas));
                // Taken from the argument rather than the cursor, which gives the same value
                // because the WHERE clause matched on it.
                item.setType(type);
                item.setUpdateTime(cursor.getLong(updatetime));
                item.setSyncTime(cursor.getLong(synctime));
                item.setCmd(cursor.getString(synccmd));
                item.setMergeStatus(cursor.getInt(mergeStatus));
                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }
        return null;
    }

    /**
     * Writes the items through a DbTransaction built from this control, the items and userId. With
     * async true the task is queued with executeTaskWithCallback and callback is wrapped for it.
     * With async false the task runs at once on the writable database, blocking the calling thread
     * for the whole batch. callback.onSuccess is then called only if callback is non-null and run
     * returned without throwing.
     */
    public void batchUpdateOrAddItems(List<SyncItem> items, String userId, boolean async,
            final BoxSyncManager.SyncCallback callback) {
        if (DEBUG) {
            // items.toString() is evaluated only when DEBUG is set.
            Log.v("BoxSyncer", "batchUpdateOrAddItems" + items.toString());
        }
        if (async) {
            DbTransaction updatetask = new CommentTextWatcher(this, items, userId);
            executeTaskWithCallback(updatetask, new ForbiddenTouchListener(this, callback));
        } else {
            DbTransaction updatetask = new ButtonTouchListener(this, items, userId);
            updatetask.run(mOpenHelper.getWritableDatabase());
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Upserts one item keyed by its type, rid and uid. The values hold aid plus the non-key
     * columns only, so an update leaves type, rid and userid as they are; only when no row matched
     * does insertItem write all nine columns.
     */
    public void updateOrInsertItem(SQLiteDatabase db, SyncItem item) {
        ContentValues values = new ContentValues();
        values.put(AccountLoginSync.aid.name(), item.getAid());
        values.put(AccountLoginSync.datas.name(), item.getDatas());
        values.put(AccountLoginSync.updatetime.name(), item.getUpdateTime());
        values.put(AccountLoginSync.synctime.name(), item.getSyncTime());
        values.put(AccountLoginSync.cmd.name(), item.getCmd());
        values.put(AccountLoginSync.merge_status.name(), item.getMergeStatus());

        String whereClause = AccountLoginSync.type.name() + "=?"
                + " and " + AccountLoginSync.rid.name() + "=?"
                + " and " + AccountLoginSync.userid.name() + "=?";
        String[] whereArgs = new String[] {
                item.getType() + "", item.getRid(), item.getUid()
        };
        try {
            if (DEBUG) {
                Log.v("BoxSyncer", "modify account login db:" + item.toString());
            }
            // update returns the number of changed rows; 0 means no row has this type, rid and
            // uid, and the item goes to insertItem instead.
            int updatedCount = db.update(AccountLoginSync.TABLE_NAME, values, whereClause, whereArgs);
            if (updatedCount <= 0) {
                insertItem(db, item);
            } else {
                if (DEBUG) {
                    try {
                        // URLDecoder.decode throws IllegalArgumentException on malformed escapes
                        // such as a lone "%"; the generic catch turns that into a debug error log,
                        // so the write itself is not affected.
                        Log.d("BoxSyncer", "update loginsync db:" + URLDecoder.decode(item.getRid(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("BoxSyncer", "item.getRid()" + item.getRid() + "can't urldecode!!!!");
                    }
                }
            }
        } catch (SQLiteConstraintException e) {
            if (DEBUG) {
                Log.e("BoxSyncer", "SQLiteConstraintException : " + e);
            }
        }
    }

    /**
     * Writes all columns of the item and returns the new row id. SQLiteDatabase.insert returns -1
     * instead of throwing when the insert fails, for example on a duplicate aid.
     */
    private long insertItem(SQLiteDatabase db, SyncItem item) {
        ContentValues values = new ContentValues();
        values.put(AccountLoginSync.aid.name(), item.getAid());
        values.put(AccountLoginSync.type.name(), item.getType());
        values.put(AccountLoginSync.rid.name(), item.getRid());
        values.put(AccountLoginSync.datas.name(), item.getDatas());
        values.put(AccountLoginSync.updatetime.name(), item.getUpdateTime());
        values.put(AccountLoginSync.synctime.name(), item.getSyncTime());
        values.put(AccountLoginSync.cmd.name(), item.getCmd());
        values.put(AccountLoginSync.userid.name(), item.getUid());
        values.put(AccountLoginSync.merge_status.name(), item.getMergeStatus());
        long inserted = db.insert(AccountLoginSync.TABLE_NAME, null, values);
        if (DEBUG) {
            try {
                Log.d("BoxSyncer", "insert loginsync db:" + URLDecoder.decode(item.getRid(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("BoxSyncer", "item.getRid()" + item.getRid() + "can't urldecode!!!!");
            }
        }
        return inserted;
    }
}
