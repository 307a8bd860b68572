/*
 * Wraps the bookmark content provider in static query helpers and two serializable value types.
 * queryDirs and queryBookmarks pass fixed projections to a ContentResolver. getDirectories and
 * getBookmarks then walk the returned cursors by column index and copy each row into a BookmarkDir
 * or BookmarkItem. Column indices in those loops follow the order of DIR_PROJECTION and
 * BOOKMARK_PROJECTION, so reordering a projection requires changing the matching getString/getInt
 * indices. Both list readers return null when the resolver or the query yields no cursor, and an
 * empty list when the cursor has no rows.
 */
package com.baidu.searchbox.bookmark;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.browser.UpdatePrefs;
import com.baidu.searchbox.database.VisitedSiteControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

/**
 * Static helpers to query bookmarks and bookmark directories from
 * {@link BookmarkProvider}.
 */
public final class BookmarkUtils {
	
	private static final String TAG = BookmarkUtils.class.getSimpleName();
        
    /**
     * Both URIs are built from the provider authority; rows come from the "bookmarks" path and
     * directories from the "bookmarksdir" path.
     */
    public static final Uri BOOKMARKS_URI = Uri.parse("content://"
            + BookmarkProvider.AUTHORITY + "/bookmarks");
    public static final Uri BOOKMARKS_DIR_URI = Uri.parse("content://"
            + BookmarkProvider.AUTHORITY + "/bookmarksdir");
    
    private static final String[] SCHEME_PREFIXES = {"http:", "https:", "rtsp:"};
    
    /**
     * Index order matters: getBookmarks reads _ID at 0, DIRECTORY at 1, TITLE at 2, URL at 3, HOST
     * at 4, VISITS at 5, DATE at 6, CREATED at 7, DESCRIPTION at 8 and FAVICON at 10.
     */
    public static final String[] BOOKMARK_PROJECTION = new String[] {
            BookmarkColumns._ID, 
            BookmarkColumns.DIRECTORY, 
            BookmarkColumns.TITLE,
            BookmarkColumns.URL, 
            BookmarkColumns.HOST,
            BookmarkColumns.VISITS,
            BookmarkColumns.DATE,
            BookmarkColumns.CREATED,
            BookmarkColumns.DESCRIPTION,
            BookmarkColumns.BOOKMARK,
            BookmarkColumns.FAVICON
    };
    
    /**
     * getDirectories reads only index 1, the directory name.
     */
    public static final String[] DIR_PROJECTION = new String[] {
            BaseColumns._ID,
            "name",
            "created"
    };
    
    /**
     * Name of the root bookmark directory.
     */
    public static String ROOT_DIR_NAME = SearchBoxApp.getAppContext()
            .getString(R.string.root_dir);

    /**
     * Old name of the iOS root bookmark directory.
     */
    public static String IOS_ROOT_DIR_OLD = SearchBoxApp.getAppContext()
            .getString(R.string.ios_root_dir_old);

    /**
     * New name of the iOS root bookmark directory.
     */
    public static String IOS_ROOT_DIR_NEW = SearchBoxApp.getAppContext()
            .getString(R.string.ios_root_dir_new);

    public static class BookmarkColumns implements BaseColumns {
    	
        public static final String ID = VisitedSiteControl.BookmarksTable._id.name();
        
        public static final String URL = VisitedSiteControl.BookmarksTable.url.name();
        
        public static final String VISITS = VisitedSiteControl.BookmarksTable.visits.name();
        
        public static final String DATE = VisitedSiteControl.BookmarksTable.date.name();

        public static final String BOOKMARK = VisitedSiteControl.BookmarksTable.bookmark.name();

        public static final String DIRECTORY = VisitedSiteControl.BookmarksTable.directory.name();
        
        public static final String TITLE = VisitedSiteControl.BookmarksTable.title.name();
        
        public static final String CREATED = VisitedSiteControl.BookmarksTable.created.name();
        
        public static final String FAVICON = VisitedSiteControl.BookmarksTable.favicon.name();
        
        public static final String DESCRIPTION = VisitedSiteControl.BookmarksTable.description.name();
        
        public static final String HOST = VisitedSiteControl.BookmarksTable.host.name();
        
        
    }

    private BookmarkUtils() {
    }

    /**
     * Returns null without querying when cr is null; context is not used.
     */
    public static Cursor queryDirs(Context context, ContentResolver cr,
            String selection, String[] selectionArgs, String sortOrder) {
        if (cr == null) return null;
        Cursor cursor = cr.query(BOOKMARKS_DIR_URI, DIR_PROJECTION,
                selection, selectionArgs, sortOrder);
        return cursor;
    }

