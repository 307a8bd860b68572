/*
 * Stores the logged-in account's friends in the personal_friend_list table and answers queries on
 * it. getInstance hands out one shared instance per account uid, built on a new single-thread
 * executor and the account database helper. Writes are wrapped in transaction objects that run
 * either at once through runInTransaction or later through executeTask. The per-friend update
 * methods first compare the stored time with the incoming one, so a row whose stored time is
 * greater is left alone. Reads map cursor rows to FriendInfo and can sort them by the upper-case
 * pinyin initials that toContentValues stores.
 */
package com.baidu.searchbox.account.friend.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.HanziToPinyin;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.AccountDBControl;
import com.baidu.searchbox.sociality.Relation;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AccountDBControl supplies openHelper, runInTransaction and executeTask, which every read and
 * write here goes through.
 */
public class MyFriendListDBControl extends AccountDBControl {
    static String TAG = "MyFriendListDBControl";

    // table
    public enum MyFriendListInfoColoum {
        /**
         * The constant names are used as column names through name(), so renaming a constant
         * renames a column in every query and in the schema.
         */
        uk, displayName, remark, avatar, relation, isNew, time, sign, pinyin;

        public static final String TABLE_NAME = "personal_friend_list";
    }

    /**
     * Cleared when the logged-in uid changes and by releaseInstance.
     */
    private static volatile MyFriendListDBControl sInstance = null;

    /** The uid that sInstance was built for. */
    private static String sCurrentUid;

