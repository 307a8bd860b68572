/*
 * Read-only content provider that exposes two tables, the comic shelf and the reading history,
 * each behind its own content URI. query maps the URI through the static UriMatcher to a table
 * name and a notification URI. It then opens the readable database for that table and returns a
 * cursor tied to that URI. getType answers with a directory MIME type for each URI. insert, delete
 * and update change nothing and return null or zero.
 */
package com.baidu.searchbox.comic.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;

public class ComicProvider extends ContentProvider {

    /**
     * The authority is built from the app package name, so both URIs and the matcher entries below
     * follow it.
     */
    public static final String AUTHORITY = SearchBoxApp.getPkgName() + ".baidusearch_comics";
    /**
     * The path "boocomic_shelf" must match the one registered in the static block, while the table
     * that query reads for it is "comic_shelf".
     */
    public static final Uri shelfUri = Uri.parse("content://"
            + AUTHORITY + "/boocomic_shelf");
    public static final Uri historyUri = Uri.parse("content://"
            + AUTHORITY + "/comic_history");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int SHELF_URI_MATCH_CODE = 1;
    private static final int HISTORY_URI_MATCH_CODE = 2;
    static {
        // A URI not registered here matches NO_MATCH, which query and getType turn into
        // IllegalArgumentException.
        uriMatcher.addURI(AUTHORITY, "boocomic_shelf", SHELF_URI_MATCH_CODE);
        uriMatcher.addURI(AUTHORITY, "comic_history", HISTORY_URI_MATCH_CODE);
    }

    private int uid;

    @Override
    public boolean onCreate() {
        uid = android.os.Process.myUid();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int matchCode = uriMatcher.match(uri);
        // The caller's selection is copied into this builder; when it is empty there is no WHERE
        // clause, so the whole table comes back in the requested order.
        StringBuilder selectionSb = new StringBuilder();
        if (!TextUtils.isEmpty(selection)) {
            selectionSb.append(selection);
        }
        String table;
        Uri bookUri = shelfUri;

        switch (matchCode) {
            case SHELF_URI_MATCH_CODE:
                table = "comic_shelf";
                bookUri = shelfUri;
                break;
            case HISTORY_URI_MATCH_CODE:
                table = "comic_history";
                bookUri = historyUri;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        // The switch above only yields "comic_shelf" or "comic_history", and openDatabaseFor sends
        // every name other than "comic_shelf" to the history database.
        SQLiteDatabase db = openDatabaseFor(table);
        Cursor c = db.query(table, projection, selectionSb.toString(), selectionArgs,
                null, null, sortOrder);
        // Tying the cursor to shelfUri or historyUri lets a change notification on that URI reach
        // observers registered on the cursor, such as the loaders' ForceLoadContentObserver.
        c.setNotificationUri(getContext().getContentResolver(), bookUri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        int matchCode = uriMatcher.match(uri);
        String type;
        switch (matchCode) {
            case SHELF_URI_MATCH_CODE:
                type = "vnd.android.cursor.dir/comic_bookshelf";
                break;
            case HISTORY_URI_MATCH_CODE:
                type = "vnd.android.cursor.dir/comic_history";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return type;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri url, String s, String[] as) {
        return 0;
    }

    @Override
    public int update(Uri url, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }

    /**
     * Picks the database by exact table name: "comic_shelf" opens ComicShelfDb, and anything else
     * opens ComicHistoryDb.
     */
    private static SQLiteDatabase openDatabaseFor(String table) {
        SQLiteDatabase db = null;
        if (TextUtils.equals(table, "comic_shelf")) {
            db = ComicShelfDb.getDefault().getReadableDatabase();
        } else {
            db = ComicHistoryDb.getDefault().getReadableDatabase();
        }
        return db;
    }
}
