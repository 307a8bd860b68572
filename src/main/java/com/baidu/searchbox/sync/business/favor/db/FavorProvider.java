package com.baidu.searchbox.sync.business.favor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.util.SyncLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the favor table of each account's sync database to FavorDao and the bookmark screens,
 * through the URIs that FavorUris builds:
 * <ul>
 * <li>favors: every row; favors/dir: the folders (datatype 2);</li>
 * <li>favors/dir/item/KEY: the rows whose parent is KEY; favors/data/item/KEY: the row of ukey KEY;</li>
 * <li>favors/db/close: an update of every row, after which the account's database is closed.</li>
 * </ul>
 * The uid parameter picks the account. With uidcheck true, a uid other than the signed-in one reads
 * nothing and writes nothing. exceptstatus leaves out rows of that status, and conflict is the
 * SQLite conflict strategy of inserts and updates. Every change notifies {@link #FAVORS_URI}, which
 * every query cursor watches.
 */
public class FavorProvider extends ContentProvider {
    private static final String TAG = "FavorProvider";

    public static final String AUTHORITY = SearchBoxApp.getPkgName() + ".favor";

    /** Notified on every change; all favor URIs lie below it. */
    public static final Uri FAVORS_URI = Uri.parse("content://" + AUTHORITY + "/favors");

    private static final String TABLE = "favor";

    private static final int MATCH_FAVORS = 1;
    private static final int MATCH_DIRS = 2;
    private static final int MATCH_DIR_ITEMS = 3;
    private static final int MATCH_DATA_ITEM = 4;
    private static final int MATCH_CLOSE = 5;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "favors", MATCH_FAVORS);
        URI_MATCHER.addURI(AUTHORITY, "favors/dir", MATCH_DIRS);
        URI_MATCHER.addURI(AUTHORITY, "favors/dir/item/*", MATCH_DIR_ITEMS);
        URI_MATCHER.addURI(AUTHORITY, "favors/data/item/*", MATCH_DATA_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "favors/db/close", MATCH_CLOSE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Whether the URI may touch its account's data: uidcheck off, or its uid signed in. */
    private boolean isAccountValid(Uri uri) {
        if (!FavorUris.getUidCheck(uri)) {
            return true;
        }
        boolean valid = TextUtils.equals(FavorUris.getUid(uri), AccountUidProvider.getUid(getContext()));
        if (!valid) {
            SyncLog.warn(TAG, "account changed, ignoring " + uri);
        }
        return valid;
    }

    private static FavorDatabase database(Uri uri) {
        return FavorDatabase.getInstanceForUid(FavorUris.getUid(uri));
    }

    /**
     * The URI's own condition and its exceptstatus, joined with the caller's selection, which is
     * wrapped in brackets so that an OR in it stays inside.
     */
    private static String buildSelection(Uri uri, String selection, List<String> args) {
        StringBuilder where = new StringBuilder();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_FAVORS:
            case MATCH_CLOSE:
                break;
            case MATCH_DIRS:
                where.append(FavorTable.datatype.name()).append(" = '2'");
                break;
            case MATCH_DIR_ITEMS:
                where.append(FavorTable.parent.name()).append(" = ?");
                args.add(FavorUris.getLastSegment(uri));
                break;
            case MATCH_DATA_ITEM:
                where.append(FavorTable.ukey.name()).append(" = ?");
                args.add(FavorUris.getLastSegment(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String exceptStatus = FavorUris.getExceptStatus(uri);
        if (!TextUtils.isEmpty(exceptStatus)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(FavorTable.status.name()).append(" != ?");
            args.add(exceptStatus);
        }
        if (!TextUtils.isEmpty(selection)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("(").append(selection).append(")");
        }
        return where.length() > 0 ? where.toString() : null;
    }

    private static String[] joinArgs(List<String> args, String[] selectionArgs) {
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }

    private static int conflict(Uri uri) {
        return uri.getQueryParameter("conflict") == null ? SQLiteDatabase.CONFLICT_NONE : FavorUris.getConflict(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isAccountValid(uri)) {
            return null;
        }
        List<String> args = new ArrayList<String>();
        String where = buildSelection(uri, selection, args);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        Cursor cursor = builder.query(database(uri).getReadableDatabase(), projection, where,
                joinArgs(args, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), FAVORS_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URI_MATCHER.match(uri) == MATCH_DATA_ITEM ? "vnd.android.cursor.item/favor"
                : "vnd.android.cursor.dir/favor";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isAccountValid(uri)) {
            return null;
        }
        if (URI_MATCHER.match(uri) == MATCH_DATA_ITEM && !values.containsKey(FavorTable.ukey.name())) {
            values.put(FavorTable.ukey.name(), FavorUris.getLastSegment(uri));
        }
        long rowId = database(uri).getWritableDatabase().insertWithOnConflict(TABLE, null, values, conflict(uri));
        if (rowId == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(FAVORS_URI, null);
        return ContentUris.withAppendedId(FAVORS_URI, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isAccountValid(uri)) {
            return 0;
        }
        List<String> args = new ArrayList<String>();
        String where = buildSelection(uri, selection, args);
        FavorDatabase db = database(uri);
        int count = db.getWritableDatabase().updateWithOnConflict(TABLE, values, where,
                joinArgs(args, selectionArgs), conflict(uri));
        if (URI_MATCHER.match(uri) == MATCH_CLOSE) {
            db.close();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(FAVORS_URI, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isAccountValid(uri)) {
            return 0;
        }
        List<String> args = new ArrayList<String>();
        String where = buildSelection(uri, selection, args);
        int count = database(uri).getWritableDatabase().delete(TABLE, where, joinArgs(args, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(FAVORS_URI, null);
        }
        return count;
    }
}