    protected MyFriendListDBControl(final Context context, final Executor executor,
            final SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Clears only sInstance; sCurrentUid stays, and the next getInstance call builds a new
     * instance.
     */
    public static void releaseInstance() {
        sInstance = null;
    }

    /**
     * Returns null when no user is logged in, when the uid session value is empty, or when the
     * open helper cannot be obtained, so callers must handle null.
     */
    public static synchronized MyFriendListDBControl getInstance(Context ctx) { // had logined;
        BoxAccountManager accountManager = AccountManager2.getAccountManager(ctx);
        if (!accountManager.isLogin()) {
            return null;
        }
        String uid = accountManager.getSession("BoxAccount_uid");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // For example, with account A cached and account B now logged in, the uids differ, so the
        // old instance is dropped and a new one is built for B.
        if (!TextUtils.equals(sCurrentUid, uid)) {
            sInstance = null;
        }
        if (sInstance == null) {
            // A new single-thread executor is created every time an instance is built.
            ExecutorService executorService = Executors
                    .newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appContext = ctx.getApplicationContext();
            AccountDBOpenHelper dbOpenHelper = AccountDBOpenHelper.getInstance(appContext,
                    executorService);
            // Returns null without caching anything; after a uid change sInstance stays null, so
            // the next call tries again.
            if (dbOpenHelper == null) {
                return null;
            }
            sInstance = new MyFriendListDBControl(appContext, executorService, dbOpenHelper);
            // Recorded only after a successful build, so a failed build keeps the previous uid.
            sCurrentUid = uid;
        }
        return sInstance;
    }

    public static void createTable(SQLiteDatabase db) {
        if (DEBUG) {
            Log.i(TAG, "getCreateAccountMyFriendListTable");
        }
        StringBuilder sbTable = new StringBuilder();
        // uk is the primary key, so each friend has at most one row; IF NOT EXISTS makes the
        // statement do nothing when the table is already there.
        String tempTable = sbTable.append("CREATE TABLE IF NOT EXISTS ").append(MyFriendListInfoColoum.TABLE_NAME)
                .append("(")
                .append(MyFriendListInfoColoum.uk.name()).append(" TEXT PRIMARY KEY,")
                .append(MyFriendListInfoColoum.displayName.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.remark.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.avatar.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.relation.name()).append(" INTEGER,")
                .append(MyFriendListInfoColoum.isNew.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.time.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.sign.name()).append(" TEXT,")
                .append(MyFriendListInfoColoum.pinyin.name()).append(" TEXT")
                .append(");").toString();
        db.execSQL(tempTable);
    }

    /**
     * Adds the pinyin column to a table created without it. If the column already exists, SQLite
     * rejects the ALTER and the exception is printed and ignored.
     */
    public static void addPinyinColumn(SQLiteDatabase db) {
        try {
            StringBuffer addColumnSb = new StringBuffer();
            db.execSQL(addColumnSb.append("ALTER TABLE ").append(MyFriendListInfoColoum.TABLE_NAME).append(" ADD ").append(
                    MyFriendListInfoColoum.pinyin.name()).append(" ").append("TEXT").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 批量插入数据
    public boolean insertFriendList(List<FriendInfo> friendList, boolean sync, BaiduMsgControl.MsgResultCallback cb) {
        // A null list returns false. In sync mode the result of runInTransaction is returned;
        // otherwise the transaction is queued and true is returned before it runs.
        if (friendList == null) {
            return false;
        } else {
            if (DEBUG) {
                Log.d(TAG, "insertFriendListToDB start at:" + System.currentTimeMillis());
            }
            FriendListInsertTransaction friendListInsertTransaction = new FriendListInsertTransaction(this,
                    friendList, cb);
            if (sync) {
                return runInTransaction(friendListInsertTransaction);
            } else {
                executeTask(friendListInsertTransaction);
                return true;
            }
        }
    }

    // 根据条件删除数据
    public boolean deleteByWhere(boolean sync, String whereclause) {
        // whereclause goes into the delete transaction as raw SQL text. Sync mode returns the
        // transaction's result; async mode returns true at once.
        FriendListDeleteTransaction tranc = new FriendListDeleteTransaction(this, whereclause);
        if (sync) {
            return runInTransaction(tranc);
        } else {
            executeTask(tranc);
            return true;
        }
    }

    // 根据条件查询数据
    public List<FriendInfo> queryFriends(String where, String[] args, boolean syncRefresh) {
        // Returns an empty list rather than null when nothing matches or an SQLException occurs;
        // any rows read before the exception are kept.
        List<FriendInfo> friendList = new ArrayList<FriendInfo>();
        Cursor cursor = null;
        try {
            cursor = queryCursor(where, args);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int avatarColumn = cursor.getColumnIndex(MyFriendListInfoColoum.avatar.name());
                int displayNameColumn = cursor
                        .getColumnIndex(MyFriendListInfoColoum.displayName.name());
                int isNewColumn = cursor.getColumnIndex(MyFriendListInfoColoum.isNew.name());
                int relationColumn = cursor.getColumnIndex(MyFriendListInfoColoum.relation.name());
                int remarkColumn = cursor.getColumnIndex(MyFriendListInfoColoum.remark.name());
                int signColumn = cursor.getColumnIndex(MyFriendListInfoColoum.sign.name());
                int timeColumn = cursor.getColumnIndex(MyFriendListInfoColoum.time.name());
                int ukColumn = cursor.getColumnIndex(MyFriendListInfoColoum.uk.name());
                int pinyinColumn = cursor.getColumnIndex(MyFriendListInfoColoum.pinyin.name());
                do {
                    FriendInfo mFriendInfo = new FriendInfo();
                    mFriendInfo.mDisplayName = cursor.getString(displayNameColumn);
                    // isNew is read as an int and is true only when the stored value equals 1.
                    mFriendInfo.mIsNew = cursor.getInt(isNewColumn) == 1 ? true : false;
                    mFriendInfo.mRelation = Relation.genRelation(cursor.getString(relationColumn));
                    mFriendInfo.mRemark = cursor.getString(remarkColumn);
                    mFriendInfo.mSign = cursor.getString(signColumn);
                    mFriendInfo.mTime = cursor.getString(timeColumn);
                    mFriendInfo.mUk = cursor.getString(ukColumn);
                    mFriendInfo.mAvatar = cursor.getString(avatarColumn);
                    // The stored pinyin initials are upper-cased and kept in status.
                    String pingyinStr = cursor.getString(pinyinColumn);
                    if (!TextUtils.isEmpty(pingyinStr)) {
                        pingyinStr = pingyinStr.toUpperCase();
                    }
                    mFriendInfo.status = pingyinStr;
                    friendList.add(mFriendInfo);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not reading threw, so the cursor is always closed.
            Utility.closeSafely(cursor);
        }
        // Rows are sorted only when the flag is true; otherwise they keep the order the database
        // returned.
        if (syncRefresh) {
            Collections.sort(friendList, new FriendPinyinComparator(this));
        }
        return friendList;
    }

    /**
     * Selects all nine columns with no grouping or ordering; where and args go to SQLite
     * unchanged.
     */
    private Cursor queryCursor(String where, String[] args) {
        SQLiteDatabase db = this.openHelper.getReadableDatabase();
        return db.query(
                MyFriendListInfoColoum.TABLE_NAME,
                new String[] { MyFriendListInfoColoum.avatar.name(),
                        MyFriendListInfoColoum.displayName.name(), MyFriendListInfoColoum.isNew.name(),
                        MyFriendListInfoColoum.relation.name(), MyFriendListInfoColoum.remark.name(),
                        MyFriendListInfoColoum.sign.name(), MyFriendListInfoColoum.time.name(),
                        MyFriendListInfoColoum.uk.name(),MyFriendListInfoColoum.pinyin.name() }, where, args, null, null,
                null);
    }

    public FriendInfo getFriendByUk(String uk) {
        FriendInfo mFriendInfo = null;
        // A null or empty uk returns null without querying.
        if (!TextUtils.isEmpty(uk)) {
            // The uk is quoted with sqlEscapeString, so ab'c becomes 'ab''c' in the where clause.
            // Only the first row is read.
            Cursor cursor = queryCursor(new StringBuffer().append(
                    MyFriendListInfoColoum.uk.name()).append("=").append(
                            DatabaseUtils.sqlEscapeString(uk)).toString(), null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int avatarColumn = cursor.getColumnIndex(MyFriendListInfoColoum.avatar.name());
                    int displayNameColumn = cursor
                            .getColumnIndex(MyFriendListInfoColoum.displayName.name());
                    int isNewColumn = cursor.getColumnIndex(MyFriendListInfoColoum.isNew.name());
                    int relationColumn = cursor.getColumnIndex(MyFriendListInfoColoum.relation
                            .name());
                    int remarkColumn = cursor.getColumnIndex(MyFriendListInfoColoum.remark.name());
                    int signColumn = cursor.getColumnIndex(MyFriendListInfoColoum.sign.name());
                    int timeColumn = cursor.getColumnIndex(MyFriendListInfoColoum.time.name());
                    int ukColumn = cursor.getColumnIndex(MyFriendListInfoColoum.uk.name());
                    int pinyinColumn = cursor.getColumnIndex(MyFriendListInfoColoum.pinyin.name());
                    mFriendInfo = new FriendInfo();
                    mFriendInfo.mDisplayName = cursor.getString(displayNameColumn);
                    mFriendInfo.mIsNew = cursor.getInt(isNewColumn) == 1 ? true : false;
                    mFriendInfo.mRelation = Relation.genRelation(cursor.getString(relationColumn));
                    mFriendInfo.mRemark = cursor.getString(remarkColumn);
                    mFriendInfo.mSign = cursor.getString(signColumn);
                    mFriendInfo.mTime = cursor.getString(timeColumn);
                    mFriendInfo.mUk = cursor.getString(ukColumn);
                    mFriendInfo.mAvatar = cursor.getString(avatarColumn);
                    String pingyinStr = cursor.getString(pinyinColumn);
                    if(!TextUtils.isEmpty(pingyinStr)){
                        pingyinStr = pingyinStr.toUpperCase();
                    }
                    mFriendInfo.status = pingyinStr;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                Utility.closeSafely(cursor);
            }

        }
        return mFriendInfo;
    }

    /**
     * Drops any fractional part and compares whole numbers, and the server wins ties. For example,
     * db "1500" against server "1500.9" compares 1500 with 1500 and gives true; db "1600" against
     * server "1500" gives false. A null or non-numeric value makes parsing throw, and the method
     * then returns true.
     */
    private boolean isServerTimeNewer(String currentTimeString, String serverTimeString) {
        boolean timeNewer = true;
        try {
            long currentTime = -1;
            int currentPointIndex = currentTimeString.indexOf('.');
            if (currentPointIndex != -1) {
                currentTime = Long.valueOf(currentTimeString.substring(0, currentPointIndex));
            } else {
                currentTime = Long.valueOf(currentTimeString);
            }
            long serverTime = -1;
            int serverPointIndex = serverTimeString.indexOf('.');
            if (serverPointIndex != -1) {
                serverTime = Long.valueOf(serverTimeString.substring(0, serverPointIndex));
            } else {
                serverTime = Long.valueOf(serverTimeString);
            }

            if (DEBUG) {
                Log.d(TAG, " dbtime:" + currentTime + "   sertime :" + serverTime);
            }

            if (serverTime >= currentTime) {
                timeNewer = true;
            } else {
                timeNewer = false;
            }
        } catch (Exception e) {
            timeNewer = true;
            e.printStackTrace();
        }
        return timeNewer;
    }

    public boolean updateFriend(FriendInfo mFriendInfo, BaiduMsgControl.MsgResultCallback cb) {
        // A null friend returns false.
        if (mFriendInfo == null) {
            return false;
        } else {
            FriendInfo friendInfo = getFriendByUk(mFriendInfo.mUk);
            // An existing row whose stored time is not greater gets a synchronous update.
            if (friendInfo != null && isServerTimeNewer(friendInfo.mTime, mFriendInfo.mTime)) {
                if (DEBUG) {
                    Log.d(TAG, mFriendInfo.mDisplayName + friendInfo.mRelation.toString() + "-"
                            + mFriendInfo.mRelation.toString());
                }
                return updateFriendRecord(mFriendInfo, true, null);
            } else if (friendInfo == null) {
                if (DEBUG) {
                    Log.d(TAG, "not has item " + mFriendInfo.mDisplayName + "need insert!");
                }
                return saveFriend(mFriendInfo, true, null);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "has item " + mFriendInfo.mDisplayName + "db is newer!");
                }
            }
            // Also reached when the stored row is newer: nothing is written, and the method still
            // returns true.
            return true;
        }
    }

    /**
     * Writes nothing when the friend has no row or when the stored time is greater than newTime.
     */
    public void updateRemarkByUk(String uk, String newTime, String newRemark, boolean sync) {
        FriendInfo friendInfo = getFriendByUk(uk);
        if (friendInfo != null && isServerTimeNewer(friendInfo.mTime, newTime)) {
            if (DEBUG) {
                Log.d(TAG, "updateRemarkByUK" + uk + "new name:" + newRemark);
            }
            FriendRemarkUpdateTransaction tranc = new FriendRemarkUpdateTransaction(this, newRemark,
                            newTime, uk, friendInfo);
            if (sync) {
                runInTransaction(tranc);
            } else {
                executeTask(tranc);
            }
        }
    }

    /**
     * Unlike updateRemarkByUk, a friend with no row is inserted, using only the relation, time and
     * uk.
     */
    public void updateRelationByUk(String uk, String time, Relation mRelation, boolean sync) {
        FriendInfo friendInfo = getFriendByUk(uk);

        if (friendInfo != null && isServerTimeNewer(friendInfo.mTime, time)) {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk" + uk + "new relation:" + mRelation.getRelation());
            }
            FriendRelationUpdateTransaction tranc = new FriendRelationUpdateTransaction(this, mRelation, time, uk,
                            friendInfo);
            if (sync) {
                runInTransaction(tranc);
            } else {
                executeTask(tranc);
            }
        } else if (friendInfo == null) {
            FriendRelationInsertTransaction tranc = new FriendRelationInsertTransaction(this, mRelation, time, uk);
            if (sync) {
                runInTransaction(tranc);
            } else {
                executeTask(tranc);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk not need update, not exist or not newer");
            }
        }
    }
    
    /**
     * An existing row that is not newer gets its relation, sign, name and remark replaced. A
     * friend with no row goes to a fallback insert that receives only the relation, time and uk,
     * so name, remark and sign are not passed to it.
     */
    public void updateRelationAndInfoByUk(String uk, String time, Relation mRelation, String name,String mRemark,String mSign, boolean sync) {
        FriendInfo friendInfo = getFriendByUk(uk);

        if (friendInfo != null && isServerTimeNewer(friendInfo.mTime, time)) {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk" + uk + "new relation:" + mRelation.getRelation());
            }
            FriendFullUpdateTransaction tranc = new FriendFullUpdateTransaction(this, mRelation,mSign,name,mRemark, time, uk,
                    friendInfo);
            if (sync) {
                runInTransaction(tranc);
            } else {
                executeTask(tranc);
            }
        } else if (friendInfo == null) {
            FriendRelationInsertFallbackTransaction tranc = new FriendRelationInsertFallbackTransaction(this, mRelation, time, uk);
            if (sync) {
                runInTransaction(tranc);
            } else {
                executeTask(tranc);
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "updateRelationByUk not need update, not exist or not newer");
            }
        }
    }