    /**
     * Fills in defaults for an empty selection or sort order, then appends items verbatim to the
     * sort clause. For example, null selection, null sortOrder and items " LIMIT 20" give "visits
     * > 0 AND date > 0" ordered by "date DESC  LIMIT 20". items must therefore start with a space
     * or be empty.
     */
    public static Cursor queryBookmarks(Context context, ContentResolver cr,
            String selection, String[] selectionArgs, String sortOrder, String items){
        if (cr == null) return null;
        if (TextUtils.isEmpty(selection)) {
            selection = BookmarkColumns.VISITS + " > 0 AND " 
                    + BookmarkColumns.DATE + " > 0";
        }
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = BookmarkColumns.DATE + " DESC ";
        }
        // items is concatenated straight after the ORDER BY text, which is how a LIMIT clause
        // reaches the provider.
        sortOrder += items;
        Cursor cursor = cr.query(BOOKMARKS_URI, BOOKMARK_PROJECTION, selection,
                selectionArgs, sortOrder);
        return cursor;
    }
    
    /**
     * Returns false for null, and true only when url starts with one of SCHEME_PREFIXES.
     */
    public static boolean isUrlWithScheme(final String url) {
        if (url != null) {
            for (int i = 0; i < SCHEME_PREFIXES.length; i++) {
                if (url.startsWith(SCHEME_PREFIXES[i])) return true;
            }
        }
        return false;
    }
    
    /**
     * Fills only the name field of each BookmarkDir from column 1; dirId stays 0. Returns null
     * when the query gives no cursor.
     */
    public static List<BookmarkDir> getDirectories(Context context) {
        List<BookmarkDir> dirs = new ArrayList<BookmarkDir>();
        Cursor cursor = queryDirs(context, context.getContentResolver(), null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // moveToFirst followed by the isAfterLast loop visits each row once; the cursor is
                // closed after the loop.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BookmarkDir dir = new BookmarkDir();
                    dir.name = cursor.getString(1);
                    dirs.add(dir);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else {
            return null;
        }
        return dirs;
    }
    
    public static class BookmarkDir implements Serializable {
        public String name;
        public long dirId;
    }
    
    /**
     * Defaults put a new item in the root directory and mark it as a bookmark (bookmark = 1).
     */
    public static class BookmarkItem implements Serializable {
    	public int id;
        public String directory = ROOT_DIR_NAME;
        public String title;
        private String url;
        public int visits;
        public long date;
        public long created;
        public int bookmark = 1;
        private String host;
        public String description;
        public String favicon;

        /**
         * Derives host from the URL each time it changes. An empty or null URL clears host; a
         * ParseException leaves host at its previous value.
         */
        public void setUrl(String url) {
            this.url = url;
            if (TextUtils.isEmpty(this.url)) {
                host = null;
            } else {
                try {
                    host = new UpdatePrefs(this.url).getHostAddress();
                } catch (ParseException e) {
                    // The url was invalid.
                    e.printStackTrace();
                }
            }
        }
        
        public String getUrl() {
            return url;
        }
    }
    
    /**
     * Loads only rows whose bookmark column equals 1. Returns null if the resolver or the query
     * returns null.
     */
    public static List<BookmarkItem> getBookmarks(Context context) {
    	List<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
        ContentResolver cr = context.getContentResolver();
        if (cr == null) return null;
        StringBuilder builder = new StringBuilder(BookmarkColumns.BOOKMARK + " = 1");
        Cursor cursor = cr.query(BOOKMARKS_URI, BOOKMARK_PROJECTION, builder.toString(), null,
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                	BookmarkItem item = new BookmarkItem();
                    item.id = cursor.getInt(0);
                    item.directory = cursor.getString(1);
                    item.title = cursor.getString(2);
                    // url and host are copied straight from their stored columns, bypassing
                    // setUrl, so host is not re-derived here.
                    item.url = cursor.getString(3);
                    item.host = cursor.getString(4);
                    item.visits = cursor.getInt(5);
                    item.date = cursor.getLong(6);
                    item.created = cursor.getLong(7);
                    item.description = cursor.getString(8);
                    // Index 9 (bookmark) is not read, since the selection already fixes it at 1
                    // and the field defaults to 1; favicon comes from index 10.
                    item.favicon = cursor.getString(10);
                    bookmarks.add(item);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }else {
			return null;
		}
        return bookmarks;
    }

}
