/*
 * Keeps an in-memory status and timestamp for each table name to decide whether the table should
 * be refreshed, and checks the database for a table that has at least one row. Callers mark a
 * table with markUpdating before work and with setUpdated afterwards, and needsUpdate reads those
 * entries. getInstance builds the instance once, and later calls return it whatever arguments they
 * pass.
 */
package com.baidu.searchbox.bsearch.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

public class TableCache {

    private static TableCache instance = null;
    protected SQLiteDatabase mDb = null;

    private Hashtable<String, CacheEntry> statusMap = null;

    /**
     * 存储每张表的状态和更新时间
     */
    public TableCache(Context context, SQLiteDatabase db) {
        this.mDb = db;
        statusMap = new Hashtable<String, CacheEntry>();
    }

    public synchronized static TableCache getInstance(Context context, SQLiteDatabase db) {
        if(instance == null) {
            instance = new TableCache(context, db);
        }
        return instance;
    }

    public boolean needsUpdate(String table) {
        CacheEntry entry = statusMap.get(table);
        // Unknown tables, and entries without a positive timestamp, always need an update.
        if(entry == null || entry.lastUpdateTime <= 0) {
            return true;
        }
        long lastUpdateTime = entry.lastUpdateTime;
        int status = entry.status;
        long curTime = System.currentTimeMillis();
        boolean updated = false;
        // Entries older than 60000 ms are refreshed whatever their status, and a NULL status is
        // refreshed at once. An UPTATING entry counts as stale after 30000 ms: marked 45 s ago it
        // returns true, marked 10 s ago it returns false. An UPDATED entry younger than a minute
        // returns false.
        if (curTime - lastUpdateTime > 1000 * 60 * 1) { //每隔1分钟更新一次吧，即使有数据
            updated = true;
        } else if (status == ManagerData.statusHashCode(ManagerData.Status.NULL)) {
            updated = true;
        } else if(status == ManagerData.statusHashCode(ManagerData.Status.UPTATING)) {
            if(curTime - lastUpdateTime > 1000 * 30) { // 某次更新没有正常结束，时间恢复后设置为没更新
                updated = true;
            }
        }
        return updated;
    }

    /**
     * 检查某个表是否存在且有数据
     */
    public boolean tableExists(String tableName) {
        if(mDb == null) return false;
        // Reads at most one id row. A missing table throws SQLException, which is caught and gives
        // false, so an empty table and an absent one both return false.
        String sql = "SELECT id FROM " + tableName+" LIMIT 0,1";
        Cursor cursor = null;
        try{
            cursor = mDb.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        }catch (SQLException e){
            e.printStackTrace();
        } finally{
        	try{
        		if(cursor != null)  cursor.close();
        	} catch (SQLException e){
        		e.printStackTrace();
        	}
        }
        return false;
    }

    /**
     * Replaces any earlier entry with a fresh timestamp, so needsUpdate returns false for the next
     * 30 seconds.
     */
    public void markUpdating(String table) {
        CacheEntry entry = new CacheEntry();
        entry.lastUpdateTime = System.currentTimeMillis();
        entry.status = ManagerData.statusHashCode(ManagerData.Status.UPTATING);
        statusMap.put(table, entry);
    }

    /**
     * A false exists maps to NULL, so needsUpdate asks again immediately. A true exists maps to
     * UPDATED, which holds for one minute.
     */
    public void setUpdated(String table ,boolean exists) {
        CacheEntry entry = new CacheEntry();
        entry.lastUpdateTime = System.currentTimeMillis();
        if(!exists) { //tableName 不存在
            entry.status = ManagerData.statusHashCode(ManagerData.Status.NULL);
        } else { //tableName 存在
            entry.status = ManagerData.statusHashCode(ManagerData.Status.UPDATED);
        }
        statusMap.put(table, entry);
    }

    /**
     * Each mark stores a new entry instead of changing the old one.
     */
    private class CacheEntry {
        long lastUpdateTime;
        int status;
    }
}