    /**
     * The callers in this class pass sync as true and a null callback.
     */
    private boolean saveFriend(FriendInfo myFriend, boolean sync, BaiduMsgControl.MsgResultCallback cb) {
        if (myFriend == null) {
            return false;
        }
        FriendInfoInsertTransaction tranc = new FriendInfoInsertTransaction(this, myFriend, cb);
        if (sync) {
            return runInTransaction(tranc);
        } else {
            executeTask(tranc);
            return true;
        }
    }

    /**
     * myFriend.mRelation must be non-null because its value is read here. pinyin is recomputed
     * from the remark, or the display name when the remark is empty, rather than taken from
     * myFriend.status.
     */
    ContentValues toContentValues(FriendInfo myFriend) {
        ContentValues values = new ContentValues();
        String avatar = MyFriendListInfoColoum.avatar.name();
        String displayName = MyFriendListInfoColoum.displayName.name();
        String isNew = MyFriendListInfoColoum.isNew.name();
        String relation = MyFriendListInfoColoum.relation.name();
        String remark = MyFriendListInfoColoum.remark.name();
        String sign = MyFriendListInfoColoum.sign.name();
        String time = MyFriendListInfoColoum.time.name();
        String uk = MyFriendListInfoColoum.uk.name();
        String pinyin = MyFriendListInfoColoum.pinyin.name();
        String pinyinStr = getPinyin(myFriend.mRemark, myFriend.mDisplayName);
        values.put(avatar, myFriend.mAvatar);
        values.put(displayName, myFriend.mDisplayName);
        // A boolean goes into a TEXT column; the read methods get it back with getInt and compare
        // it to 1.
        values.put(isNew, myFriend.mIsNew);
        values.put(relation, myFriend.mRelation.getRelation());
        values.put(remark, myFriend.mRemark);
        values.put(sign, myFriend.mSign);
        values.put(time, myFriend.mTime);
        values.put(uk, myFriend.mUk);
        values.put(pinyin, pinyinStr);
        return values;
    }
    
