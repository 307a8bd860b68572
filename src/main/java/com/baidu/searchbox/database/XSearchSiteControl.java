/*
 * Stores site records in the xsearch_site table of SearchBox.db, mapping CuidSiteInfo objects to
 * rows and back. saveSiteInfo and saveSiteInfos turn each site into ContentValues, check on the
 * calling thread whether its app_id already has a row, and queue either an update task or an
 * insert task. Deletes by app_id go through a task as well, and updateSite runs its update inside
 * a transaction. Reads run directly on the readable database and return cursors that the caller
 * must close; readSiteInfo turns the current row into a CuidSiteInfo. The column-adding and
 * update_time-reset helpers work on a database handle passed in, not on the helper's own.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.util.Utility;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class XSearchSiteControl extends DBControl {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    final String[] basicColumns = new String[] {"app_id", "title", "site_url", "icon_url", "icon"};
    /**
     * Columns returned by queryAllSites and querySiteByAppId, and so the set readSiteInfo can rely
     * on. It includes icon, which buildContentValues never writes.
     */
    final String[] allColumns = new String[] {"app_id", "title", "site_url", "icon_url", "update_time",
        "allow_push", "category", "has_leaf", "icon", "display", "des", "short_des", "app_type", "class_type"};

    private static XSearchSiteControl sInstance;

    protected XSearchSiteControl(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * On first use this creates a single-thread executor and passes it both to DbOpenHelper and to
     * the base class together with the application context, so the instance does not keep the
     * caller's context alive.
     */
    public static XSearchSiteControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized(XSearchSiteControl.class) {
                if (sInstance == null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor(
                            Executors.defaultThreadFactory());
                    final Context appContext = context.getApplicationContext();
                    final SQLiteOpenHelper helper = DbOpenHelper.getInstance(
                            appContext, "SearchBox.db", DB_VERSION, executor);
                    sInstance = new XSearchSiteControl(appContext, executor, helper);
                }
            }
        }
        return sInstance;
    }

    /**
     * sqlEscapeString quotes the id and doubles embedded quotes, so ab'c becomes app_id='ab''c'.
     */
    private String buildAppIdFilter(final String appId) {
        StringBuilder filter = new StringBuilder();
        filter.append(XSearchSite.app_id.name()).append("=").append(DatabaseUtils.sqlEscapeString(appId));
        return filter.toString();
    }

    /**
     * The selection string must already be escaped, as buildAppIdFilter does.
     */
    private void deleteWhere(final String selection) {
        runWithoutTransaction(new DeleteXSearchSiteTask(this, selection));
    }

    public void deleteSiteByAppId(final String appId) {
        deleteWhere(buildAppIdFilter(appId));
    }

    /**
     * Returns true only for a non-null site with a non-empty URL. Because saveValues ignores the
     * null that buildContentValues returns for a site failing isValid, a true result alone does
     * not mean a write was queued.
     */
    public boolean saveSiteInfo(CuidSiteInfo siteInfo) {
        boolean flag = false;
        if (siteInfo == null) {
            if (DEBUG) {
                Log.e("XSearchSiteControl", "siteinfo null!");
            }
        } else {
            if (DEBUG) {
                Log.d("XSearchSiteControl", "siteInfo To String: " + siteInfo.toString());
                Log.d("XSearchSiteControl", "siteInfo.getUrl: " + siteInfo.getUrl());
            }
            String url = siteInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                ContentValues values = buildContentValues(siteInfo);
                saveValues(values);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns null for a null or invalid site. String columns go through putIfValid, so a null
     * value leaves that column out and an update keeps its old content. allow_push, has_leaf,
     * display, category, update_time, app_type and class_type are always put, even when null.
     */
    private ContentValues buildContentValues(CuidSiteInfo siteInfo) {
        if (siteInfo != null && siteInfo.isValid()) {
            ContentValues values = new ContentValues();

            final String appId = siteInfo.getAppId();
            putIfValid(values, XSearchSite.app_id.name(), appId);

            final String title = siteInfo.getTitle();
            putIfValid(values, XSearchSite.title.name(), title);

            final String iconUrl = siteInfo.getIconUrl();
            putIfValid(values, XSearchSite.icon_url.name(), iconUrl);

            final String siteUrl = siteInfo.getUrl();
            putIfValid(values, XSearchSite.site_url.name(), siteUrl);

            boolean allowPush = siteInfo.isAllowPush();
            values.put(XSearchSite.allow_push.name(), allowPush);

            values.put(XSearchSite.has_leaf.name(), siteInfo.getHasLeaf());
            values.put(XSearchSite.display.name(), siteInfo.getDisplay());
            values.put(XSearchSite.category.name(), siteInfo.getCategory());

            final String update_timeString = siteInfo.getTime();
            values.put(XSearchSite.update_time.name(), update_timeString);

            final String desc = siteInfo.getDescription();
            putIfValid(values, XSearchSite.des.name(), desc);

            final String shortDesc = siteInfo.getShortDescription();
            putIfValid(values, XSearchSite.short_des.name(), shortDesc);

            final String appType = siteInfo.getAppType();
            values.put(XSearchSite.app_type.name(), appType);

            values.put(XSearchSite.class_type.name(), siteInfo.getClassType());

            if (DEBUG) {
                Log.d("XSearchSiteControl", "getContentValues: " + values.toString());
            }

            return values;
        }
        return null;
    }

    /**
     * Skips the put when the column name is empty or the value is null. An empty string value is
     * still stored.
     */
    private ContentValues putIfValid(ContentValues values, String colName, String value) {
        if (TextUtils.isEmpty(colName) || value == null) {
            if (DEBUG) {
                Log.e("XSearchSiteControl", "key or value null!");
            }
        } else {
            values.put(colName, value);
        }
        return values;
    }

    /**
     * The existence check runs on the calling thread before the write task is queued; the insert
     * task checks again when it runs, as an earlier queued insert may have stored the app_id. If
     * app_id was left out, isSiteExists(null) is false and the row is inserted.
     */
    private void saveValues(ContentValues values) {
        if (values != null) {
            final String appId = (String) values.get(XSearchSite.app_id.name());
            if (isSiteExists(appId)) {
                executeTask(new UpdateXSearchSiteTask(this, values, appId));
            } else {
                executeTask(new InsertXSearchSiteTask(this, values));
            }
        }
    }

    /**
     * Runs a query on the calling thread. A null or empty appId returns false without touching the
     * database, and the cursor is closed before returning.
     */
    public boolean isSiteExists(String appId) {
        boolean exist = false;
        if (!TextUtils.isEmpty(appId)) {
            Cursor cur = querySites(new String[] {"app_id"}, buildAppIdWhere(appId));
            exist = !(cur == null || cur.getCount() == 0);
            Utility.closeSafely(cur);
        }
        return exist;
    }

    /**
     * Builds a plain SELECT with no grouping, order or limit and runs it without bind arguments,
     * so where must already be escaped. For example, columns {app_id} with where app_id='x' gives
     * SELECT app_id FROM xsearch_site WHERE app_id='x'. The caller owns the returned cursor.
     */
    private Cursor querySites(String[] selections, String where) {
        final String query = SQLiteQueryBuilder.buildQueryString(false, "xsearch_site", selections, where,
                null, null, null, null);
        SQLiteDatabase database = mOpenHelper.getReadableDatabase();
        Cursor cur = database.rawQuery(query, null);
        return cur;
    }

    /**
     * Produces the same text as buildAppIdFilter.
     */
    final String buildAppIdWhere(String appId) {
        StringBuilder where = new StringBuilder();
        where.append(XSearchSite.app_id.name()).append("=").append(DatabaseUtils.sqlEscapeString(appId));
        return where.toString();
    }

    /**
     * Returns false for a null or empty list and true otherwise, whatever happens to each item.
     * Null or invalid sites are skipped, and each remaining site is inserted or updated on its
     * own.
     */
    public boolean saveSiteInfos(List<CuidSiteInfo> siteInfos) {
        if (siteInfos == null || siteInfos == null || siteInfos.size() <= 0) {
            return false;
        }
        for (CuidSiteInfo siteInfo : siteInfos) {
            if (siteInfo != null) {
                if (DEBUG) {
                    Log.d("XSearchSiteControl", "saveSiteInfo: " + siteInfo.toString());
                }
                ContentValues values = buildContentValues(siteInfo);
                if (values != null) {
                    saveValues(values);
                }
            }
        }
        return true;
    }

    /**
     * Returns every row with allColumns in no defined order; the caller must close the cursor.
     */
    public Cursor queryAllSites() {
        SQLiteDatabase database = mOpenHelper.getReadableDatabase();
        Cursor cursor = database.query("xsearch_site", allColumns, null, null, null, null, null);
        return cursor;
    }

    /**
     * The cursor must sit on a row and include every column read here, as allColumns does; a
     * cursor built from basicColumns lacks several of them. allow_push is true only when the
     * stored integer is exactly 1, which is how a boolean written through ContentValues comes
     * back. Every record read here is given data source 1.
     */
    public CuidSiteInfo readSiteInfo(Cursor cursor) {
        CuidSiteInfo siteInfo = new CuidSiteInfo();

        String appId = cursor.getString(cursor.getColumnIndex(XSearchSite.app_id.name()));
        siteInfo.setAppId(appId);

        String title = cursor.getString(cursor.getColumnIndex(XSearchSite.title.name()));
        siteInfo.setTitle(title);

        String iconUrl = cursor.getString(cursor.getColumnIndex(XSearchSite.icon_url.name()));
        siteInfo.setIconUrl(iconUrl);

        String url = cursor.getString(cursor.getColumnIndex(XSearchSite.site_url.name()));
        siteInfo.setUrl(url);

        boolean allowPush = cursor.getInt(cursor.getColumnIndex(XSearchSite.allow_push.name())) == 1;
        siteInfo.setAllowPush(allowPush);

        int hasLeaf = cursor.getInt(cursor.getColumnIndex(XSearchSite.has_leaf.name()));
        siteInfo.setHasLeaf(hasLeaf);

        int display = cursor.getInt(cursor.getColumnIndex(XSearchSite.display.name()));
        siteInfo.setDisplay(display);

        String update_time = cursor.getString(cursor.getColumnIndex(XSearchSite.update_time.name()));
        siteInfo.setTime(update_time);

        int category = cursor.getInt(cursor.getColumnIndex(XSearchSite.category.name()));
        siteInfo.setCategory(category);

        siteInfo.setDataSource(1);

        String desc = cursor.getString(cursor.getColumnIndex(XSearchSite.des.name()));
        siteInfo.setDescription(desc);

        String shortDesc = cursor.getString(cursor.getColumnIndex(XSearchSite.short_des.name()));
        siteInfo.setShortDescription(shortDesc);

        String appType = cursor.getString(cursor.getColumnIndex(XSearchSite.app_type.name()));
        siteInfo.setAppType(appType);

        int classType = cursor.getInt(cursor.getColumnIndex(XSearchSite.class_type.name()));
        siteInfo.setClassType(classType);

        return siteInfo;
    }

    /**
     * Only updates an existing row, inside a transaction. When no row has this appId, nothing is
     * written and the miss is logged only in debug builds.
     */
    public void updateSite(final String appId, final ContentValues values) {
        if (isSiteExists(appId)) {
            runInTransaction(new UpdateXSearchSiteTask(this, values, appId));
        } else if (DEBUG) {
            Log.e("XSearchSiteControl", "No records for given appId!");
        }
    }

    /**
     * Adds has_leaf and display as INTEGER columns defaulting to 0. Any exception, such as a
     * column that already exists, is swallowed; if the first ALTER fails, the second is not
     * attempted.
     */
    public void addLeafAndDisplayColumns(SQLiteDatabase database) {
        try {
            String add_leaf = buildAddColumnSql(XSearchSite.has_leaf.name(), "INTEGER", "0");
            database.execSQL(add_leaf);
            String add_display = buildAddColumnSql(XSearchSite.display.name(), "INTEGER", "0");
            database.execSQL(add_display);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("XSearchSiteControl", "alterTable For Cuid Exception");
            }
        }
    }

    /**
     * For example, ("has_leaf", "INTEGER", "0") gives ALTER TABLE xsearch_site ADD has_leaf
     * INTEGER  DEFAULT  0. A null or empty default leaves the DEFAULT clause out.
     */
    public static String buildAddColumnSql(String columnName, String type, String defaultValue) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE ");
        sb.append("xsearch_site");
        sb.append(" ADD ");
        sb.append(columnName);
        sb.append(" ");
        sb.append(type);
        if (!TextUtils.isEmpty(defaultValue)) {
            sb.append("  DEFAULT  ").append(defaultValue);
        }
        return sb.toString();
    }

    /**
     * Constant names double as column names through name(). fullName qualifies each with the
     * table, so app_id.fullName is xsearch_site.app_id.
     */
    public static enum XSearchSite {
        _id,
        app_id,
        title,
        site_url,
        icon_url,
        icon,
        update_time,
        allow_push,
        allow_delete,
        category,
        has_leaf,
        display,
        des,
        short_des,
        app_type,
        site_id,
        container_id,
        data_id,
        config_data,
        account,
        priority,
        visited,
        uid,
        class_type,
        unsynced_status;

        public final String fullName = "xsearch_site." + name();

        static final int STATUS_NORMAL = 0;
        static final int STATUS_DELETE = 1;
        static final int STATUS_ADD = 2;
        static final int STATUS_PUSH_SWITCH = 3;
    }

    /**
     * Returns all allColumns for rows whose app_id matches exactly; the caller closes the cursor.
     */
    public Cursor querySiteByAppId(String appId) {
        String where = buildAppIdWhere(appId);
        Cursor cur = querySites(allColumns, where);

        return cur;
    }

    /**
     * Adds des, short_des and app_type as TEXT columns with no default. As with the integer
     * columns, a failure swallows the exception and skips the remaining ALTER statements.
     */
    public void addTextColumns(SQLiteDatabase database) {
        try {
            String add_des = buildAddColumnSql(XSearchSite.des.name(), "TEXT", null);
            database.execSQL(add_des);
            String add_short = buildAddColumnSql(XSearchSite.short_des.name(), "TEXT", null);
            database.execSQL(add_short);
            String add_app_type = buildAddColumnSql(XSearchSite.app_type.name(), "TEXT", null);
            database.execSQL(add_app_type);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("XSearchSiteControl", "alterTable For Cuid Exception");
            }
        }
    }

    public void reloadAllSites() {
        runInTransaction(new ReloadXSearchSitesTransaction(this));
    }

    /**
     * Sets update_time to 0 on every row of the table. Errors are printed and otherwise ignored.
     */
    public void resetUpdateTime(SQLiteDatabase database) {
        try {
            ContentValues values = new ContentValues();
            values.put(XSearchSite.update_time.name(), 0L);
            database.update("xsearch_site", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, unlike the other column helpers, so it can run without an instance. It adds
     * class_type as an INTEGER defaulting to 0 and swallows any failure.
     */
    public static void addClassTypeColumn(SQLiteDatabase database) {
        try {
            String add_type = buildAddColumnSql(XSearchSite.class_type.name(), "INTEGER", "0");
            database.execSQL(add_type);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i("XSearchSiteControl", "alterTableForAggregate For Cuid Exception");
            }
        }
    }
}
