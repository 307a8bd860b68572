/*
 * Each URI is mapped through URI_MATCHER to one of two tables, and the SQLite query, insert,
 * update or delete then runs on the database that helper() opens for that call. For a single-row
 * URI, where() adds an _id test to the caller's selection. query registers the URI for change
 * notifications, and each write that changes rows notifies that URI so observers can reload. An
 * unknown URI throws IllegalArgumentException from table() before any database work.
 */
package com.baidu.searchbox.bookmark;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.DBControl;

import java.util.concurrent.Executors;

/**
 * Serves the bookmarks of the old bookmark store, the "bookmarks" and "bookmarksdir" tables of
 * SearchBox.db, as content://AUTHORITY/bookmarks and /bookmarksdir (a row as .../_id). The favorite
 * and history migrations read them through BookmarkUtils, and the search aggregator lists the
 * store among its sources.
 */
public class BookmarkProvider extends ContentProvider {
    public static final String AUTHORITY = SearchBoxApp.getPkgName() + ".bookmark";

    /**
     * Codes 1 and 3 cover a whole table and codes 2 and 4 cover one row by id; table(), where()
     * and getType() switch on them.
     */
    private static final int MATCH_BOOKMARKS = 1;
    private static final int MATCH_BOOKMARK = 2;
    private static final int MATCH_DIRS = 3;
    private static final int MATCH_DIR = 4;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "bookmarks", MATCH_BOOKMARKS);
        // The # wildcard matches only a numeric last segment, so bookmarks/abc matches nothing and
        // table() throws.
        URI_MATCHER.addURI(AUTHORITY, "bookmarks/#", MATCH_BOOKMARK);
        URI_MATCHER.addURI(AUTHORITY, "bookmarksdir", MATCH_DIRS);
        URI_MATCHER.addURI(AUTHORITY, "bookmarksdir/#", MATCH_DIR);
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; each call reaches the database through helper().
        return true;
    }

    private SQLiteOpenHelper helper() {
        return DBControl.DbOpenHelper.getInstance(getContext().getApplicationContext(), "SearchBox.db",
                DBControl.DB_VERSION, Executors.newSingleThreadExecutor());
    }

    private static String table(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_BOOKMARKS:
            case MATCH_BOOKMARK:
                return "bookmarks";
            case MATCH_DIRS:
            case MATCH_DIR:
                return "bookmarksdir";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The caller's selection, narrowed to the row's _id for a single-row URI. */
    private static String where(Uri uri, String selection) {
        int match = URI_MATCHER.match(uri);
        if (match != MATCH_BOOKMARK && match != MATCH_DIR) {
            return selection;
        }
        String idClause = "_id = " + ContentUris.parseId(uri);
        return selection == null ? idClause : idClause + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper().getReadableDatabase().query(table(uri), projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        // Lets the cursor's observers hear the notifyChange calls that the writes below send on
        // this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        // bookmarksdir/5 gives "vnd.android.cursor.item/bookmarksdir", and bookmarks gives
        // "vnd.android.cursor.dir/bookmarks".
        return (match == MATCH_BOOKMARK || match == MATCH_DIR ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper().getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row was not added; the caller then gets null
        // and no change is notified.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper().getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        // Notifies only when rows changed, so an update that matched nothing does not make
        // observers requery.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper().getWritableDatabase();
        int count = db.delete(table(uri), where(uri, selection), selectionArgs);
        // As in update, a delete that removed nothing sends no notification.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
