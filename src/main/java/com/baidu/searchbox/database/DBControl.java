/*
 * Defines the shared SQLite schema and its step-by-step migrations, plus an abstract base that
 * data-access controls extend to run work against that database. The nested DbOpenHelper is a
 * process-wide singleton: onCreate builds the schema at the current version in one pass, while
 * onUpgrade walks from the stored version up to the requested one, adding columns, tables,
 * triggers and data fixes at each step. Both paths read the static DBControl.mContext, which the
 * DBControl constructor assigns, to reach resources, cache cleaning and other controls'
 * singletons. Subclasses either queue DbTransaction objects on their executor through executeTask,
 * or run them at once with runInTransaction, which commits only when the transaction reports
 * success.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.headerbackground.HeaderCacheCleaner;
import com.baidu.searchbox.plugins.PluginControl;
import com.baidu.searchbox.plugins.dependence.PluginDependenceControl;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;
import com.baidu.searchbox.video.download.VideoDownloadDBControl;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.websiterecommand.NavigatorTrans;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Abstract base for controls that share one database. It keeps the executor used for queued work
 * and the open helper that supplies the database. Its Closeable close is empty, so closing a
 * control leaves the shared database open.
 */
public abstract class DBControl implements Closeable {
    /**
     * Current schema version. The highest onUpgrade case is 40, which moves a database from 40 to
     * 41, so raising this value needs a matching new case there and matching changes in the create
     * statements.
     */
    public static final int DB_VERSION = 41;
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Static and shared by every DBControl and by DbOpenHelper: each constructor call overwrites
     * it. Upgrade steps dereference it without a null check, so it has to be set before a database
     * needing an upgrade is first opened.
     */
    public static Context mContext;
    /**
     * Runs the DbTaskRunnable work queued by executeTask and executeTaskWithCallback.
     */
    protected final Executor mExecutor;
    /**
     * Helper that runInTransaction and runWithoutTransaction take their writable database from.
     */
    protected final SQLiteOpenHelper mOpenHelper;

    /**
     * Singleton SQLiteOpenHelper that owns the schema. Its getReadableDatabase and
     * getWritableDatabase overrides recover from open failures by deleting the database file and
     * opening again, and in debug builds its close refuses to close the main database.
     */
    public static final class DbOpenHelper extends SQLiteOpenHelper {
        /**
         * Index names are built from enum column names, for example "bookmarks_" plus the host
         * column's name. createBookmarksTable creates this index and dropVisitedSite drops it, so
         * both must read the same field.
         */
        private static final String bookmarksHostIndexName = "bookmarks_" + VisitedSiteControl.BookmarksTable.host.name();
        private static final String clicklogHitTimeIndexName = "clicklog_" + HistoryControl.ClickLog.hit_time.name();
        private static final String clicklogQueryIndexName = "clicklog_" + HistoryControl.ClickLog.query.name();
        /**
         * volatile so the double-checked locking in getInstance publishes a fully built helper to
         * other threads.
         */
        private static volatile DbOpenHelper sInstance = null;
        private static final String shortcutIdIndexName = "shortcuts_" + HistoryControl.Shortcuts.shortcut_id.name();
        private static final String visitedlogTimeIndexName = "visitedlog_" + VisitedSiteControl.VisitedLogTable.time.name();
        private static final String visitedlogUrlIndexName = "visitedlog_" + VisitedSiteControl.VisitedLogTable.url.name();
        private String mPath;

        /**
         * Column names of the discovery_shortcuts table; createDiscoveryShortcutsTable uses each
         * constant's name() as a column name, in declaration order.
         */
        public enum DiscoveryShortcutsDBTableDesc {
            _id,
            item_id,
            item_title,
            item_bytes,
            item_sequence,
            item_command;

            public static final String TABLE_NAME = "discovery_shortcuts";
        }

        /**
         * Creates the helper at most once, under the class lock; every later call returns that
         * instance and ignores its own context, name, version and executor, so the first caller
         * decides the database file and the version used.
         */
        public static DbOpenHelper getInstance(Context context, String name, int version, Executor executor) {
            if (sInstance == null) {
                synchronized (DbOpenHelper.class) {
                    if (sInstance == null) {
                        sInstance = new DbOpenHelper(context, name, version, executor);
                    }
                }
            }
            if (DBControl.DEBUG) {
                Log.i("DBControl", "current  db version = 41");
            }
            return sInstance;
        }

        private DbOpenHelper(Context context, String name, int version, Executor executor) {
            super(context, name, null, version);
        }

