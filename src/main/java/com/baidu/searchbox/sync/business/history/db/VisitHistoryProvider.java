/*
 * Content provider over the visit_history table. Callers address rows by URI: history/all for the
 * whole table, history/<id> for one row, history/ukey for caller-supplied selections, and
 * history/favor for updating favor owners. insert merges by ukey, counting a repeat visit on the
 * existing row instead of adding a new one, and fills any missing timestamps. Every successful
 * write notifies ALL_URI, and every query cursor is registered on ALL_URI, so any change refreshes
 * all open cursors.
 */
package com.baidu.searchbox.sync.business.history.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.runtime.AppContextHolder;

public class VisitHistoryProvider extends ContentProvider {
    
    private static final String TAG = VisitHistoryProvider.class.getSimpleName();
    
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    
    /**
     * The authority is built from the package name when the class loads, and the URIs and the
     * matcher all share it.
     */
    public static final String AUTHORITY = SearchBoxApp.getPkgName() + ".box_visit_history";

    public static final Uri ALL_URI = Uri.parse("content://" + AUTHORITY + "/history/all");
    public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/history");
    public static final Uri FAVOR_URI = Uri.parse("content://" + AUTHORITY + "/history/favor");

    private static final int URI_MATCH_ALL = 1;
    private static final int URI_MATCH_SINGLE = 2;
    private static final int URI_MATCH_KEY = 3;
    private static final int URI_MATCH_FAVOR = 4;
    
