/*
 * Keeps a small SQLite table of push message ids and their insertion timestamps, so a message can
 * be recognised as already seen. The singleton must receive init with a context before use; until
 * then containsMsg and insertMsg return false. containsMsg first purges rows older than three days
 * and then looks up the id, while insertMsg records an id with the current time. scheduleCleanup
 * posts message 3000 to PushMsgDBHandler one minute later, and init cancels any pending one. Every
 * public instance method is synchronized on the instance.
 */
package com.baidu.searchbox.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.Utility;

/**
 * 
 * 推送免展示策略数据库控制类
 *
 */
public final class PushMsgDBController {
    static final boolean DEBUG = AppRuntime.DEBUG & true;
                                                          
    /**
     * Created eagerly, but unusable until init supplies a context.
     */
    private static PushMsgDBController sInstance = new PushMsgDBController();

    /**
     * Null until init; each operation opens and closes its own database handle through this
     * helper.
     */
    DbHelper dbHelper;
    /**
     * Created on the main looper in init; it carries only the delayed message 3000.
     */
    private Handler mHandler;

    /**推送免展示的策略表元数据
     *  _id      type        value
     *  id       long        自增id
     *  msgId    String      消息id
     *  timestamp long       入库的时间戳
     */
    private static enum PushMsgEntry {
        /**
         * The constant names are used verbatim as column names, so renaming a constant changes the
         * schema and the queries.
         */
        _id,
        msgId, 
        timestamp;
    }

    class DbHelper extends SQLiteOpenHelper {
        private static final int VERSION = 1;
        private static final String DB_NAME = "PushMsg.db";

        public DbHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Concatenation uses each constant's name, giving the columns _id INTEGER PRIMARY KEY,
            // msgId TEXT and timestamp INTEGER.
            String createUniqIdTable = "CREATE TABLE PushMsg (" +
                    PushMsgEntry._id + " INTEGER PRIMARY KEY," +
                    PushMsgEntry.msgId + " TEXT," +
                    PushMsgEntry.timestamp + " INTEGER);";
            db.execSQL(createUniqIdTable);
        }

        /**
         * SQLiteOpenHelper calls this only when the stored version is lower than VERSION, and
         * VERSION is 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private PushMsgDBController() {

    }

    public static PushMsgDBController getInstance() {
        return sInstance;
    }

    /**
     * to init DB data
     */
    public synchronized void init(Context context) {
        // The application context lets the long-lived singleton avoid holding the caller's
        // context.
        final Context appContext = context.getApplicationContext();

        if (mHandler == null) {
            // Created once; repeated init calls reuse the same handler and helper.
            mHandler = new PushMsgDBHandler(this, appContext.getMainLooper());
        }
        // Every init cancels a pending cleanup, so scheduleCleanup must be called again afterwards
        // to re-arm it.
        mHandler.removeMessages(3000);

        if (dbHelper == null) {
            dbHelper = new DbHelper(appContext);
        }
    }
    
    /**
     * Schedule a delayed task to remove obsolete data
     */
    public synchronized void scheduleCleanup() {
        // Does nothing before init or while a cleanup is already queued, so repeated calls never
        // stack; otherwise message 3000 fires 60000 ms later.
        if (mHandler != null && !mHandler.hasMessages(
                3000)) {
            mHandler.sendEmptyMessageDelayed(3000,
                    60000L);
        }
    }

    /**
     *  to check if item exists
     */
    public synchronized boolean containsMsg(String msgId) {
        boolean containsMsg = false;
            
            // A null or empty id, or a missing helper, returns false without opening the database.
            if (dbHelper != null && !TextUtils.isEmpty(msgId)) {
                SQLiteDatabase db = null;
                Cursor c = null;

                // remove expired items first
                try {
                    db = dbHelper.getWritableDatabase();

                    // 删除3天前的item
                    String timestamp = PushMsgEntry.timestamp.name() + "<" +
                            (System.currentTimeMillis() - 259200000L);

                    if (DEBUG) {
                        c = db.query("PushMsg", null,
                                timestamp, null, null, null, null);
                        if (c != null) {
                            Log.i("PushMsgDB", "expired count: " + c.getCount());
                        }
                    }
                    int deleteItemCount = db.delete("PushMsg", timestamp, null);
                    if (DEBUG) {
                        Log.i("PushMsgDB", "deleted count: " + deleteItemCount);
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.w("PushMsgDB", "", e);
                    }
                } finally {
                    // The writable handle is nulled after closing, so the lookup's finally block
                    // closes only the readable handle it opens.
                    if (db != null) {
                        db.close();
                        db = null;
                    }
                    Utility.closeSafely(c);
                }

                // check if exists
                try {
                    // The lookup runs after the purge, so an id inserted more than three days ago
                    // reads as absent.
                    db = dbHelper.getReadableDatabase();

                    c = db.query("PushMsg", null,
                            PushMsgEntry.msgId.name() + "=?",
                            new String[] {msgId}, null, null, null);

                    // Any matching row counts, however many copies of the id exist.
                    if (c != null && c.moveToFirst()) {
                        containsMsg = true;
                        if (DEBUG) {
                            Log.i("PushMsgDB", "exists id: " + msgId);
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.w("PushMsgDB", "", e);
                    }
                } finally {
                    if (db != null) {
                        db.close();
                    }
                    Utility.closeSafely(c);
                }

                if (DEBUG && !containsMsg) {
                    Log.i("PushMsgDB", "not exists id: " + msgId);
                }
            }
            
            return containsMsg;
    }

    public synchronized boolean insertMsg(String msgId) {
        boolean succeedInsert = false;
            
            if (dbHelper != null && !TextUtils.isEmpty(msgId)) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();

                    ContentValues initialValues = new ContentValues();
                    // msgId carries no uniqueness constraint, so inserting an id that is already
                    // present adds another row.
                    initialValues.put(PushMsgEntry.msgId.name(), msgId);
                    long timestamp = System.currentTimeMillis();
                    initialValues.put(PushMsgEntry.timestamp.name(), timestamp);

                    
                    // SQLiteDatabase.insert returns -1 on failure; any other row id counts as
                    // success.
                    if (db.insert("PushMsg", null, initialValues) != -1) {
                        succeedInsert = true;
                        if (DEBUG) {
                            Log.i("PushMsgDB", "insert ok!!");
                        }
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.w("PushMsgDB", "", e);
                    }
                } finally {
                    if (db != null) {
                        db.close();
                    }
                    Utility.closeSafely(null);
                }

                if (DEBUG && !succeedInsert) {
                    Log.e("PushMsgDB", "insert wrong!!");
                }
            }
            
            return succeedInsert;
    }
}