        /**
         * Lets the base class finish its open handling first, then keeps the opened database's
         * file path in mPath.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            this.mPath = db.getPath();
        }

        /**
         * Synchronized like the base close. In debug builds, closing the helper of the main
         * database file throws, which surfaces code that would close the database every control
         * shares; other helpers, and release builds, close normally.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public synchronized void close() {
            if (DBControl.DEBUG && "SearchBox.db".equals(getDatabaseName())) {
                throw new RuntimeException("can't close Searchbox.db!");
            } else {
                super.close();
            }
        }

        /**
         * Runs for a database with no stored version, inside the transaction the base helper opens
         * for it, and builds the schema directly at the current version. The create statements
         * therefore already contain the columns later upgrade steps add by ALTER, and any new
         * upgrade step needs a matching change here, or new and upgraded installs end up with
         * different schemas.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            FlowSpeedLogger logger = null;
            // Speed points are recorded only when a context is known and a logger holder already
            // exists; otherwise logger stays null and both addPoint calls are skipped.
            if (DBControl.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(DBControl.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(8);
                }
            }
            // A failing step throws out of onCreate; the base helper then never marks its
            // transaction successful, so the whole creation is rolled back. The shortcuts tables
            // must come as one call because their triggers and reference name each other.
            createSearchCategoryTable(db);
            createShortcutsTables(db);
            createVisitedLogTable(db);
            createBookmarksDirTable(db);
            createBookmarksTable(db);
            createSearchesTable(db);
            createPushTaskTable(db);
            AccountAnonySyncControl.createTable(db);
            AccountLoginSyncControl.createTable(db);
            createSearchBoxDownloadTable(db);
            createXSearchSiteTable(db);
            createXSearchMsgTable(db);
            createUrlDataCacheTable(db);
            createBarcodeTables(db);
            createBaiduMsgTables(db);
            createAdBlockTable(db);
            createNewCardTable(db);
            createNewCardDeleteTable(db);
            createNewTipAlertTable(db);
            createNewCardModuleTable(db);
            createNewCardModulePfidMappingTable(db);
            createDiscoveryShortcutsTable(db);
            createPluginTable(db);
            createPluginIndex(db);
            createVideoPlayHistoryTable(db);
            createVideoFavoriteTable(db);
            createLegoCardTable(db);
            createPluginDependenceTable(db);
            createVideoDownloadTable(db);
            createVideoDownloadDetailTable(db);
            createAccountUserInfoTable(db);
            createSiteAggregateTable(db);
            if (logger != null) {
                logger.addPoint(9);
            }
        }

        /**
         * Case i turns a version-i database into version i+1, so each case number is the version
         * being left. For example oldVersion 38 and newVersion 41 runs cases 38, 39 and 40 in that
         * order. Steps without their own try block let exceptions escape, which aborts the upgrade
         * transaction and sends getWritableDatabase into its delete-and-retry path.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            FlowSpeedLogger logger = null;
            if (DBControl.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(DBControl.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(10);
                }
            }
            if (DBControl.DEBUG) {
                Log.i("DBControl", "DB new version= " + newVersion + "DB old version=" + oldVersion);
            }
            // Apply every schema step between the old and the new version in order.
            int i = oldVersion;
            // i runs from oldVersion to newVersion - 1; when oldVersion is not smaller than
            // newVersion no step runs.
            while (i < newVersion) {
                switch (i) {
                    case 1:
                        createSearchCategoryTable(db);
                        break;
                    case 2:
                        clearSearchCategory(db);
                        break;
                    case 3:
                    case 12:
                    case 27:
                    case 32:
                    case 33:
                    case 34:
                    // Versions with no schema change share this no-op branch, as does any version
                    // above 40.
                    default:
                        break;
                    case 4:
                        createVisitedLogTable(db);
                        break;
                    // Drops the old visitedsite table with the bookmarks host index and delete
                    // trigger before createBookmarksTable creates an index of the same name; that
                    // CREATE INDEX has no IF NOT EXISTS, so reversing the order would make it
                    // fail.
                    case 5:
                        dropVisitedSite(db);
                        createBookmarksDirTable(db);
                        createBookmarksTable(db);
                        createSearchesTable(db);
                        break;
                    case 6:
                        dropBookmarksDeleteTrigger(db);
                        break;
                    case 7:
                        createPushTaskTable(db);
                        // Needs mContext for the string resource and receives the db being
                        // upgraded for the move into bookmarks.
                        NavigatorTrans.transferToBookmarks(db, DBControl.mContext.getResources().getString(R.string.regular_websites), DBControl.mContext);
                        break;
                    case 8:
                        createSearchBoxDownloadTable(db);
                        break;
                    case 9:
                        createXSearchSiteTable(db);
                        createXSearchMsgTable(db);
                        createUrlDataCacheTable(db);
                        break;
                    case 10:
                        addDownloadViewColumns(db);
                        break;
                    case 11:
                        // updateSidInSiteDB reads xsearch_site, which case 9 created, so a
                        // database coming from version 9 or 10 gets the table before this step
                        // reaches it.
                        addPushMsgColumns(db);
                        updateSidInSiteDB(db);
                        HeaderCacheCleaner.deleteAllHeaders(DBControl.mContext.getApplicationContext());
                        break;
                    case 13:
                        createBarcodeTables(db);
                        execPushMsgAlterSql(db, buildPushMsgAlterSql(XSearchMsgControl.PushMsgItemColumn.command.name(), "TEXT"));
                        break;
                    // createNewCardTable and createNewCardDeleteTable already define mdsign,
                    // card_remind_setting and card_key, so on this path the ALTER statements of
                    // case 15 hit existing columns; those failures are caught and printed and the
                    // loop goes on.
                    case 14:
                        createBaiduMsgTables(db);
                        addBookColumns(db);
                        createNewCardTable(db);
                        createNewCardDeleteTable(db);
                        createNewTipAlertTable(db);
                        HeaderCacheCleaner.deleteAllHeaders(DBControl.mContext.getApplicationContext());
                        break;
                    // addNewCardColumns runs its two ALTERs in one try, so if the first fails the
                    // second is skipped; createNewCardModuleTable sits outside that try and still
                    // runs.
                    case 15:
                        addNewCardColumns(db);
                        createNewCardModuleTable(db);
                        addNewCardDeleteKeyColumn(db);
                        break;
                    // Adds the chapter columns and resets download_id for rows with booktype 1 or
                    // 2, then asks SearchBoxDownloadControl to clear its offline data.
                    case 16:
                        addNovelChapterColumns(db);
                        SearchBoxDownloadControl.clearNovelOfflineData();
                        break;
                    case 17:
                        addOfflineUrlColumns(db);
                        addBaiduMsgDisplayedColumn(db);
                        createNewCardModulePfidMappingTable(db);
                        break;
                    case 18:
                        createPluginTable(db);
                        createVideoPlayHistoryTable(db);
                        createLegoCardTable(db);
                        break;
                    case 19:
                        HeaderCacheCleaner.deleteAllHeaders(DBControl.mContext.getApplicationContext());
                        addPluginCmdColumns(db);
                        break;
                    // Mixes local column additions with steps owned by other controls;
                    // VideoPlayHistoryDBControl.addNewColumns receives the db being upgraded
                    // rather than opening its own.
                    case 20:
                        addPluginInvokeMethodsColumn(db);
                        addBaiduMsgCateIdColumn(db);
                        alterXsearchInfoTable(db);
                        addShortcutsZhidaColumns(db);
                        createVideoFavoriteTable(db);
                        VideoPlayHistoryDBControl.getInstance(DBControl.mContext).addNewColumns(db);
                        break;
                    case 21:
                        addBookFreeColumn(db);
                        break;
                    // migrateV1 runs before the plugin column step; addPluginDependenceColumn
                    // checks isColumnExists first, so it does not fail on databases that already
                    // have the column.
                    case 22:
                        BaiduMsgControl.getInstance(DBControl.mContext).migrateV1(db);
                        addPluginDependenceColumn(db);
                        break;
                    // The plugin patch columns are each guarded by isColumnExists, while the two
                    // account sync tables are created by their own controls on the db being
                    // upgraded.
                    case 23:
                        addPluginPatchColumns(db);
                        AccountAnonySyncControl.createTable(db);
                        AccountLoginSyncControl.createTable(db);
                        addXsearchUidColumn(db);
                        addAutoBuyColumn(db);
                        break;
                    case 24:
                        addShortcutsLoginColumns(db);
                        break;
                    case 25:
                        createDiscoveryShortcutsTable(db);
                        break;
                    case 26:
                        createVideoDownloadTable(db);
                        createVideoDownloadDetailTable(db);
                        addPluginCardColumns(db);
                        HeaderCacheCleaner.deleteAllHeaders(DBControl.mContext.getApplicationContext());
                        break;
                    case 28:
                        alterVideoFavoriteTable(db);
                        XSearchSiteControl.getInstance(DBControl.mContext).addLeafAndDisplayColumns(db);
                        BaiduMsgControl.getInstance(DBControl.mContext).deleteHisCardMsgs(db);
                        addPluginZhidaColumns(db);
                        break;
                    case 29:
                        createAccountUserInfoTable(db);
                        BaiduMsgControl.getInstance(DBControl.mContext).addO2oColumn(db);
                        break;
                    case 30:
                        XSearchSiteControl.getInstance(DBControl.mContext).addTextColumns(db);
                        XSearchSiteControl.getInstance(DBControl.mContext).resetUpdateTime(db);
                        createPluginIndex(db);
                        BaiduMsgControl.getInstance(DBControl.mContext).addOpenTypeColumn(db);
                        break;
                    case 31:
                        // getUpgradeSql may give null or an empty string, in which case
                        // execSqlIfNotEmpty does nothing; SQL errors from it are swallowed so the
                        // loop continues.
                        execSqlIfNotEmpty(db, VideoFavoriteDBControl.getInstance(DBControl.mContext).getUpgradeSql());
                        break;
                    case 35:
                        execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.contenttype.name(), "INTEGER NOT NULL DEFAULT 1"));
                        break;
                    case 36:
                        AccountUserInfoControl.getInstance(DBControl.mContext).alterTableForVip(db);
                        break;
                    case 37:
                        BaiduMsgControl.getInstance(DBControl.mContext).addExtColumns(db);
                        break;
                    case 38:
                        createSiteAggregateTable(db);
                        XSearchSiteControl.addClassTypeColumn(db);
                        break;
                    case 39:
                        AccountUserInfoControl.getInstance(DBControl.mContext).alterTableForLevel(db);
                        BaiduMsgControl.getInstance(DBControl.mContext).addPdtColumn(db);
                        break;
                    // createAdBlockTable is unguarded, whereas an SQLException creating the plugin
                    // dependence table is caught and printed, so that failure alone does not stop
                    // the upgrade reaching version 41.
                    case 40:
                        createAdBlockTable(db);
                        try {
                            createPluginDependenceTable(db);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                i++;
            }
            if (logger != null) {
                logger.addPoint(11);
            }
        }

        /**
         * Errors, such as the column already existing, are swallowed and printed only in debug
         * builds, so the step leaves such a database unchanged.
         */
        private void addBookFreeColumn(SQLiteDatabase db) {
            try {
                db.execSQL(buildAlterTableSql("searchboxdownload", SearchBoxDownloadControl.SearchBoxDownloadTable.bookfree.name(), "TEXT DEFAULT '1'"));
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        private void addAutoBuyColumn(SQLiteDatabase db) {
            try {
                db.execSQL(buildAlterTableSql("searchboxdownload", SearchBoxDownloadControl.SearchBoxDownloadTable.autobuy.name(), "TEXT "));
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Adds category with default 0 and allow_delete with default 1, then writes those values
         * into every existing row. All three statements share one try, so a failing ALTER, for
         * instance on a column that already exists, skips every statement after it.
         */
        public void alterXsearchInfoTable(SQLiteDatabase db) {
            if (DBControl.DEBUG) {
                Log.i("DBControl", "alterXsearchInfoTable");
            }
            try {
                db.execSQL(buildXsearchAlterSql(XSearchSiteControl.XSearchSite.category.name(), "INTEGER", "0"));
                db.execSQL(buildXsearchAlterSql(XSearchSiteControl.XSearchSite.allow_delete.name(), "INTEGER", String.valueOf(1)));
                db.execSQL(buildXsearchDefaultsUpdateSql());
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    Log.e("DBControl", e.getMessage());
                }
            }
        }

        /**
         * Passes a null default, so buildXsearchAlterSql emits no DEFAULT clause and existing rows
         * get NULL in uid.
         */
        public void addXsearchUidColumn(SQLiteDatabase db) {
            if (DBControl.DEBUG) {
                Log.i("DBControl", "alterXsearchInfoTable");
            }
            try {
                db.execSQL(buildXsearchAlterSql(XSearchSiteControl.XSearchSite.uid.name(), "TEXT", null));
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    Log.e("DBControl", e.getMessage());
                }
            }
        }

        /**
         * Produces UPDATE xsearch_site SET category = 0 , allow_delete = 1 with no WHERE clause,
         * so every row is overwritten.
         */
        public String buildXsearchDefaultsUpdateSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE ").append("xsearch_site").append(" SET ").append(XSearchSiteControl.XSearchSite.category.name()).append(" = ").append(0).append(" , ").append(XSearchSiteControl.XSearchSite.allow_delete.name()).append(" = ").append(1);
            return sb.toString();
        }

        /**
         * Builds an ALTER TABLE ... ADD statement for xsearch_site. For category, INTEGER and "0"
         * it yields ALTER TABLE xsearch_site ADD category INTEGER  DEFAULT  0; a null or empty
         * default leaves the DEFAULT clause out.
         */
        public String buildXsearchAlterSql(String columnName, String columnType, String defaultValue) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ");
            sb.append("xsearch_site");
            sb.append(" ADD ");
            sb.append(columnName);
            sb.append(" ");
            sb.append(columnType);
            if (!TextUtils.isEmpty(defaultValue)) {
                sb.append("  DEFAULT  ").append(defaultValue);
            }
            return sb.toString();
        }

