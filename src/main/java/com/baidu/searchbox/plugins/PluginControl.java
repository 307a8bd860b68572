/*
 * Stores plugin metadata in the SQLite database "SearchBox.db" through one lazily created
 * PluginControl instance. The two enums give the column names of the plugin and plugin_help
 * tables. The static methods build the SQL that creates those tables, indexes plugin by package
 * name and adds columns later. Reads go straight to a readable database on the calling thread.
 * Writes of plugin_help rows are wrapped in transaction objects that either run in a transaction
 * at once or go to executeTask. findByPackageName and buildContentValues convert between a
 * PluginInfo and one plugin_help row using the same four columns.
 */
package com.baidu.searchbox.plugins;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.DBControl;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PluginControl extends DBControl {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PluginControl instance = null;

    /**
     * Each constant's name() is used as its column name in SQL, so renaming a constant renames the
     * column in every statement built from it.
     */
    public enum PluginTable {
        _id,
        packagename,
        name,
        description,
        update_v,
        icon_url,
        download_url,
        removable,
        visable,
        version,

        website_url,
        signature,
        install_tip,
        behavior,
        type,

        accessable,

        isnew,
        enable,
        cmdlist,
        invoke_methods,
        dependence,

        maxCache,
        fullApkMd5,
        patch_url,
        apk_size,
        card_whitelist,

        realtime_upload,
        zhida_ids,
        icon_create;

        public static final String TABLE_NAME ="plugin";
    };

    /**
     * Only package_name, card_whitelist, realtime_upload and zhida_ids are read or written in this
     * class; icon_create appears only in the create statement.
     */
    public enum PluginHelpTable {
        _id,
        package_name,
        card_whitelist,
        realtime_upload,
        zhida_ids,
        icon_create;

        public static final String TABLE_NAME ="plugin_help";
    };

    public static PluginControl getInstance(Context context) {
        if (null == instance) {
            synchronized (PluginControl.class) {
                if (null == instance) {
                    // Created once under the lock: a single-thread executor shared by the open
                    // helper and this instance, plus the application context, so the singleton
                    // holds no activity context.
                    ExecutorService es = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
                    Context myContext = context.getApplicationContext();
                    SQLiteOpenHelper helper = DbOpenHelper.getInstance(myContext, "SearchBox.db", DBControl.DB_VERSION, es);
                    instance = new PluginControl(myContext, es, helper);
                }
            }
        }
        return instance;
    }

    private PluginControl(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    public Cursor queryAllPlugins() {
        Cursor cursor = null;
        try {
            // On SQLException this returns null; otherwise the caller owns the cursor and must
            // close it.
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + PluginTable.TABLE_NAME, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public static String getCreatePluginTableSql() {
        StringBuilder sql = new StringBuilder();
        // The column order here differs from the enum order. Defaults apply when an insert omits a
        // column, for example maxCache 10, enable 1 and realtime_upload 1.
        sql.append("CREATE TABLE ").append(PluginTable.TABLE_NAME).append("(")
            .append(PluginTable._id.name()).append(" INTEGER PRIMARY KEY,")
            .append(PluginTable.packagename.name()).append(" TEXT NOT NULL,")
            .append(PluginTable.name.name()).append(" TEXT,")
            .append(PluginTable.description.name()).append(" TEXT,")
            .append(PluginTable.update_v.name()).append(" LONG,")
            .append(PluginTable.icon_url.name()).append(" TEXT,")
            .append(PluginTable.download_url.name()).append(" TEXT,")
            .append(PluginTable.removable.name()).append(" INTEGER,")
            .append(PluginTable.visable.name()).append(" INTEGER,")
            .append(PluginTable.version.name()).append(" LONG,")
            .append(PluginTable.website_url.name()).append(" TEXT,")
            .append(PluginTable.signature.name()).append(" TEXT,")
            .append(PluginTable.behavior.name()).append(" TEXT,")
            .append(PluginTable.install_tip.name()).append(" TEXT,")
            .append(PluginTable.type.name()).append(" INTEGER DEFAULT 0,")
            .append(PluginTable.isnew.name()).append(" INTEGER DEFAULT 0,")
            .append(PluginTable.enable.name()).append(" INTEGER DEFAULT 1,")
            .append(PluginTable.cmdlist.name()).append(" TEXT,")
            .append(PluginTable.invoke_methods.name()).append(" TEXT,")
            .append(PluginTable.accessable.name()).append(" INTEGER DEFAULT 0,")
            .append(PluginTable.maxCache.name()).append(" INTEGER DEFAULT 10,")
            .append(PluginTable.patch_url.name()).append(" TEXT,")
            .append(PluginTable.fullApkMd5.name()).append(" TEXT,")
            .append(PluginTable.dependence.name()).append(" TEXT,")
            .append(PluginTable.apk_size.name()).append(" TEXT,")
            .append(PluginTable.card_whitelist.name()).append(" TEXT,")
            .append(PluginTable.realtime_upload.name()).append(" INTEGER DEFAULT 1,")
            .append(PluginTable.zhida_ids.name()).append(" TEXT,")
            .append(PluginTable.icon_create.name()).append(" INTEGER DEFAULT 0);");
        return sql.toString();
    }

    /** An index on the plugin table's package name, which its rows are looked up by. */
    public static String getCreateIndexSql() {
        // Produces "CREATE INDEX IF NOT EXISTS plugin_packagename_index ON plugin(packagename);",
        // which can run again without error once the index exists.
        return "CREATE INDEX IF NOT EXISTS " + PluginTable.TABLE_NAME + "_" + PluginTable.packagename.name()
                + "_index ON " + PluginTable.TABLE_NAME + "(" + PluginTable.packagename.name() + ");";
    }

    /**
     * Both arguments are appended unquoted, so getAddColumnSql("zhida_ids", "TEXT") yields "ALTER
     * TABLE plugin ADD zhida_ids TEXT"; the description carries the type and any default.
     */
    public static String getAddColumnSql(String columnName, String columnDesc) {
        StringBuffer sql = new StringBuffer();
        sql.append("ALTER TABLE ")
            .append(PluginTable.TABLE_NAME)
            .append(" ADD ")
            .append(columnName)
            .append(" ")
            .append(columnDesc);

        return sql.toString();
    }

    public boolean savePlugin(PluginInfo info, boolean sync) {
        PluginHelpInsertTransaction task = new PluginHelpInsertTransaction(this, info);
        // With sync the result is the transaction's outcome. Without it the task goes to
        // executeTask and true is returned whatever the task later does.
        if (sync) {
            if (runInTransaction(task)) {
                return true;
            } else {
                return false;
            }
        }
        executeTask(task);
        return true;
    }

    /**
     * Same sync and async return rules as savePlugin, but using the update transaction.
     */
    public boolean savePluginHelp(PluginInfo info, boolean sync) {
        PluginHelpUpdateTransaction task = new PluginHelpUpdateTransaction(this, info);
        if (sync) {
            if (runInTransaction(task)) {
                return true;
            } else {
                return false;
            }
        }
        executeTask(task);
        return true;
    }

    /**
     * Returns null when the query fails, finds no row, or the row has an empty package name. An
     * opened cursor is closed in every case, and parse errors are swallowed.
     */
    public PluginInfo findByPackageName(String package_name) {
        PluginInfo info = null;
        Cursor cursor = queryHelpByPackageName(package_name);
        if (cursor != null) {
            try {
                info = parseCursor(cursor);
            } catch (Exception e) {
                if (DEBUG) e.printStackTrace();
            } finally {
                try {
                    cursor.close();
                }catch (Exception e) {
                    if (DEBUG) e.printStackTrace();
                }
            }
        }
        return info;
    }

    private PluginInfo parseCursor(Cursor cursor) {
        PluginInfo item = null;
        // Only the first row is used if several rows share the package name.
        if(null == cursor || cursor.getCount() <= 0) return item;
        int packageIndex = cursor.getColumnIndex(PluginHelpTable.package_name.name());
        int cardIndex = cursor.getColumnIndex(PluginHelpTable.card_whitelist.name());
        int zhidaIndex = cursor.getColumnIndex(PluginHelpTable.zhida_ids.name());
        int realTimeIndex = cursor.getColumnIndex(PluginHelpTable.realtime_upload.name());

        if (!cursor.moveToFirst()) return item;

        String packageName = cursor.getString(packageIndex);
        if(TextUtils.isEmpty(packageName)) return item;

        // Columns land in differently named fields, as the list parsers fill them: card_whitelist
        // in description, zhida_ids in channel, realtime_upload in enabled.
        item = new PluginInfo(SearchBoxApp.getAppContext(), packageName, "", "");
        item.setDescription(cursor.getString(cardIndex));
        item.setChannel(cursor.getString(zhidaIndex));
        // realtime_upload counts as enabled only when it is exactly 1. The column defaults to 1,
        // so a row inserted without it reads as enabled.
        item.setEnabled(cursor.getInt(realTimeIndex) == 1);
        return item;
    }

    private Cursor queryHelpByPackageName(String package_name) {
        Cursor cursor = null;
        try {
            // The package name is passed as a bound argument rather than concatenated into the
            // SQL.
            cursor = mOpenHelper.getReadableDatabase().rawQuery("select * from " + PluginHelpTable.TABLE_NAME
                + " where "+PluginHelpTable.package_name.name()+"=?", new String[]{package_name});
        } catch (SQLException e) {
            if (DEBUG) e.printStackTrace();
        }
        return cursor;
    }

    /**
     * A null package name, description2 or channel leaves that key out, so those columns are not
     * set from these values. realtime_upload is always written, as 1 or 0.
     */
    ContentValues buildContentValues(PluginInfo plugin) {
        ContentValues values = new ContentValues();

        if (plugin.getPackageName() != null) values.put(PluginHelpTable.package_name.name(), plugin.getPackageName());

        if (plugin.getDescription2() != null) values.put(PluginHelpTable.card_whitelist.name(), plugin.getDescription2());

        if (plugin.getChannel() != null) values.put(PluginHelpTable.zhida_ids.name(), plugin.getChannel());

        values.put(PluginHelpTable.realtime_upload.name(), (plugin.isEnabled() == true) ? 1 : 0);

        return values;
    }

    /**
     * icon_create defaults to 0 and is never put by buildContentValues, so rows written through
     * this class keep 0.
     */
    public static String getCreatePluginHelpTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(PluginHelpTable.TABLE_NAME).append("(")
                .append(PluginHelpTable._id.name()).append(" INTEGER PRIMARY KEY,")
                .append(PluginHelpTable.package_name.name()).append(" TEXT NOT NULL,")
                .append(PluginHelpTable.card_whitelist.name()).append(" TEXT,")
                .append(PluginHelpTable.realtime_upload.name()).append(" INTEGER DEFAULT 1,")
                .append(PluginHelpTable.zhida_ids.name()).append(" TEXT,")
                .append(PluginHelpTable.icon_create.name()).append(" INTEGER DEFAULT 0);");
        return sql.toString();
    }
}