    /**
     * Joins the first character of each HanziToPinyin token's target and upper-cases the result.
     * The remark is used when non-empty, otherwise the display name; for example, targets zhang
     * and san give ZS.
     */
    final String getPinyin(String remark, String displayName){
        String pinyinStr = "";
        String name = TextUtils.isEmpty(remark) ? displayName : remark;
        ArrayList<HanziToPinyin.Token> pinyinList = HanziToPinyin.getInstance().get(name);
        for (HanziToPinyin.Token token : pinyinList) {
            pinyinStr += token.target.charAt(0);
        }
        pinyinStr = pinyinStr.toUpperCase();
        if (DEBUG) {
            Log.d(TAG, "pinyin is :" + pinyinStr);
        }
        return pinyinStr;
    }

    /**
     * Follows the same sync/async return rules as saveFriend, but uses an update transaction.
     */
    private boolean updateFriendRecord(FriendInfo myFriend, boolean sync, BaiduMsgControl.MsgResultCallback cb) {
        if (myFriend == null) {
            return false;
        }
        FriendInfoUpdateTransaction tranc = new FriendInfoUpdateTransaction(this, myFriend, cb);
        if (sync) {
            return runInTransaction(tranc);
        } else {
            executeTask(tranc);
            return true;
        }
    }