        /**
         * Synchronized, so one thread at a time goes through the failure path. If the base open
         * throws, debug builds rethrow it wrapped; release builds delete the main database file
         * from mContext's database directory and open once more, which starts from an empty
         * database and loses all stored data. The retry is not wrapped, so a second failure throws
         * to the caller.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public synchronized SQLiteDatabase getReadableDatabase() {
            SQLiteDatabase db;
            db = null;
            try {
                db = super.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw new RuntimeException(e);
                }
                String path = DBControl.mContext.getDatabasePath("SearchBox.db").getPath();
                File dbFile = new File(path);
                // File.delete returns false when the file cannot be removed or does not exist; db
                // then stays null and null is returned.
                if (dbFile.delete()) {
                    db = super.getReadableDatabase();
                } else if (DBControl.DEBUG) {
                    Log.e("DBControl", "DbOpenHelper.getReadableDatabase() throw Exception, but failed to delete it.");
                    Toast.makeText(DBControl.mContext, R.string.video_error, 1).show();
                }
            }
            return db;
        }

        /**
         * Same recovery as getReadableDatabase: rethrow in debug builds, otherwise delete the main
         * database file, open once more and return null if the file could not be deleted. Because
         * onCreate and onUpgrade run inside the base open, a failing upgrade step also lands here,
         * and after the deletion the retry runs onCreate on a fresh file.
         */
        @Override // android.database.sqlite.SQLiteOpenHelper
        public synchronized SQLiteDatabase getWritableDatabase() {
            SQLiteDatabase db;
            db = null;
            try {
                db = super.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw new RuntimeException(e);
                }
                String path = DBControl.mContext.getDatabasePath("SearchBox.db").getPath();
                File dbFile = new File(path);
                if (dbFile.delete()) {
                    db = super.getWritableDatabase();
                } else if (DBControl.DEBUG) {
                    Log.e("DBControl", "DbOpenHelper.getWritableDatabase() throw Exception, but failed to delete it.");
                    Toast.makeText(DBControl.mContext, R.string.video_error, 1).show();
                }
            }
            return db;
        }

        /**
         * IF EXISTS turns this into a no-op when the trigger is missing.
         */
        private void dropBookmarksDeleteTrigger(SQLiteDatabase db) {
            db.execSQL("DROP TRIGGER IF EXISTS bookmarks_delete");
        }

        /**
         * Removes every row of searchCategory through the null where clause but keeps the table
         * and its columns.
         */
        private void clearSearchCategory(SQLiteDatabase db) {
            db.delete("searchCategory", null, null);
        }

        /**
         * Each statement uses IF EXISTS, so objects already missing are skipped instead of failing
         * the upgrade step.
         */
        private void dropVisitedSite(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS visitedsite");
            db.execSQL("DROP INDEX IF EXISTS " + bookmarksHostIndexName);
            db.execSQL("DROP TRIGGER IF EXISTS bookmarks_delete");
        }

