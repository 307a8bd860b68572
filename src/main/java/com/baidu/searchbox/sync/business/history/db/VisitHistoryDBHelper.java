/*
 * SQLiteOpenHelper for box_visit_history.db at version 100. It holds no schema logic and forwards
 * onCreate and onUpgrade to the registered BaseDBControl, passing its own version to onCreate.
 */
package com.baidu.searchbox.sync.business.history.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.BaseDBControl;

/**
 * 数据库帮助类
 */
public class VisitHistoryDBHelper extends SQLiteOpenHelper {

    private static final boolean DEBUG = SearchBoxConfig.isDebug();

    private static final int VERSION = 100;
    
    private BaseDBControl listener;

    public VisitHistoryDBHelper(Context context) {
        super(context, "box_visit_history.db", null, VERSION);
    }

    /**
     * Must be called before the first getReadableDatabase or getWritableDatabase call, because
     * both callbacks dereference the listener.
     */
    public void setListener(BaseDBControl listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        listener.onCreate(db, VERSION);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        listener.onUpgrade(db, oldVersion, newVersion);
    }
}