    /**
     * When syncRefresh is true, FriendDeltaSyncTask runs on the calling thread. Otherwise it goes
     * to TaskScheduler under the name update_friend_db and the method returns at once.
     */
    public void syncFriendList(List<FriendInfo> friendInfoList, boolean syncRefresh,
            BaiduMsgControl.MsgResultCallback cb, long timestamp) {
        Runnable runnable = new FriendDeltaSyncTask(this, friendInfoList, timestamp, cb);
        if (syncRefresh) {
            runnable.run();
        } else {
            TaskScheduler.runInBackground(runnable, "update_friend_db");
        }
    }

    /**
     * Builds the where clause straight from the number (1000 gives time<1000) and deletes through
     * deleteByWhere.
     */
    public void deleteOlderThan(boolean sync, long timestamp) {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(MyFriendListInfoColoum.time.name()).append("<")
                .append(timestamp);
        deleteByWhere(sync, whereBuilder.toString());
    }

    public List<FriendInfo> getFollowEachOtherFriends(boolean syncRefresh) {
        // The relation value is concatenated into the SQL rather than bound as an argument.
        String where = MyFriendListInfoColoum.relation.name() + " = "
                + Relation.FOLLOW_EACH_OTHER.getRelation();
        return queryFriends(where, null, syncRefresh);
    }