        /**
         * Defines searchCategory with an integer key, text fields, a position and three icon blobs
         * that default to NULL; the statement has no IF NOT EXISTS.
         */
        private String buildSearchCategoryTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE searchCategory (").append(SearchCategoryControl.SearchableTypeColumns._id).append(" INTEGER PRIMARY KEY,").append(SearchCategoryControl.SearchableTypeColumns.search_name).append(" TEXT,").append(SearchCategoryControl.SearchableTypeColumns.search_url).append(" TEXT,").append(SearchCategoryControl.SearchableTypeColumns.suggest_url).append(" TEXT,").append(SearchCategoryControl.SearchableTypeColumns.position).append(" INTEGER,").append(SearchCategoryControl.SearchableTypeColumns.hint).append(" TEXT,").append(SearchCategoryControl.SearchableTypeColumns.icon_normal).append(" BLOB DEFAULT NULL,").append(SearchCategoryControl.SearchableTypeColumns.icon_selected).append(" BLOB DEFAULT NULL,").append(SearchCategoryControl.SearchableTypeColumns.icon_search).append(" BLOB DEFAULT NULL)").append(";");
            return sb.toString();
        }

        private void createSearchCategoryTable(SQLiteDatabase db) {
            db.execSQL(buildSearchCategoryTableSql());
        }

        private void createAccountUserInfoTable(SQLiteDatabase db) {
            db.execSQL(AccountUserInfoControl.getCreateTableSql());
        }

        private void createSiteAggregateTable(SQLiteDatabase db) {
            db.execSQL(SiteAggregateControl.getCreateTableSql());
        }

        /**
         * The video tables take their CREATE statements from their controls' singletons obtained
         * with mContext, so mContext must be set before onCreate or the upgrade steps that call
         * these.
         */
        private void createVideoPlayHistoryTable(SQLiteDatabase db) {
            db.execSQL(VideoPlayHistoryDBControl.getInstance(DBControl.mContext).getCreateTableSql());
        }

        private void createVideoFavoriteTable(SQLiteDatabase db) {
            db.execSQL(VideoFavoriteDBControl.getInstance(DBControl.mContext).getCreateTableSql());
        }

        /**
         * Errors, for example a column that already exists, are swallowed and printed only in
         * debug builds.
         */
        private void alterVideoFavoriteTable(SQLiteDatabase db) {
            try {
                db.execSQL(VideoFavoriteDBControl.getInstance(DBControl.mContext).getAlterTableSql());
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Skips null and empty SQL alike through TextUtils.isEmpty, and swallows SQL errors.
         */
        private void execSqlIfNotEmpty(SQLiteDatabase db, String sql) {
            try {
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            } catch (SQLException e) {
                if (DBControl.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        private void createVideoDownloadDetailTable(SQLiteDatabase db) {
            db.execSQL(VideoDownloadDBControl.getInstance(DBControl.mContext).getEpisodeTableSql());
        }

        private void createVideoDownloadTable(SQLiteDatabase db) {
            db.execSQL(VideoDownloadDBControl.getInstance(DBControl.mContext).getVideoTableSql());
        }

        /**
         * Creates shortcuts and its index, clicklog with two indexes, three triggers that tie the
         * tables together, and finally sourcetotals. None of the CREATE statements use IF NOT
         * EXISTS, so this can run only on a database that lacks all of them.
         */
        private void createShortcutsTables(SQLiteDatabase db) {
            if (DBControl.DEBUG) {
                Log.d("DBControl", "onCreate, start create.");
            }
            // One StringBuffer is reused; each delete(0, length) empties it before the next
            // statement is built.
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE shortcuts (").append(HistoryControl.Shortcuts.intent_key.name()).append(" TEXT NOT NULL COLLATE UNICODE PRIMARY KEY, ").append(HistoryControl.Shortcuts.source_version_code.name()).append(" INTEGER NOT NULL, ").append(HistoryControl.Shortcuts.format.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.title.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.description.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.description_url.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.icon1.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.icon2.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.intent_action.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.intent_data.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.intent_query.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.intent_extradata.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.shortcut_id.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.is_zhida.name()).append(" INTEGER DEFAULT 0, ").append(HistoryControl.Shortcuts.zhida_viplevel.name()).append(" INTEGER DEFAULT 0, ").append(HistoryControl.Shortcuts.zhida_vipicon.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.zhida_typeicon.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.zhida_command.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.login_status.name()).append(" INTEGER DEFAULT 0, ").append(HistoryControl.Shortcuts.login_user.name()).append(" TEXT, ").append(HistoryControl.Shortcuts.spinner_while_refreshing.name()).append(" TEXT ").append(");");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            sql.append("CREATE INDEX ").append(shortcutIdIndexName).append(" ON shortcuts(").append(HistoryControl.Shortcuts.shortcut_id.name()).append(")");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // clicklog.intent_key refers to shortcuts.intent_key, so shortcuts is created first;
            // the triggers below keep the two tables in step.
            sql.append("CREATE TABLE clicklog ( ").append(HistoryControl.ClickLog._id.name()).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ").append(HistoryControl.ClickLog.intent_key.name()).append(" TEXT NOT NULL COLLATE UNICODE REFERENCES shortcuts(").append(HistoryControl.Shortcuts.intent_key).append("), ").append(HistoryControl.ClickLog.query.name()).append(" TEXT, ").append(HistoryControl.ClickLog.hit_time.name()).append(" INTEGER,").append(HistoryControl.ClickLog.source.name()).append(" TEXT").append(");");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            sql.append("CREATE INDEX ").append(clicklogQueryIndexName).append(" ON clicklog(").append(HistoryControl.ClickLog.query.name()).append(")");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            sql.append("CREATE INDEX ").append(clicklogHitTimeIndexName).append(" ON clicklog(").append(HistoryControl.ClickLog.hit_time.name()).append(")");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // After each clicklog insert, deletes rows whose hit_time is more than 2592000000
            // below the new row's, then rebuilds sourcetotals from scratch as one row per source
            // with its row count. For example a new hit_time of 3000000000 removes rows with
            // hit_time under 408000000.
            sql.append("CREATE TRIGGER clicklog_insert AFTER INSERT ON clicklog BEGIN DELETE FROM clicklog WHERE ").append(HistoryControl.ClickLog.hit_time.name()).append(" < NEW.").append(HistoryControl.ClickLog.hit_time.name()).append(" - 2592000000; DELETE FROM sourcetotals; INSERT INTO sourcetotals SELECT ").append(HistoryControl.ClickLog.source).append(",COUNT(*) FROM clicklog GROUP BY ").append(HistoryControl.ClickLog.source.name()).append("; END");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // Deleting a shortcut deletes every clicklog row that holds the same intent_key.
            sql.append("CREATE TRIGGER shortcuts_delete AFTER DELETE ON shortcuts BEGIN DELETE FROM clicklog WHERE ").append(HistoryControl.ClickLog.intent_key.name()).append(" = OLD.").append(HistoryControl.Shortcuts.intent_key.name()).append("; END");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // When an update changes intent_key, clicklog rows holding the old key are rewritten
            // to the new one; updates that keep the key fire nothing.
            sql.append("CREATE TRIGGER shortcuts_update_intent_key AFTER UPDATE ON shortcuts WHEN NEW.").append(HistoryControl.Shortcuts.intent_key.name()).append(" != OLD.").append(HistoryControl.Shortcuts.intent_key.name()).append(" BEGIN UPDATE clicklog SET ").append(HistoryControl.ClickLog.intent_key.name()).append(" = NEW.").append(HistoryControl.Shortcuts.intent_key.name()).append(" WHERE ").append(HistoryControl.ClickLog.intent_key.name()).append(" = OLD.").append(HistoryControl.Shortcuts.intent_key.name()).append("; END");
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // Created last; it must exist before the first clicklog insert, because
            // clicklog_insert deletes from and inserts into it.
            sql.append("CREATE TABLE sourcetotals ( ").append(HistoryControl.SourceStats.source.name()).append(" TEXT NOT NULL COLLATE UNICODE PRIMARY KEY, ").append(HistoryControl.SourceStats.total_clicks).append(" INTEGER").append(");");
            db.execSQL(sql.toString());
        }

        /**
         * Creates the download table with its full current column set and then schedules the
         * download sync task with this helper and db.
         */
        private void createSearchBoxDownloadTable(SQLiteDatabase db) {
            if (DBControl.DEBUG) {
                Log.d("DBControl", "createSearchBoxDownloadTable");
            }
            db.execSQL(buildSearchBoxDownloadTableSql());
            initSearchBoxDownloadData(db);
        }

        /**
         * Adds gid, viewposition and viewprogress with default -1 to the download table. The three
         * share one try, so a failure stops the rest.
         */
        private void addDownloadViewColumns(SQLiteDatabase db) {
            try {
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.gid.name(), "INTEGER"));
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.viewposition.name(), "TEXT"));
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.viewprogress.name(), "FLOAT  DEFAULT -1"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds lastcid, attachment and lastchapter, then resets download_id for book rows; as in
         * addDownloadViewColumns, one failing ALTER skips every later statement, the reset
         * included.
         */
        private void addNovelChapterColumns(SQLiteDatabase db) {
            try {
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.lastcid.name(), "TEXT"));
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.attachment.name(), "TEXT"));
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.lastchapter.name(), "TEXT"));
                db.execSQL(buildResetNovelDownloadIdSql());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void addOfflineUrlColumns(SQLiteDatabase db) {
            try {
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.offlineurl.name(), "TEXT"));
                db.execSQL(buildDownloadAddColumnSql(SearchBoxDownloadControl.SearchBoxDownloadTable.offlineurltime.name(), "LONG NOT NULL DEFAULT -1"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Yields UPDATE searchboxdownload SET download_id = -1 where booktype = 1 or booktype = 2,
         * setting those rows to -1, the default download_id of the created table.
         */
        private String buildResetNovelDownloadIdSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE ").append("searchboxdownload").append(" SET ").append(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name()).append(" = -1").append(" where ").append(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype).append(" = ").append(1).append(" or ").append(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype).append(" = ").append(2);
            return sb.toString();
        }

        /**
         * Unlike the grouped helpers, each column goes through execDownloadAlterSql with its own
         * try, so one column that cannot be added does not stop the others.
         */
        private void addBookColumns(SQLiteDatabase db) {
            if (DBControl.DEBUG) {
                Log.i("DBControl", "add field searchboxdownload table in 5.0");
            }
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name(), "INTEGER NOT NULL DEFAULT 0"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookauthor.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookname.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookcoverurl.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.booknewchapter.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookupdatetime.name(), "LONG"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookneednewtime.name(), "LONG NOT NULL DEFAULT -1"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.booksrc.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookdownloadinfo.name(), "TEXT"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookneednew.name(), "INTEGER NOT NULL DEFAULT 0"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookreadtime.name(), "LONG NOT NULL DEFAULT -1"));
            execDownloadAlterSql(db, buildDownloadAlterSql(SearchBoxDownloadControl.SearchBoxDownloadTable.bookcurrentchapter.name(), "TEXT"));
        }

        /**
         * Runs a single statement and only prints a failure; used where each ALTER must be tried
         * on its own.
         */
        private void execDownloadAlterSql(SQLiteDatabase db, String sql) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * For booktype and INTEGER NOT NULL DEFAULT 0 this yields ALTER TABLE searchboxdownload
         * ADD booktype INTEGER NOT NULL DEFAULT 0.
         */
        private String buildDownloadAlterSql(String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append("searchboxdownload").append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        /**
         * Same single-statement, print-on-failure wrapper as execDownloadAlterSql, used for
         * PushMsg_table.
         */
        private void execPushMsgAlterSql(SQLiteDatabase db, String sql) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private String buildPushMsgAlterSql(String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append("PushMsg_table").append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        private void createNewCardTable(SQLiteDatabase db) {
            db.execSQL(buildNewCardTableSql());
        }

        /**
         * Adds mdsign and card_remind_setting to newcard in one try; if mdsign already exists, as
         * when case 14 created the table, card_remind_setting is not attempted.
         */
        private void addNewCardColumns(SQLiteDatabase db) {
            try {
                db.execSQL(buildNewCardAlterSql("mdsign", "TEXT"));
                db.execSQL(buildNewCardAlterSql("card_remind_setting", "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private String buildNewCardAlterSql(String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append("newcard").append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        /**
         * IF NOT EXISTS makes this a no-op on an existing newcard table; the column list already
         * holds mdsign and card_remind_setting.
         */
        private String buildNewCardTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("newcard").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("card_id").append(" TEXT,").append("card_type").append(" TEXT,").append("template_id").append(" INTEGER,").append("refresh_interval").append(" LONG,").append("last_update_time").append(" LONG,").append("card_title").append(" TEXT,").append("card_status").append(" INTEGER,").append("card_sequence").append(" LONG,").append("card_fresher_data").append(" TEXT,").append("mdsign").append(" TEXT,").append("card_remind_setting").append(" TEXT,").append("card_all_data").append(" TEXT").append(");");
            return sb.toString();
        }

        private void createNewCardModuleTable(SQLiteDatabase db) {
            db.execSQL(buildNewCardModuleTableSql());
        }

        /**
         * IF NOT EXISTS lets this run from onCreate and from upgrade case 15 without failing when
         * the table is present.
         */
        private String buildNewCardModuleTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("new_card_module").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("mdsign").append(" TEXT,").append("module").append(" BLOB DEFAULT NULL").append(");");
            return sb.toString();
        }

        private void createNewCardModulePfidMappingTable(SQLiteDatabase db) {
            db.execSQL(buildNewCardModulePfidMappingTableSql());
        }

        private String buildNewCardModulePfidMappingTableSql() {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("new_card_module_pfid_mapping").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("pfid").append(" TEXT,").append("mdsign").append(" TEXT").append(");");
            return sb.toString();
        }

        /**
         * The table statement uses IF NOT EXISTS but the trigger statement does not, so calling
         * this twice on one database throws at the trigger.
         */
        private void createNewCardDeleteTable(SQLiteDatabase db) {
            db.execSQL(buildNewCardDeleteTableSql());
            // After an insert that leaves more than 200 rows, deletes the 30 rows with the oldest
            // card_delete_time_stamp. For example the 201st insert cuts the table to 171 rows, and
            // inserts can then grow it to 201 again.
            db.execSQL("CREATE TRIGGER newcardDelete_insert AFTER INSERT ON newcardDelete WHEN ( SELECT count(*) FROM newcardDelete ) > 200 BEGIN DELETE FROM newcardDelete WHERE _id IN (SELECT _id FROM newcardDelete ORDER BY card_delete_time_stamp ASC LIMIT 30); END");
        }

        private String buildNewCardDeleteTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("newcardDelete").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("card_id").append(" TEXT,").append("card_delete_time_stamp").append(" LONG,").append("card_key").append(" TEXT").append(");");
            return sb.toString();
        }

        private void createNewTipAlertTable(SQLiteDatabase db) {
            db.execSQL(buildNewTipAlertTableSql());
            // Same cap as newcardDelete: once new_tip_alert holds more than 200 rows after an
            // insert, the 30 with the smallest new_tip_alert_stamp are removed.
            db.execSQL("CREATE TRIGGER new_tip_alert_insert AFTER INSERT ON new_tip_alert WHEN ( SELECT count(*) FROM new_tip_alert ) > 200 BEGIN DELETE FROM new_tip_alert WHERE _id IN (SELECT _id FROM new_tip_alert ORDER BY new_tip_alert_stamp ASC LIMIT 30); END");
        }

        private String buildNewTipAlertTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("new_tip_alert").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("new_tip_alert_key").append(" TEXT,").append("new_tip_alert_stamp").append(" LONG").append(");");
            return sb.toString();
        }

        /**
         * Adds msg_type and url to PushMsg_table in one try, so url is skipped if msg_type fails.
         */
        private void addPushMsgColumns(SQLiteDatabase db) {
            try {
                db.execSQL(buildPushMsgAlterSql(XSearchMsgControl.PushMsgItemColumn.msg_type.name(), "INTEGER"));
                db.execSQL(buildPushMsgAlterSql(XSearchMsgControl.PushMsgItemColumn.url.name(), "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Appends "_0" to every site id that has no suffix yet.
        private void updateSidInSiteDB(SQLiteDatabase db) {
            Cursor cursor = null;
            List<String> sids = new ArrayList<>();
            // Does nothing when db is null or closed. All ids are read and the cursor closed
            // before any update runs. The read and write phases catch their own exceptions, so a
            // failed read still lets the updates run for the ids collected up to then.
            if (db != null && db.isOpen()) {
                try {
                    long currentTime = System.currentTimeMillis();
                    cursor = db.rawQuery("SELECT " + XSearchSiteControl.XSearchSite.site_id.name() + " FROM xsearch_site", null);
                    if (cursor != null) {
                        int index = cursor.getColumnIndex(XSearchSiteControl.XSearchSite.site_id.name());
                        if (index >= 0) {
                            while (cursor.moveToNext()) {
                                String sid = cursor.getString(index);
                                // Only non-null ids without an underscore are collected; for
                                // example 1234 later becomes 1234_0, while 1234_0 or 1234_2 is
                                // left alone.
                                if (sid != null && !sid.contains("_")) {
                                    sids.add(sid);
                                }
                            }
                        }
                    }
                    long doneTime = System.currentTimeMillis();
                    if (DBControl.DEBUG) {
                        Log.d("DBControl", "updateSidInSiteDB time :" + (doneTime - currentTime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Utility.closeSafely(cursor);
                }
                try {
                    ContentValues values = new ContentValues();
                    for (String sid2 : sids) {
                        values.clear();
                        String dist_sid = sid2 + "_0";
                        values.put(XSearchSiteControl.XSearchSite.site_id.name(), dist_sid);
                        // Matches rows by the old id through a bound argument; when an id appears
                        // twice in sids, the first update already rewrites every matching row and
                        // the second finds none.
                        db.update("xsearch_site", values, XSearchSiteControl.XSearchSite.site_id.name() + "=?", new String[]{sid2});
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        private void createXSearchMsgTable(SQLiteDatabase db) {
            db.execSQL(XSearchMsgControl.getCreateTableSql());
        }

        /**
         * The message table's insert trigger is created right after the table it fires on, both
         * from BaiduMsgControl's SQL.
         */
        private void createBaiduMsgTables(SQLiteDatabase db) {
            db.execSQL(BaiduMsgControl.getCreateTableSql());
            db.execSQL(BaiduMsgControl.buildInsertTriggerSql());
        }

        /**
         * Adds displayed, then sets it on every existing row to the ordinal of Status.YES; the
         * UPDATE is skipped if the ALTER fails.
         */
        private void addBaiduMsgDisplayedColumn(SQLiteDatabase db) {
            try {
                db.execSQL(buildBaiduMsgAlterSql(BaiduMsgControl.BaiduMsgItemColumn.displayed.name(), "INTEGER"));
                db.execSQL(buildBaiduMsgDisplayedUpdateSql());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds cate_id and sets it to 0 on every existing row; the UPDATE is skipped if the ALTER
         * fails.
         */
        private void addBaiduMsgCateIdColumn(SQLiteDatabase db) {
            try {
                db.execSQL(buildBaiduMsgAlterSql(BaiduMsgControl.BaiduMsgItemColumn.cate_id.name(), "INTEGER"));
                db.execSQL(buildBaiduMsgCateIdUpdateSql());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private String buildBaiduMsgAlterSql(String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append("baidumsg_table").append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        private String buildBaiduMsgDisplayedUpdateSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE ").append("baidumsg_table").append(" SET ").append(BaiduMsgControl.BaiduMsgItemColumn.displayed.name()).append(" = ").append(BaiduMsgControl.Status.YES.ordinal());
            return sb.toString();
        }

        private String buildBaiduMsgCateIdUpdateSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE ").append("baidumsg_table").append(" SET ").append(BaiduMsgControl.BaiduMsgItemColumn.cate_id.name()).append(" = ").append(0);
            return sb.toString();
        }

        private void createBarcodeTables(SQLiteDatabase db) {
            db.execSQL(BarcodeControl.getCreateTableSql());
            db.execSQL(BarcodeControl.getCreateTriggerSql());
        }

        private void createAdBlockTable(SQLiteDatabase db) {
            db.execSQL(AdBlockControl.getCreateTableSql());
        }

        /**
         * Adds cmdlist and enable with default 1 to the plugin table in one try, with no existence
         * check.
         */
        private void addPluginCmdColumns(SQLiteDatabase db) {
            try {
                db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.cmdlist.name(), "TEXT"));
                db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.enable.name(), "INTEGER DEFAULT 1"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Checks isColumnExists before adding, so the step does nothing on databases whose plugin
         * table already has dependence.
         */
        private void addPluginDependenceColumn(SQLiteDatabase db) {
            try {
                boolean isExists = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.dependence.name());
                if (!isExists) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.dependence.name(), "TEXT"));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds maxCache with default 10, patch_url, fullApkMd5 and apk_size, each only if
         * isColumnExists reports it missing; an exception still skips the remaining columns.
         */
        private void addPluginPatchColumns(SQLiteDatabase db) {
            try {
                boolean isExists = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.maxCache.name());
                if (!isExists) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.maxCache.name(), "INTEGER DEFAULT 10"));
                }
                boolean isExists2 = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.patch_url.name());
                if (!isExists2) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.patch_url.name(), "TEXT"));
                }
                boolean isExists3 = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.fullApkMd5.name());
                if (!isExists3) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.fullApkMd5.name(), "TEXT"));
                }
                boolean isExists4 = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.apk_size.name());
                if (!isExists4) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.apk_size.name(), "TEXT"));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void addPluginInvokeMethodsColumn(SQLiteDatabase db) {
            try {
                db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.invoke_methods.name(), "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds the five zhida columns to shortcuts in one try; the create statement already has
         * them, so this only matters for upgraded databases.
         */
        private void addShortcutsZhidaColumns(SQLiteDatabase db) {
            try {
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.is_zhida.name(), "INTEGER DEFAULT 0"));
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.zhida_viplevel.name(), "INTEGER DEFAULT 0"));
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.zhida_vipicon.name(), "TEXT"));
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.zhida_typeicon.name(), "TEXT"));
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.zhida_command.name(), "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Existing rows get 0 in login_status from its default and NULL in login_user.
         */
        private void addShortcutsLoginColumns(SQLiteDatabase db) {
            try {
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.login_status.name(), "INTEGER DEFAULT 0"));
                db.execSQL(HistoryControl.getAlterShortcutsSql(HistoryControl.Shortcuts.login_user.name(), "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same guarded pattern as addPluginPatchColumns, for card_whitelist and realtime_upload
         * with default 1.
         */
        private void addPluginCardColumns(SQLiteDatabase db) {
            try {
                boolean isExists = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.card_whitelist.name());
                if (!isExists) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.card_whitelist.name(), "TEXT"));
                }
                boolean isExists2 = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.realtime_upload.name());
                if (!isExists2) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.realtime_upload.name(), "INTEGER DEFAULT 1"));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the plugin table and its help table from PluginControl; the index comes
         * separately from createPluginIndex, which upgrade case 30 calls for databases that got
         * these tables in case 18.
         */
        private void createPluginTable(SQLiteDatabase db) {
            db.execSQL(PluginControl.getCreatePluginTableSql());
            db.execSQL(PluginControl.getCreatePluginHelpTableSql());
        }

        private void createPluginIndex(SQLiteDatabase db) {
            db.execSQL(PluginControl.getCreateIndexSql());
        }

        private void createPluginDependenceTable(SQLiteDatabase db) {
            db.execSQL(PluginDependenceControl.getCreateTableSql());
        }

        /**
         * Runs the table and trigger statements in one transaction; called from onCreate or
         * onUpgrade it nests inside the helper's own transaction, so the statements commit only
         * with the rest of that pass.
         */
        private void createUrlDataCacheTable(SQLiteDatabase db) {
            String urlDataCacheTableSql = UrlDataCacheControl.getCreateTableSql();
            String urlDataCacheTrigger = UrlDataCacheControl.getCreateTriggerSql();
            db.beginTransaction();
            db.execSQL(urlDataCacheTableSql);
            db.execSQL(urlDataCacheTrigger);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Passes the helper and db to the download sync task and hands it to TaskScheduler under a
         * name.
         */
        private void initSearchBoxDownloadData(SQLiteDatabase db) {
            TaskScheduler.execute(new SearchBoxDownloadSyncTask(this, db), "DBConrol.initSearchBoxDownloadData");
        }

        private void createBookmarksDirTable(SQLiteDatabase db) {
            db.execSQL(buildBookmarksDirTableSql());
        }

        /**
         * The bookmarks table, its history trigger and its host index are created together; the
         * index statement has no IF NOT EXISTS, which is why upgrade case 5 drops the old index
         * first.
         */
        private void createBookmarksTable(SQLiteDatabase db) {
            db.execSQL(buildBookmarksTableSql());
            db.execSQL(buildBookmarksHistoryTrigger());
            db.execSQL("CREATE INDEX " + bookmarksHostIndexName + " ON bookmarks(" + VisitedSiteControl.BookmarksTable.host.name() + ")");
        }

        // Keeps at most the newest 100 history rows once more than 300 have been stored.
        private String buildBookmarksHistoryTrigger() {
            String dateField = VisitedSiteControl.BookmarksTable.date.name();
            String bookmark = VisitedSiteControl.BookmarksTable.bookmark.name();
            // With bookmark = 0 marking history rows, the insert that brings them to 301 makes the
            // trigger delete history rows whose date is not among the 100 newest dates. Rows with
            // any other bookmark value are never deleted, and history rows sharing a date with a
            // kept row survive, so more than 100 can remain.
            String sql = "CREATE TRIGGER DELETE_HIS_TRIGGER AFTER INSERT ON bookmarks WHEN ( SELECT count(*) FROM bookmarks where " + bookmark + " = 0) > 300 BEGIN DELETE FROM bookmarks WHERE ( " + dateField + " NOT IN (SELECT " + dateField + " FROM bookmarks WHERE " + bookmark + " = 0 ORDER BY " + dateField + " DESC LIMIT 100 ) AND (" + bookmark + " = 0)); END";
            if (DBControl.DEBUG) {
                Log.d("DBControl", "bookmark trigger: " + sql);
            }
            return sql;
        }

        private void createSearchesTable(SQLiteDatabase db) {
            db.execSQL(buildSearchesTableSql());
        }

        private void createPushTaskTable(SQLiteDatabase db) {
            db.execSQL(buildPushTaskTableSql());
        }

        private void createXSearchSiteTable(SQLiteDatabase db) {
            db.execSQL(buildXSearchSiteTableSql());
        }

        /**
         * Bookmark folders: an integer key, a name and a creation time.
         */
        private String buildBookmarksDirTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("bookmarksdir").append(" (").append("_id").append(" INTEGER PRIMARY KEY,").append("name").append(" TEXT,").append("created").append(" LONG").append(");");
            return sb.toString();
        }

        /**
         * date and bookmark are the columns the history trigger reads, and host carries the index
         * created next to this table.
         */
        private String buildBookmarksTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("bookmarks");
            sb.append("(");
            sb.append("_id").append(" INTEGER PRIMARY KEY,");
            sb.append(VisitedSiteControl.BookmarksTable.directory.name()).append(" TEXT,");
            sb.append(VisitedSiteControl.BookmarksTable.title.name()).append(" TEXT,");
            sb.append(VisitedSiteControl.BookmarksTable.url.name()).append(" TEXT,");
            sb.append(VisitedSiteControl.BookmarksTable.host.name()).append(" TEXT,");
            sb.append(VisitedSiteControl.BookmarksTable.visits.name()).append(" INTEGER,");
            sb.append(VisitedSiteControl.BookmarksTable.date.name()).append(" LONG,");
            sb.append(VisitedSiteControl.BookmarksTable.created.name()).append(" LONG,");
            sb.append(VisitedSiteControl.BookmarksTable.description.name()).append(" TEXT,");
            sb.append(VisitedSiteControl.BookmarksTable.bookmark.name()).append(" INTEGER,");
            sb.append(VisitedSiteControl.BookmarksTable.favicon.name()).append(" BLOB DEFAULT NULL");
            sb.append(");");
            return sb.toString();
        }

        private String buildSearchesTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("searches").append(" (").append("_id").append(" INTEGER PRIMARY KEY,").append("search").append(" TEXT,").append("date").append(" LONG").append(");");
            return sb.toString();
        }

        /**
         * Full current column set of the download table, including every column the upgrade steps
         * add by ALTER, so new installs need none of those steps.
         */
        private String buildSearchBoxDownloadTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("searchboxdownload");
            sb.append("( ");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable._id.name()).append(" INTEGER PRIMARY KEY,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.download_id.name()).append(" INTEGER NOT NULL DEFAULT -1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.is_read.name()).append(" INTEGER NOT NULL DEFAULT 1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.gid.name()).append(" INTEGER,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.viewposition.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.booktype.name()).append(" INTEGER NOT NULL DEFAULT 1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookauthor.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookname.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookcoverurl.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.booknewchapter.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookupdatetime.name()).append(" LONG,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookneednewtime.name()).append(" LONG NOT NULL DEFAULT -1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.booksrc.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookdownloadinfo.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookneednew.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookreadtime.name()).append(" LONG NOT NULL DEFAULT -1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookcurrentchapter.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.attachment.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.lastcid.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.lastchapter.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.offlineurl.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.offlineurltime.name()).append(" LONG NOT NULL DEFAULT -1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.bookfree.name()).append(" TEXT NOT NULL DEFAULT '1',");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.autobuy.name()).append(" TEXT,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.viewprogress.name()).append(" FLOAT DEFAULT -1,");
            sb.append(SearchBoxDownloadControl.SearchBoxDownloadTable.contenttype.name()).append(" INTEGER NOT NULL DEFAULT 1");
            sb.append(");");
            return sb.toString();
        }

        /**
         * Builds the same SQL shape as buildDownloadAlterSql; for gid and INTEGER it gives ALTER
         * TABLE searchboxdownload ADD gid INTEGER.
         */
        private String buildDownloadAddColumnSql(String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append("searchboxdownload").append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        private String buildPushTaskTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("pushTask");
            sb.append("(");
            sb.append(TaskControl.PushTask._id.name()).append(" INTEGER PRIMARY KEY,");
            sb.append(TaskControl.PushTask.task_id.name()).append(" TEXT,");
            sb.append(TaskControl.PushTask.name.name()).append(" TEXT,");
            sb.append(TaskControl.PushTask.time.name()).append(" LONG,");
            sb.append(TaskControl.PushTask.period.name()).append(" LONG,");
            sb.append(TaskControl.PushTask.data.name()).append(" TEXT");
            sb.append(");");
            return sb.toString();
        }

        private void createVisitedLogTable(SQLiteDatabase db) {
            // visitedlog.url refers to bookmarks.url; SQLite enforces such references only when
            // foreign key support is switched on.
            db.execSQL("CREATE TABLE visitedlog (" + VisitedSiteControl.VisitedLogTable._id.name() + " INTEGER PRIMARY KEY," + VisitedSiteControl.VisitedLogTable.url.name() + " TEXT REFERENCES bookmarks(" + VisitedSiteControl.BookmarksTable.url.name() + "), " + VisitedSiteControl.VisitedLogTable.time.name() + " INTEGER" + ");");
            db.execSQL("CREATE INDEX " + visitedlogUrlIndexName + " ON visitedlog(" + VisitedSiteControl.VisitedLogTable.url.name() + ")");
            db.execSQL("CREATE INDEX " + visitedlogTimeIndexName + " ON visitedlog(" + VisitedSiteControl.VisitedLogTable.time.name() + ")");
            // On each insert, deletes visits whose time is more than 2592000000 below the new
            // row's time, the same age rule clicklog_insert applies to hit_time.
            db.execSQL("CREATE TRIGGER visitedlog_insert AFTER INSERT ON visitedlog BEGIN DELETE FROM visitedlog WHERE " + VisitedSiteControl.VisitedLogTable.time.name() + " < NEW." + VisitedSiteControl.VisitedLogTable.time.name() + " - 2592000000; END");
        }

        /**
         * Full current column set of xsearch_site, including category, allow_delete, uid,
         * has_leaf, display, des, short_des and class_type, which upgrade steps add to older
         * databases.
         */
        private String buildXSearchSiteTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE ").append("xsearch_site").append("(");
            sb.append(XSearchSiteControl.XSearchSite._id.name()).append(" INTEGER PRIMARY KEY,");
            sb.append(XSearchSiteControl.XSearchSite.site_id.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.app_id.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.title.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.site_url.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.container_id.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.data_id.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.icon_url.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.config_data.name()).append(" TEXT,");
            sb.append(XSearchSiteControl.XSearchSite.icon.name()).append(" BLOB DEFAULT NULL,");
            sb.append(XSearchSiteControl.XSearchSite.update_time.name()).append(" LONG,");
            sb.append(XSearchSiteControl.XSearchSite.allow_push.name()).append(" INTEGER,");
            sb.append(XSearchSiteControl.XSearchSite.account.name()).append(" TEXT DEFAULT NULL,");
            sb.append(XSearchSiteControl.XSearchSite.priority.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.visited.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.unsynced_status.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.category.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.allow_delete.name()).append(" INTEGER NOT NULL DEFAULT 1,");
            sb.append(XSearchSiteControl.XSearchSite.uid.name()).append(" TEXT DEFAULT NULL,");
            sb.append(XSearchSiteControl.XSearchSite.has_leaf.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.display.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.des.name()).append(" TEXT DEFAULT NULL,");
            sb.append(XSearchSiteControl.XSearchSite.short_des.name()).append(" TEXT DEFAULT NULL,");
            sb.append(XSearchSiteControl.XSearchSite.class_type.name()).append(" INTEGER NOT NULL DEFAULT 0,");
            sb.append(XSearchSiteControl.XSearchSite.app_type.name()).append(" TEXT DEFAULT NULL");
            sb.append(");");
            return sb.toString();
        }

        /**
         * Generic builder; for searchboxdownload, bookfree and TEXT DEFAULT '1' it yields ALTER
         * TABLE searchboxdownload ADD bookfree TEXT DEFAULT '1'.
         */
        private String buildAlterTableSql(String table, String columnName, String columnType) {
            StringBuffer sb = new StringBuffer();
            sb.append("ALTER TABLE ").append(table).append(" ADD ").append(columnName).append(" ").append(columnType);
            return sb.toString();
        }

        /**
         * Adds zhida_ids and icon_create with default 0 to the plugin table, each only where
         * isColumnExists reports it missing.
         */
        private void addPluginZhidaColumns(SQLiteDatabase db) {
            try {
                boolean isExists = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.zhida_ids.name());
                if (!isExists) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.zhida_ids.name(), "TEXT"));
                }
                boolean isExists2 = DBControl.isColumnExists(db, "plugin", PluginControl.PluginTable.icon_create.name());
                if (!isExists2) {
                    db.execSQL(PluginControl.getAddColumnSql(PluginControl.PluginTable.icon_create.name(), "INTEGER DEFAULT 0"));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * On databases whose newcardDelete was created by case 14 the column already exists, so
         * the failure is only printed.
         */
        private void addNewCardDeleteKeyColumn(SQLiteDatabase db) {
            try {
                db.execSQL(buildAlterTableSql("newcardDelete", "card_key", "TEXT"));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        private void createLegoCardTable(SQLiteDatabase db) {
            db.execSQL(buildLegoCardTableSql());
        }

        /**
         * Same column layout as newcard; IF NOT EXISTS lets it run from onCreate and from upgrade
         * case 18.
         */
        private String buildLegoCardTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("table_legocard").append("(").append("_id").append(" INTEGER PRIMARY KEY,").append("card_id").append(" TEXT,").append("card_type").append(" TEXT,").append("template_id").append(" INTEGER,").append("refresh_interval").append(" LONG,").append("last_update_time").append(" LONG,").append("card_title").append(" TEXT,").append("card_status").append(" INTEGER,").append("card_sequence").append(" LONG,").append("card_fresher_data").append(" TEXT,").append("mdsign").append(" TEXT,").append("card_remind_setting").append(" TEXT,").append("card_all_data").append(" TEXT").append(");");
            return sb.toString();
        }

        /**
         * Public and static, so it can run on any open database outside the create and upgrade
         * paths, and IF NOT EXISTS makes repeat calls harmless. _id is AUTOINCREMENT, so ids of
         * deleted rows are not reused, and every column except item_sequence is NOT NULL.
         */
        public static void createDiscoveryShortcutsTable(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(DiscoveryShortcutsDBTableDesc.TABLE_NAME);
            sb.append("(");
            sb.append(DiscoveryShortcutsDBTableDesc._id.name()).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
            sb.append(DiscoveryShortcutsDBTableDesc.item_id.name()).append(" TEXT NOT NULL,");
            sb.append(DiscoveryShortcutsDBTableDesc.item_title.name()).append(" TEXT NOT NULL,");
            sb.append(DiscoveryShortcutsDBTableDesc.item_bytes.name()).append(" BLOB NOT NULL,");
            sb.append(DiscoveryShortcutsDBTableDesc.item_sequence.name()).append(" LONG,");
            sb.append(DiscoveryShortcutsDBTableDesc.item_command.name()).append(" TEXT NOT NULL");
            sb.append(");");
            String sqlStr = sb.toString();
            if (DBControl.DEBUG) {
                com.baidu.android.common.logging.Log.i("DBControl", "createTableIfNotExist: sqlStr=" + sqlStr);
            }
            db.execSQL(sqlStr);
        }
    }

    /**
     * Each construction overwrites the static mContext shared by all subclasses and by
     * DbOpenHelper, while the executor and helper are kept per instance.
     */
    protected DBControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        mContext = context;
        this.mExecutor = executor;
        this.mOpenHelper = openHelper;
    }

    /**
     * Same as executeTaskWithCallback with no callback.
     */
    protected void executeTask(DbTransaction task) {
        executeTaskWithCallback(task, null);
    }

    /**
     * Wraps this control, the task and the callback in a DbTaskRunnable and hands it to mExecutor;
     * when and on which thread it runs depends on that executor.
     */
    protected void executeTaskWithCallback(DbTransaction task, FinishCallback callback) {
        this.mExecutor.execute(new DbTaskRunnable(this, task, callback));
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
    }

    /**
     * Passed through executeTaskWithCallback into DbTaskRunnable.
     */
    public interface FinishCallback {
        void onFinished();
    }

    /**
     * Returns true only when the database opened and performTransaction returned true; only then
     * is the transaction marked successful, so it commits in endTransaction. A false result or any
     * exception leaves it unmarked, and endTransaction in the finally block rolls back every
     * change made. Exceptions are logged in debug builds and never rethrown.
     */
    public boolean runInTransaction(DbTransaction transaction) {
        SQLiteDatabase db = this.mOpenHelper.getWritableDatabase();
        // The helper can hand back null, as DbOpenHelper does when its recovery could not delete
        // the database file; no transaction is begun then.
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        try {
            try {
                if (transaction.performTransaction(db)) {
                    db.setTransactionSuccessful();
                    return true;
                }
                return false;
            } catch (RuntimeException e) {
                if (DEBUG) {
                    Log.e("DBControl", "SQLiteTransaction.run()", e);
                }
                return false;
            } catch (Exception e2) {
                if (DEBUG) {
                    Log.e("DBControl", "SQLiteTransaction.run()", e2);
                }
                return false;
            }
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Passes the writable database straight to the transaction's run without beginning or ending a
     * transaction, so its statements are not grouped; the database can be null when the helper's
     * recovery failed.
     */
    protected void runWithoutTransaction(DbTransaction transaction) {
        transaction.run(this.mOpenHelper.getWritableDatabase());
    }

    /**
     * Returns true when sqlite_master holds an object named tableName whose CREATE statement
     * contains columnName anywhere; for plugin and dependence the LIKE pattern is %dependence%.
     * Empty table or column names return false without a query, a query exception is logged and
     * yields false, and the cursor is closed in every case.
     */
    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        if (!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(columnName)) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
                if (cursor != null && cursor.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                Log.e("DBControl", "DBControl isExistsColumn exception: " + e.getMessage());
            } finally {
                Utility.closeSafely(cursor);
            }
        }
        return result;
    }
}
