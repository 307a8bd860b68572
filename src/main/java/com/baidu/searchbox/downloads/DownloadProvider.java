package com.baidu.searchbox.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Stores the app's downloads (see {@link Downloads}) in downloads.db. Every change notifies
 * {@link Downloads.Content#CONTENT_URI}; an insert or an update that may let a download run again
 * wakes the DownloadService, which does the transfers.
 */
public class DownloadProvider extends ContentProvider {
    private static final String DB_NAME = "downloads.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "downloads";

    private static final int MATCH_ALL = 1;
    private static final int MATCH_ONE = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(Downloads.AUTHORITY, "download", MATCH_ALL);
        URI_MATCHER.addURI(Downloads.AUTHORITY, "download/#", MATCH_ONE);
    }

    private SQLiteOpenHelper mOpenHelper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + Downloads.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.COLUMN_URI + " TEXT, "
                    + Downloads.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + Downloads.COLUMN_DATA + " TEXT, "
                    + Downloads.COLUMN_MIME_TYPE + " TEXT, "
                    + Downloads.COLUMN_TITLE + " TEXT, "
                    + Downloads.COLUMN_DESCRIPTION + " TEXT, "
                    + Downloads.COLUMN_STATUS + " INTEGER, "
                    + Downloads.COLUMN_CONTROL + " INTEGER, "
                    + Downloads.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, "
                    + Downloads.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
                    + Downloads.COLUMN_LAST_MODIFICATION + " INTEGER, "
                    + Downloads.COLUMN_USER_AGENT + " TEXT, "
                    + Downloads.COLUMN_REFERER + " TEXT, "
                    + Downloads.COLUMN_COOKIE_DATA + " TEXT, "
                    + Downloads.COLUMN_HEADERS + " TEXT, "
                    + Downloads.COLUMN_VISIBLE + " INTEGER DEFAULT 1, "
                    + Downloads.COLUMN_DELETED + " INTEGER DEFAULT 0, "
                    + Downloads.COLUMN_NOTIFICATION_CLASS + " TEXT, "
                    + Downloads.COLUMN_ERROR_MSG + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** The selection of the URI (all rows, or the row of its id) joined with the caller's. */
    private static String where(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                return selection;
            case MATCH_ONE:
                String idClause = Downloads.COLUMN_ID + " = " + ContentUris.parseId(uri);
                return selection == null ? idClause : idClause + " AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        Cursor cursor = builder.query(mOpenHelper.getReadableDatabase(), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.Content.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return URI_MATCHER.match(uri) == MATCH_ONE ? "vnd.android.cursor.item/download"
                : "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != MATCH_ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(Downloads.COLUMN_STATUS)) {
            row.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        }
        if (!row.containsKey(Downloads.COLUMN_CONTROL)) {
            row.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
        }
        row.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, row);
        if (id == -1) {
            return null;
        }
        changed();
        return ContentUris.withAppendedId(Downloads.Content.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
        if (count > 0) {
            changed();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
        if (count > 0) {
            changed();
        }
        return count;
    }

    /** Tells the cursors and wakes the service, which starts what may run and stops what may not. */
    private void changed() {
        Context context = getContext();
        context.getContentResolver().notifyChange(Downloads.Content.CONTENT_URI, null);
        context.startService(new Intent(context, DownloadService.class));
    }
}
