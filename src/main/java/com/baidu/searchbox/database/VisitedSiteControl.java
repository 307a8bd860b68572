package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.bookmark.BookmarkUtils.BookmarkItem;
import com.baidu.searchbox.browser.UrlParser;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.common.util.ThreadUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VisitedSiteControl extends DBControl {

    private final static String TAG = VisitedSiteControl.class.getSimpleName();
    private final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Each row is {url, title}. With no rows, init only sets the preference flag.
     */
    final String[][] defaultSites = new String[][] {
    };

    public enum VisitedLogTable {
        _id, url, time;

        /**
         * Table-qualified name, e.g. "visitedlog.url", for use in joined queries.
         */
        public final String fullName = VisitedLogTable.TABLE_NAME + "." + name();

        final static String TABLE_NAME = "visitedlog";
        final static String[] COLUMNS = initColumns();

        private static String[] initColumns() {
            HistoryControl.ClickLog[] logs = HistoryControl.ClickLog.values();
            String[] columns = new String[logs.length];
            for (int i = 0; i < logs.length; i++) {
                columns[i] = logs[i].fullName;
            }
            return columns;
        }
    }

    public enum BookmarksTable {
        _id, url, title, host, favicon, visits,
        date, created, description, directory,
        bookmark;

        public final String fullName = BookmarksTable.TABLE_NAME + "." + name();

        final static String TABLE_NAME = "bookmarks";
        final static String[] COLUMNS = initColumns();

        private static String[] initColumns() {
            HistoryControl.ClickLog[] logs = HistoryControl.ClickLog.values();
            String[] columns = new String[logs.length];
            for (int i = 0; i < logs.length; i++) {
                columns[i] = logs[i].fullName;
            }
            return columns;
        }
    }

    private static volatile VisitedSiteControl sInstance = null;

    /**
     * The executor here is single-threaded, so queued writes run one at a time in submission
     * order.
     */
    public static synchronized VisitedSiteControl getInstance(Context context) {
        if (sInstance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = context.getApplicationContext();
            DbOpenHelper helper = DbOpenHelper.getInstance(appContext, "SearchBox.db", DB_VERSION, executor);
            sInstance = new VisitedSiteControl(appContext, executor, helper);
        }
        return sInstance;
    }

    /**
     * init runs inside the constructor, so default seeding finishes before getInstance returns.
     */
    protected VisitedSiteControl(Context context, Executor executor, SQLiteOpenHelper dbOpenHelper) {
        super(context, executor, dbOpenHelper);
        init();
    }

    /**
     * Seeds the default sites once, guarded by a preference flag. The flag is committed only after
     * every row has been written synchronously.
     */
    private void init() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!sp.getBoolean("HAS_INIT_VISITED_SITES", false)) {
            long defaultTime = System.currentTimeMillis();
            long count = defaultSites.length;
            VisitedSiteItem site = new VisitedSiteItem();
            for (int i = 0; i < count; i++) {
                // Each later site gets a time 1 ms older. With three sites the times are now,
                // now-1 and now-2, so sorting by time descending keeps the array order.
                site.setTime(defaultTime--);
                site.setUrl(defaultSites[i][0]);
                site.setTitle(defaultSites[i][1]);
                // Runs synchronously, so reusing one site object across iterations cannot leak a
                // later url or title into an earlier row.
                saveVisit(site, false);
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("HAS_INIT_VISITED_SITES", true);
            editor.commit();
        }
    }

    public void addVisit(VisitedSiteItem item) {
        saveVisit(item, true);
    }

    /**
     * A null item is ignored. Only url and time go into the values; the item itself is handed to
     * the task.
     */
    private void saveVisit(VisitedSiteItem item, boolean async) {
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Concatenating with "" yields the enum constant's name, here "url".
        values.put(VisitedLogTable.url + "", item.getUrl());
        values.put(VisitedLogTable.time + "", item.getTime());

        DbTransaction task = buildSaveTask(values, item);
        if (async) {
            executeTask(task);
        } else {
            task.run(mOpenHelper.getWritableDatabase());
        }
    }

    void saveWebViewHistory(VisitedSiteItem item) {
        BookmarkItem webviewItem = new BookmarkItem();
        webviewItem.title = item.getTitle();
        // The default title is used only in this log line. The history manager receives the item's
        // own title, which may be empty.
        if (TextUtils.isEmpty(webviewItem.title)) {
            webviewItem.title = mContext.getString(R.string.default_title_name);
        }
        webviewItem.setUrl(item.getUrl());
        if (DEBUG) {
            Log.i(TAG, "saveWebViewHistory, name: " + webviewItem.title + ", url: " + webviewItem.getUrl());
        }
        VisitHistoryManager.getInstance().addVisit(item.getUrl(), item.getTitle());
    }

    private DbTransaction buildSaveTask(ContentValues item, VisitedSiteItem site) {
        return new InsertVisitedLogTask(this, item, site);
    }

    /**
     * setUrl and setTitle never leave url, host or title null; null or empty input becomes "".
     */
    public static class VisitedSiteItem {
        private String mUrl = "";
        private String mHost = "";
        private String mTitle = "";
        private long mTime;
        private Bitmap mIcon;

        public VisitedSiteItem() {
        }

        /**
         * Copies every field. The bitmap is shared by reference.
         */
        public VisitedSiteItem(VisitedSiteItem item) {
            mHost = item.mHost;
            mIcon = item.mIcon;
            mTime = item.mTime;
            mTitle = item.mTitle;
            mUrl = item.mUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * If parsing throws, mHost keeps its previous value while mUrl takes the new one.
         */
        public void setUrl(String url) {
            mUrl = url;
            if (!TextUtils.isEmpty(mUrl)) {
                try {
                    UrlParser usUrl = new UrlParser(url);
                    mHost = usUrl.getHostAddress();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.w(TAG, e);
                    }
                }
            } else {
                mUrl = "";
                mHost = "";
            }
        }

        public void setIcon(Bitmap icon) {
            mIcon = icon;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            if (title != null) {
                mTitle = title;
            } else {
                mTitle = "";
            }
        }

        public long getTime() {
            return mTime;
        }

        public void setTime(long time) {
            mTime = time;
        }
    }

    /**
     * Skips null items, empty urls, about:blank, preload blank pages and private mode.
     */
    public void recordVisit(VisitedSiteItem item) {
        if (item == null || TextUtils.isEmpty(item.getUrl()) || TextUtils.equals(item.getUrl(), "about:blank")) {
            return;
        }

        if (BdExploreView.isPreloadBlankPage(item.getUrl())) {
            return;
        }
        if (HistoryConfig.isPrivateMode(mContext)) {
            return;
        }
        // The delayed command works on a copy, so changes the caller makes to item during the
        // delay do not affect what is recorded.
        VisitedSiteItem newItem = new VisitedSiteItem(item);
        Runnable command = new AddVisitedSiteRunnable(this, newItem);

        // Delay before updating the browser history
        ThreadUtils.postDelayed(command, 1200);
    }
}