    /**
     * Selects mutual follows and FOLLOWED rows in one query joined by OR.
     */
    public List<FriendInfo> getMutualOrFollowedFriends(boolean syncRefresh) {
        StringBuilder builder = new StringBuilder();
        builder.append(MyFriendListInfoColoum.relation.name()).append("=")
                .append(Relation.FOLLOW_EACH_OTHER.getRelation()).append(" OR ")
                .append(MyFriendListInfoColoum.relation.name()).append("=")
                .append(Relation.FOLLOWED.getRelation());
        return queryFriends(builder.toString(), null, syncRefresh);
    }

    /**
     * keyword is bound twice and wrapped in %, so li matches any display name or remark containing
     * li. The parentheses make the relation filter apply to both LIKE tests. The sync flag
     * controls sorting, as in queryFriends.
     */
    public List<FriendInfo> searchMutualFriends(String keyword, boolean sync) {
        String where = MyFriendListInfoColoum.relation.name() + " = "
                + Relation.FOLLOW_EACH_OTHER.getRelation();
        String displayName = MyFriendListInfoColoum.displayName.name() + " like ?";
        String remarkName = MyFriendListInfoColoum.remark.name() + " like ?";
        where = where + " AND (" + displayName + " OR " + remarkName + ")";
        return queryFriends(where, new String[] { "%" + keyword + "%", "%" + keyword + "%" }, sync);
    }
}
