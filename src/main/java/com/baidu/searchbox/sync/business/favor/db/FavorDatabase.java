/*
 * Keeps one database wrapper per account uid and defines the favor table schema. getInstance
 * resolves the current account uid from the app context and passes it to getInstanceForUid, which
 * creates and caches a wrapper per uid on first use. close removes the wrapper from that cache, so
 * the next lookup for the same uid builds a fresh one. createTable builds the "favor" table from
 * the column list, while dropTable hands the work to FavorDao's migration.
 */
package com.baidu.searchbox.sync.business.favor.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.storage.db.SyncCallbacks;
import com.baidu.searchbox.sync.storage.db.SyncDbHelpers;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类存储用户收藏
 */
public class FavorDatabase extends SyncCallbacks {
    private static final String TAG = FavorDatabase.class.getSimpleName();

    private static FavorDatabase instance;
    /**
     * Cache keyed by uid. Lookups and inserts happen inside the synchronized getInstanceForUid,
     * and close removes entries through the map's iterator.
     */
    private static ConcurrentHashMap<String, FavorDatabase> instanceMap = new ConcurrentHashMap<String, FavorDatabase>();

    /**
     * Each wrapper is bound to the helper that SyncDbHelpers returns for this uid.
     */
    public FavorDatabase(String uid) {
        super(SyncDbHelpers.getDbHelper(uid));
    }

    public static FavorDatabase getInstance() {
        String uid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        return getInstanceForUid(uid);
    }

    /**
     * Synchronized so two threads asking for the same uid cannot both miss and create separate
     * wrappers. Example: the first call for "u1" creates and stores a wrapper, and later calls
     * return that same object until close removes it.
     */
    public static synchronized FavorDatabase getInstanceForUid(String uid) {
        instance = instanceMap.get(uid);
        if (instance == null) {
            instance = new FavorDatabase(uid);
            instanceMap.put(uid, instance);
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
        // Removes every entry whose value equals this object, so a closed wrapper is not handed
        // out again even if it was stored under more than one key.
        Iterator<Map.Entry<String, FavorDatabase>> it = instanceMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FavorDatabase> entry = it.next();
            if (entry != null && equals(entry.getValue())) {
                it.remove();
            }
        }
    }

    /**
     * 获取建表的列定义数组
     */
    protected static String[] getColumnDefinitions() {
        // 定义列信息
        List<String> columns = new ArrayList<String>();

        columns.add("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.add(FavorTable.ukey.name() + " TEXT NOT NULL");
        columns.add(FavorTable.serverid.name() + " TEXT"); // 服务器id

        columns.add(FavorTable.tplid.name() + " TEXT");
        columns.add(FavorTable.status.name() + " TEXT NOT NULL");

        columns.add(FavorTable.title.name() + " TEXT NOT NULL");
        columns.add(FavorTable.desc.name() + " TEXT");
        columns.add(FavorTable.img.name() + " TEXT");
        columns.add(FavorTable.url.name() + " TEXT");
        columns.add(FavorTable.cmd.name() + " TEXT");

        columns.add(FavorTable.opentype.name() + " TEXT");
        columns.add(FavorTable.feature.name() + " TEXT");
        columns.add(FavorTable.datatype.name() + " TEXT NOT NULL");
        columns.add(FavorTable.parent.name() + " TEXT");
        columns.add(FavorTable.visible.name() + " TEXT");
        columns.add(FavorTable.enable.name() + " TEXT");

        columns.add(FavorTable.createtime.name() + " TEXT NOT NULL");
        columns.add(FavorTable.modifytime.name() + " TEXT NOT NULL"); // 时间戳, 单位毫秒
        columns.add(FavorTable.visittime.name() + " TEXT");
        columns.add(FavorTable.visits.name() + " INTEGER");

        columns.add(FavorTable.extra1.name() + " TEXT");
        columns.add(FavorTable.extra2.name() + " TEXT");

        // Table-level constraint: inserting a row with an existing ukey deletes the old row and
        // inserts the new one, so ukey identifies at most one row in a database.
        columns.add("UNIQUE(" + FavorTable.ukey.name() + ") ON CONFLICT REPLACE");

        return columns.toArray(new String[columns.size()]);
    }

    public static void createTable(SQLiteDatabase db) {
        executeCreateTable(db, getColumnDefinitions(), "favor");
    }

    public static void dropTable(SQLiteDatabase db) {
        // Dropping is delegated entirely to FavorDao.runDatabaseMigration; this method issues no
        // DROP statement itself.
        FavorDao.runDatabaseMigration(db);
    }
}
