/*
 * Stores the logged-in user's fans list in the SQLite table personal_fans_list and reads it back
 * as FriendInfo objects. getInstance keeps one object per account uid, built over a single-thread
 * executor and the shared account database helper. It returns null when no one is logged in, the
 * uid is empty or no helper is available. Writes wrap FansListInsertTransaction or
 * FansListClearTransaction and either go through runInTransaction, whose result is returned, or
 * are handed to executeTask, in which case true is returned at once. Reads query the table
 * directly through the readable database.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyFansListDBControl extends AccountDBControl {

    static String TAG = "Socila";
    /**
     * Cached object for the current account; cleared by releaseInstance and replaced when the
     * session uid changes.
     */
    private static volatile MyFansListDBControl instance = null;

    protected MyFansListDBControl(Context context, Executor executor, SQLiteOpenHelper helperFactory) {
        super(context, executor, helperFactory);
    }

    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Synchronized so concurrent callers share one object. When the logged-in session uid differs
     * from currentUid, the cached object is discarded and a new one is built; repeated calls under
     * the same uid return the same object.
     */
    public static synchronized MyFansListDBControl getInstance(Context context) {
        BoxAccountManager im = AccountManager2.getBoxAccountManager(context);
        if (im.isLogin()) {
            String uid = im.getSession("BoxAccount_uid");
            if (!TextUtils.isEmpty(uid)) {
                if (!TextUtils.equals(currentUid, uid)) {
                    instance = null;
                }
                if (instance == null) {

                    // 构造DB控制对象
                    final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(Executors
                            .defaultThreadFactory());
                    // The application context is kept so the long-lived singleton does not hold on
                    // to an activity.
                    Context appContext = context.getApplicationContext();

                    AccountDBControl.AccountDBOpenHelper openHelper = AccountDBControl.AccountDBOpenHelper.getInstance(appContext,
                            taskExecutor);
                    // Without a helper no object is built and instance stays null, so the next
                    // call tries again.
                    if (openHelper == null) {
                        return null;
                    }

                    instance = new MyFansListDBControl(appContext, taskExecutor, openHelper);
                }
                return instance;
            }
        }
        return null;
    }

    /**
     * Creates the table if it is absent. uk is the primary key, so each user key appears at most
     * once; relation is INTEGER and the other columns are TEXT, all named by the enum constants.
     */
    public static void createFansTable(SQLiteDatabase db) {
        if (DEBUG) {
            Log.i(TAG, "getCreateAccountMyFansListTable");
        }
        String sql = "CREATE TABLE IF NOT EXISTS " + MyFansListInfoColoum.TABLE_NAME + "(" +
                MyFansListInfoColoum.uk.name() +
                " TEXT PRIMARY KEY," +
                MyFansListInfoColoum.displayName.name() +
                " TEXT," +
                MyFansListInfoColoum.remark.name() +
                " TEXT," +
                MyFansListInfoColoum.avatar.name() +
                " TEXT," +
                MyFansListInfoColoum.relation.name() +
                " INTEGER," +
                MyFansListInfoColoum.isNew.name() +
                " TEXT," +
                MyFansListInfoColoum.time.name() +
                " TEXT," +
                MyFansListInfoColoum.sign.name() +
                " TEXT);";
        db.execSQL(sql);
    }

    /**
     * 将粉丝列表插入DB
     */
    public boolean insertFansList(List<FriendInfo> list, boolean isInTransaction, BaiduMsgControl
            .MsgResultCallback callback) {
        // A null list is refused with false and nothing is queued; an empty list is still passed
        // to the task.
        if (list == null) {
            return false;
        }
        if (DEBUG) {
            Log.d(TAG, "insertFansListToDB start at:" + System.currentTimeMillis());
        }
        FansListInsertTransaction task = new FansListInsertTransaction(this, list, callback);
        boolean ret = true;
        if (isInTransaction) {
            // Only this path reports the transaction's outcome; the queued path below returns true
            // before the task has run.
            ret = this.runInTransaction(task);
        } else {
            executeTask(task);
        }
        return ret;
    }

    /**
     * Removes every fan row, with the same choice between a transaction and queued execution as
     * insertFansList.
     */
    public boolean deleteAllFans(boolean isInTransaction) {
        FansListClearTransaction task = new FansListClearTransaction(this);
        boolean ret = true;
        if (isInTransaction) {
            ret = runInTransaction(task);
        } else {
            executeTask(task);
        }
        return ret;
    }

    /**
     * 从DB中加载粉丝列表
     */
    public List<FriendInfo> queryFansList(String selection, String orderBy) {
        // Returned even when the table is empty or the query fails, so callers get an empty list
        // rather than null.
        List<FriendInfo> retInfo = new ArrayList<FriendInfo>();
        Cursor cursor = null;
        int avatarIndex, displayNameIndex, isNewIndex, relationIndex, signIndex, ukIndex, timeIndex, remark;
        try {
            cursor = queryFansCursor(selection, orderBy);
            // A null cursor or a result with no rows goes straight to the debug log, and the list
            // stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once by name, before the loop, and reused for every
                // row.
                avatarIndex = cursor.getColumnIndex(MyFansListInfoColoum.avatar.name());
                displayNameIndex = cursor.getColumnIndex(MyFansListInfoColoum.displayName.name());
                isNewIndex = cursor.getColumnIndex(MyFansListInfoColoum.isNew.name());
                relationIndex = cursor.getColumnIndex(MyFansListInfoColoum.relation.name());
                remark = cursor.getColumnIndex(MyFansListInfoColoum.remark.name());
                signIndex = cursor.getColumnIndex(MyFansListInfoColoum.sign.name());
                timeIndex = cursor.getColumnIndex(MyFansListInfoColoum.time.name());
                ukIndex = cursor.getColumnIndex(MyFansListInfoColoum.uk.name());

                do {
                    FriendInfo info = new FriendInfo();
                    info.mDisplayName = cursor.getString(displayNameIndex);
                    // Any stored value other than 1 reads as not new.
                    if (cursor.getInt(isNewIndex) == 1) {
                        info.mIsNew = true;
                    } else {
                        info.mIsNew = false;
                    }
                    // The relation column is read as a string and converted by
                    // Relation.genRelation.
                    info.mRelation = Relation.genRelation(cursor.getString(relationIndex));
                    info.mRemark = cursor.getString(remark);
                    info.mSign = cursor.getString(signIndex);
                    info.mTime = cursor.getString(timeIndex);
                    info.mUk = cursor.getString(ukIndex);
                    info.mAvatar = cursor.getString(avatarIndex);
                    retInfo.add(info);
                } while (cursor.moveToNext());
            } else {
                if (DEBUG) {
                    Log.d(TAG, "want read,but fans db is null!");
                }
            }
        } catch (SQLException e) {
            if (DEBUG) {
                Log.d(TAG, "load db exception:" + e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Runs on every path, so the cursor is closed even when reading a row throws.
            Utility.closeSafely(cursor);
        }
        return retInfo;
    }

    /**
     * Selects the eight columns the reader needs, with the caller's WHERE clause and ORDER BY. No
     * selection arguments are bound, so the selection must carry its values inline; a null
     * selection returns every row.
     */
    private Cursor queryFansCursor(String selection, String orderBy) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.query(MyFansListInfoColoum.TABLE_NAME, new String[]{
                MyFansListInfoColoum.avatar.name(),
                MyFansListInfoColoum.displayName.name(),
                MyFansListInfoColoum.isNew.name(),
                MyFansListInfoColoum.relation.name(),
                MyFansListInfoColoum.remark.name(),
                MyFansListInfoColoum.sign.name(),
                MyFansListInfoColoum.time.name(),
                MyFansListInfoColoum.uk.name(),
                }, selection, null, null, null, orderBy);

        return cursor;
    }

    /**
     * Column names of the fans table: each constant's name() is the SQL column name, used both
     * when creating the table and in every query.
     */
    public enum MyFansListInfoColoum {
        uk,
        displayName,
        remark,
        avatar,
        relation,
        isNew,
        time,
        sign;

        public static final String TABLE_NAME = "personal_fans_list";
    }
}
