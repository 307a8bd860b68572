/*
 * Owns the BSearch.db database and a fixed list of two search sources, applications then browser,
 * each pairing an authority and package name with a table handler. Queries, index checks and click
 * records use the first source whose authority matches, ignoring case. Syncing and click recording
 * run as background tasks that read the shared mDb, mContext and sources fields. The singleton
 * keeps the context of its first caller.
 */
package com.baidu.searchbox.bsearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.bsearch.cursor.EmptyCursor;
import com.baidu.searchbox.bsearch.database.AppSearchTable;
import com.baidu.searchbox.bsearch.database.BaseBrowserDatabase;
import com.baidu.searchbox.bsearch.database.BrowserTableDatabase;
import com.baidu.searchbox.bsearch.database.StatisticsManager;
import com.baidu.searchbox.bsearch.database.TableCache;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.search.source.SearchQuery;

public class BSearchProvider {
    private static BSearchProvider instance;
    SQLiteDatabase mDb;
    protected Context mContext;
    protected String clickExtra;
    protected String clickSugText;
    public SearchSource[] sources;

    /**
     * mAuthority is matched against query authorities and click text, packageName only against
     * click text, and dbHandler does the table work for that source.
     */
    class SearchSource {
        public BaseBrowserDatabase dbHandler;
        public String mAuthority;
        public String packageName;

        public SearchSource(String authority, String packageName, BaseBrowserDatabase dbHandler) {
            this.mAuthority = authority;
            this.packageName = packageName;
            this.dbHandler = dbHandler;
        }
    }

    /**
     * onCreate leaves the database empty; the tables are made later by each handler's createTable
     * during a sync.
     */
    private class BSearchDbHelper extends SQLiteOpenHelper {
        public BSearchDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            BSearchProvider.this.mContext = context;
        }

        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * Runs inside getWritableDatabase in the provider's constructor, before sources is
         * assigned there, so it builds the source list itself from the database being upgraded. It
         * then drops every source table plus contacts_table and sms_table, and the next sync
         * rebuilds them.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) {
                int i;
                if (BSearchProvider.this.sources == null) {
                    BSearchProvider.this.sources = new SearchSource[]{new SearchSource("applications", "com.android.providers.applications", AppSearchTable.getInstance(BSearchProvider.this.mContext, db)), new SearchSource("browser", "com.android.browser", BrowserTableDatabase.getInstance(BSearchProvider.this.mContext, db))};
                }
                for (i = 0; i < BSearchProvider.this.sources.length; i++) {
                    db.execSQL("DROP TABLE IF EXISTS " + BSearchProvider.this.sources[i].dbHandler.getTableName());
                }
                String[] tables = new String[]{"contacts_table", "sms_table"};
                for (String table_name : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + table_name);
                }
            }
        }
    }

    /**
     * Opening the helper at version 22 can trigger onUpgrade, which may fill sources. The null
     * check below then keeps that list instead of building a second one.
     */
    private BSearchProvider(Context context) {
        this.mDb = null;
        this.mContext = null;
        this.clickExtra = null;
        this.clickSugText = null;
        this.sources = null;
        this.mContext = context;
        if (this.mDb == null) {
            this.mDb = new BSearchDbHelper(this.mContext, "BSearch.db", null, 22).getWritableDatabase();
        }
        if (this.sources == null) {
            this.sources = new SearchSource[]{new SearchSource("applications", "com.android.providers.applications", AppSearchTable.getInstance(this.mContext, this.mDb)), new SearchSource("browser", "com.android.browser", BrowserTableDatabase.getInstance(this.mContext, this.mDb))};
        }
    }

    public static synchronized BSearchProvider getInstance(Context context) {
        BSearchProvider bSearchProvider;
        synchronized (BSearchProvider.class) {
            if (instance == null) {
                instance = new BSearchProvider(context);
            }
            bSearchProvider = instance;
        }
        return bSearchProvider;
    }

    public void syncDatabase() {
        TaskScheduler.execute(new SyncBSearchTask(this), "BSearchSyncBSearchDB");
    }

    /**
     * Returns EmptyCursor instead of null when the input has no searchable character, no source
     * matches the authority, or the handler's search returns null. Callers therefore always get a
     * cursor.
     */
    public Cursor query(SearchQuery query, String input, int limit) {
        int i = 0;
        Cursor cursor = null;
        if (SearchTextFormatter.hasSearchableChar(input)) {
            while (i < this.sources.length) {
                if (this.sources[i].mAuthority.equalsIgnoreCase(query.getAuthority())) {
                    cursor = this.sources[i].dbHandler.search(query, input, limit);
                    break;
                }
                i++;
            }
        }
        if (cursor == null) {
            return new EmptyCursor();
        }
        return cursor;
    }

    /**
     * Reports whether the on-device table for the query's authority exists,
     * and false when no source matches.
     */
    public boolean hasIndex(SearchQuery query) {
        boolean exists = false;
        for (int i = 0; i < this.sources.length; i++) {
            if (query.getAuthority().equalsIgnoreCase(this.sources[i].mAuthority)) {
                exists = TableCache.getInstance(this.mContext, this.mDb).tableExists(this.sources[i].dbHandler.getTableName());
                break;
            }
        }
        return exists;
    }

    public void handleIntent(Intent intent, String intentString) {
    }

    /**
     * Only uris containing app_table are parsed by AppSearchTable; null, empty or other uris give
     * null.
     */
    public ComponentName findComponent(String uri) {
        ComponentName cn = null;
        if (!(uri == null || uri.length() == 0 || !uri.contains("app_table"))) {
            cn = AppSearchTable.getInstance(this.mContext, this.mDb).parseComponentName(uri);
        }
        return cn;
    }

    /**
     * The background task copies clickExtra and clickSugText when it is created, so a later
     * click does not change them.
     */
    public void onSugClick(String extra, String sugText) {
        this.clickExtra = extra;
        this.clickSugText = sugText;
        // The task reads clickExtra from the provider in its constructor, so both fields must be
        // set before it is created.
        TaskScheduler.execute(new ClickSuggestionTask(this, sugText), "BSearchClickSug");
    }

    public void recordSearch(String text) {
        // Passes the search text to StatisticsManager.reset, the same call BSearchFacade.reset
        // makes with a source name.
        StatisticsManager.getInstance().reset(text);
    }
}