    private static final UriMatcher URI_MATCHER;
    
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "history/all", URI_MATCH_ALL);
        // # matches only a numeric segment, so history/5 maps to the single-row code while
        // history/ukey and history/all hit their own codes.
        URI_MATCHER.addURI(AUTHORITY, "history/#", URI_MATCH_SINGLE);
        URI_MATCHER.addURI(AUTHORITY, "history/ukey", URI_MATCH_KEY);
        URI_MATCHER.addURI(AUTHORITY, "history/favor", URI_MATCH_FAVOR);
    }
    
    private VisitHistoryDBControl dbControl;

    @Override
    public boolean onCreate() {
        // No database is opened here. Each operation asks the control for a readable or writable
        // handle.
        dbControl = VisitHistoryDBControl.getInstance();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        
        sqlBuilder.setTables("visit_history");
        // Only the all, ukey and single-row URIs can be queried. The favor URI falls to the
        // default branch and throws.
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
            case URI_MATCH_KEY:
                break;
            case URI_MATCH_SINGLE:
                // The path segments of history/5 are [history, 5], so index 1 is the row id, and
                // the matcher has already required it to be numeric.
                sqlBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        // The default order puts the most recently visited rows first.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = "visittime DESC";
        }

        SQLiteDatabase db = dbControl.getReadableDatabase();
        Cursor cursor = sqlBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder, null);
        if (DEBUG) {
            Log.d(TAG, "history query finish uri = " + uri + ", count = " + cursor.getCount());
        }
        // Cursors watch ALL_URI whatever URI was queried, matching the notifyChange calls in the
        // write methods.
        cursor.setNotificationUri(getContext().getContentResolver(), ALL_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String result;
        int match = URI_MATCHER.match(uri);
        // The favor URI has no type and throws like an unknown URI.
        switch (match) {
            case URI_MATCH_ALL:
                result = "vnd.android.cursor.dir/histories";
                break;

            case URI_MATCH_SINGLE:
                result = "vnd.android.cursor.item/history";
                break;
                
            case URI_MATCH_KEY:
                result = "vnd.android.cursor.item/history";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are accepted only on ALL_URI, with non-null values that carry a ukey.
        if (URI_MATCHER.match(uri) != URI_MATCH_ALL) {
            throw new IllegalArgumentException("unknwn URI " + uri);
        }
        if (values == null) {
            throw new IllegalArgumentException("values is null!");
        }
        String key = values.getAsString("ukey");
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("ukey is null!");
        }
            
        // Missing timestamps are filled with the current time as millisecond strings.
        if (TextUtils.isEmpty(values.getAsString("visittime"))) {
            values.put("visittime", String.valueOf(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(values.getAsString("createtime"))) {
            values.put("createtime", String.valueOf(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(values.getAsString("modifytime"))) {
            values.put("modifytime", String.valueOf(System.currentTimeMillis()));
        }
            
        SQLiteDatabase db = dbControl.getWritableDatabase();
        Cursor cursor = null;
        long rowId = -1L;
        // Android begins an exclusive transaction here, so another writer cannot change the row
        // between reading visits and writing the update.
        db.beginTransaction();
        try {
            cursor = db.query("visit_history", null, "ukey=?", new String[] {key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // An existing row keeps its _id. visits is read back and incremented, e.g. a
                // stored 3 is written as 4, and all supplied columns overwrite the old values.
                String visitCntStr = cursor.getString(cursor.getColumnIndex("visits"));
                int cnt = Integer.parseInt(visitCntStr) + 1;
                values.put("visits", cnt);
                int updated = db.update("visit_history", values, "ukey=?", new String[] {key});
                // The existing row's id is returned on success. 0 means nothing was updated, which
                // suppresses the notification below.
                rowId = updated > 0 ? cursor.getLong(cursor.getColumnIndex("_id")) : 0L;
            } else {
                // "ukey" is the null-column hack used when the values set is empty. insert returns
                // -1 on failure.
                rowId = db.insert("visit_history", "ukey", values);
            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        Uri newUri = null;
        // Only a positive id yields a result URI such as history/12 and a change notification.
        // Otherwise null is returned.
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(HISTORY_URI, rowId);
            getContext().getContentResolver().notifyChange(ALL_URI, null);
        }
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteCount = 0;
        SQLiteDatabase db = dbControl.getWritableDatabase();
        // Delete accepts the all, single-row and ukey URIs. The all and ukey URIs both pass the
        // caller's selection unchanged, so a null selection on either removes every row.
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
                deleteCount = db.delete("visit_history", selection, selectionArgs);
                break;
            case URI_MATCH_SINGLE:
                String rowId = uri.getPathSegments().get(1);
                
                // The id is combined with any caller selection, e.g. history/7 with selection
                // "uid=?" becomes "_id=7 AND (uid=?)".
                selection = "_id=" + rowId
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                
                deleteCount = db.delete("visit_history", selection, selectionArgs);
                break;
            case URI_MATCH_KEY:
                deleteCount = db.delete("visit_history", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        // No notification is sent when nothing was deleted.
        if (deleteCount > 0) {
            getContext().getContentResolver().notifyChange(ALL_URI, null);
        }
        return deleteCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase db = dbControl.getWritableDatabase();
        // Update routes the same way as delete, plus the favor URI, which rewrites uid lists
        // instead of applying the values directly.
        switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
                updateCount = db.update("visit_history", values, selection, selectionArgs);
                break;
            case URI_MATCH_SINGLE:
                String rowId = uri.getPathSegments().get(1);
                
                selection = "_id=" + rowId
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                
                updateCount = db.update("visit_history", values, selection, selectionArgs);
                break;
            case URI_MATCH_KEY:
                updateCount = db.update("visit_history", values, selection, selectionArgs);
                break;
            case URI_MATCH_FAVOR:
                updateCount = updateFavorStatus(values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        if (updateCount > 0) {
            getContext().getContentResolver().notifyChange(ALL_URI, null);
        }

        return updateCount;
    }

    /** Adds or removes the given uid on every row matched by the selection. */
    private int updateFavorStatus(ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        // Favor updates need a selection, selection arguments and values. If any of them is null,
        // nothing changes and 0 is returned.
        if (selection == null
                || selectionArgs == null
                || values == null) {
            return updateCount;
        }
        
        // isfavored chooses between adding and removing, and an empty uid is recorded as "anony".
        boolean isfavored = values.getAsBoolean("isfavored");
        String uid = values.getAsString("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = "anony";
        }
        
        SQLiteDatabase db = dbControl.getWritableDatabase();
        Cursor cursor = null;
        
        // The query and every per-row update share one transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls all of them back, and the exception is
        // logged only in debug builds.
        db.beginTransaction();
        try {
            cursor = db.query("visit_history", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                updateCount = updateFavorRows(db, cursor, isfavored, uid);
            }
            if (cursor != null) {
                cursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (DEBUG) {
                Log.w(TAG, "updateFavorStatus exception", e);
            }
        } finally {
            db.endTransaction();
        }
        
        return updateCount;
    }

    /**
     * Walks the matched rows, rewrites each row's uid column and sums the rows changed. Because
     * updates go by ukey, which the schema keeps unique, each row adds at most one.
     */
    private int updateFavorRows(SQLiteDatabase db, Cursor cursor, boolean isfavored, String uid) {
        int updateCount = 0;
        int ukeyIdx = cursor.getColumnIndex("ukey");
        int uidIdx = cursor.getColumnIndex("uid");
        while (cursor.moveToNext()) {
            String ukey = cursor.getString(ukeyIdx);
            String oldUid = cursor.getString(uidIdx);
            String newUid = null;
            if (isfavored) {
                newUid = addUid(uid, oldUid);
            } else {
                newUid = removeUid(oldUid, uid);
            }
            ContentValues item = new ContentValues(1);
            item.put("uid", newUid);
            int affectRows = db.update("visit_history", item, "ukey=?", new String[]{ukey});
            updateCount += affectRows;
        }
        return updateCount;
    }

    /**
     * Appends uid to the semicolon-separated list without checking for an existing entry, e.g.
     * "u1" plus "u2" gives "u1;u2", and "u1" plus "u1" gives "u1;u1".
     */
    private String addUid(String uid, String oldUid) {
        String newUid;
        if (TextUtils.isEmpty(oldUid)) {
            newUid = uid;
        } else {
            newUid = oldUid + ";" + uid;
        }
        return newUid;
    }

    /**
     * Takes the old list first, the reverse of addUid's argument order. It rebuilds the list
     * without any entry equal to uid, e.g. removing "u2" from "u1;u2;u2" gives "u1". An empty old
     * list gives "".
     */
    private String removeUid(String oldUid, String uid) {
        String newUid = "";
        if (!TextUtils.isEmpty(oldUid)) {
            String[] oldUids = oldUid.split(";");
            StringBuilder sb = new StringBuilder();
            for (String oldId : oldUids) {
                if (!TextUtils.isEmpty(uid) && !uid.equals(oldId)) {
                    sb.append(oldId).append(";");
                }
            }
            if (sb.length() > 0) {
                // Drops the semicolon appended after the last kept entry.
                sb.deleteCharAt(sb.length() - 1);
            }
            newUid = sb.toString();
        }
        return newUid;
    }
    
}
