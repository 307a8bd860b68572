/*
 * Keeps per-account SQLite storage, where the logged-in user's uid picks a separate database file
 * through one shared open helper. Subclasses run DbTransaction work against that helper, either
 * right away through runInTransaction or by queuing it on an executor. The helper keeps a single
 * instance under a class lock and closes it when the logged-in uid changes. On creation or upgrade
 * it builds or migrates the friend list, fans and IM member tables. currentUid and mContext are
 * static, so every control and the helper share the uid of the open file and the context set by
 * the latest constructor.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.friend.data.MyFansListDBControl;
import com.baidu.searchbox.account.friend.data.MyFriendListDBControl;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class AccountDBControl implements Closeable {
    /**
     * Schema version. getInstance passes the same value, 103, as a literal, and onUpgrade's steps
     * migrate a file up to it.
     */
    public static final int DB_VERSION = 103;
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * The uid whose file the helper instance was opened for. getInstance sets it under the class
     * lock when it creates a helper, and compares it with the logged-in uid on every call.
     */
    protected static String currentUid;
    /**
     * Each constructor overwrites it, so it holds the last control's context. The helper's
     * onCreate and onUpgrade read it and skip the speed logger while it is null.
     */
    protected static Context mContext = null;
    protected final Executor mExecutor;
    protected final SQLiteOpenHelper openHelper;

    public interface OnFinishedCallback {
        void onFinished();
    }

    protected AccountDBControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        mContext = context;
        this.mExecutor = executor;
        this.openHelper = openHelper;
    }

    protected void executeTask(DbTransaction transaction) {
        executeAsyncWithCallback(transaction, null);
    }

    /**
     * Nothing runs on the calling thread. The transaction is wrapped with this control and the
     * callback, which is null when it comes from executeTask, and handed to the executor.
     */
    protected void executeAsyncWithCallback(DbTransaction transaction, OnFinishedCallback callback) {
        this.mExecutor.execute(new BannerDataManager(this, transaction, callback));
    }

    /**
     * Runs the transaction on the calling thread and reports whether it committed. If
     * performTransaction returns false or throws any Exception, the transaction is never marked
     * successful, so endTransaction in the finally block rolls it back. The exception is logged
     * only in debug builds and is not rethrown. getWritableDatabase is called before the try, so a
     * failure to open the database reaches the caller, and no transaction is left open.
     */
    public boolean runInTransaction(DbTransaction transaction) {
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            try {
                if (!transaction.performTransaction(db)) {
                    return false;
                }
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException e) {
                if (DEBUG) {
                    Log.e("AccountDBControl", "SQLiteTransaction.run()", e);
                }
                return false;
            } catch (Exception e2) {
                if (DEBUG) {
                    Log.e("AccountDBControl", "SQLiteTransaction.run()", e2);
                }
                return false;
            }
        } finally {
            db.endTransaction();
        }
    }

    @Override // java.io.Closeable
    public void close() {
        // A control built without a helper has nothing to close.
        if (this.openHelper != null) {
            this.openHelper.close();
        }
    }

    @Override
    public String toString() {
        // Gives an empty string when no helper is set; otherwise it names the database file.
        return this.openHelper == null ? "" : "AccountDBControl{mOpenHelper name=" + this.openHelper.getDatabaseName() + "}";
    }

    public static final class AccountDBOpenHelper extends SQLiteOpenHelper {
        private static AccountDBOpenHelper instance = null;
        private String mPath;

        private AccountDBOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Returns null when nobody is logged in or the session holds an empty uid. Otherwise it
         * returns the shared helper, first closing and replacing it if that helper was opened for
         * another uid.
         */
        public static AccountDBOpenHelper getInstance(Context context, Executor executor) {
            BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(context);
            if (accountManager.isLogin()) {
                String account_uid = accountManager.getSession("BoxAccount_uid");
                if (!TextUtils.isEmpty(account_uid)) {
                    // A different logged-in user needs its own database file
                    AccountDBOpenHelper helper;
                    synchronized (AccountDBOpenHelper.class) {
                        // The check and the replacement run under one lock, so two callers cannot
                        // both swap the instance. The old helper is closed before it is dropped.
                        if (!TextUtils.equals(AccountDBControl.currentUid, account_uid) && instance != null) {
                            instance.close();
                            instance = null;
                        }
                        if (instance == null) {
                            AccountDBControl.currentUid = account_uid;
                            // %S upper-cases the text that Utility.toMd5 gives for the uid bytes
                            // and puts it into the file name pattern SearchBoxAccount_<TEXT>.db.
                            String account_db_name = String.format("SearchBoxAccount_%S.db", Utility.toMd5(account_uid.getBytes(), false));
                            instance = new AccountDBOpenHelper(context, account_db_name, 103);
                            // Runs only when a helper was just created, on the first call or after
                            // a uid change. It makes the friend list, IM member and fans controls
                            // drop their cached instances.
                            MyFriendListDBControl.releaseInstance();
                            ImMemberDBControl.releaseInstance();
                            MyFansListDBControl.releaseInstance();
                        }
                        helper = instance;
                    }
                    if (AccountDBControl.DEBUG) {
                        Log.i("AccountDBControl", "current  db version = 103");
                    }
                    // The helper was copied to a local inside the lock, so a later replacement by
                    // another thread does not change what this caller gets.
                    return helper;
                }
                return null;
            }
            return null;
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Records the path of each database this helper opens.
            this.mPath = db.getPath();
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            // Speed points 44 and 45 bracket table creation. A logger is fetched only when a
            // context has been set and the holder already has an instance.
            FlowSpeedLogger logger = null;
            if (AccountDBControl.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(AccountDBControl.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(44);
                }
            }
            if (AccountDBControl.DEBUG) {
                Log.i("AccountDBControl", "onCreate");
            }
            // A new file gets all three tables at once at the current version, so none of
            // onUpgrade's steps run for it.
            MyFriendListDBControl.createTable(db);
            MyFansListDBControl.createFansTable(db);
            ImMemberDBControl.createImMemberTable(db);
            if (logger != null) {
                logger.addPoint(45);
            }
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            FlowSpeedLogger logger = null;
            if (AccountDBControl.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(AccountDBControl.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(46);
                }
            }
            if (AccountDBControl.DEBUG) {
                Log.i("AccountDBControl", "onUpgrade oldVersion:" + oldVersion + " ,newVersion");
            }
            if (AccountDBControl.DEBUG) {
                Log.i("AccountDBControl", "DB new version= " + newVersion + "DB old version=" + oldVersion);
            }
            // Walks every version from oldVersion up to newVersion minus one and applies the step
            // that moves that version to the next. For example, 100 to 103: at 100 the friend list
            // gets its pinyin column, 101 has no step, and at 102 the IM member table is created.
            // Starting from 101, only the IM member table is added. Versions without a case change
            // nothing.
            int version = oldVersion;
            while (version < newVersion) {
                switch (version) {
                    case 100:
                        MyFriendListDBControl.addPinyinColumn(db);
                        break;
                    case 102:
                        ImMemberDBControl.createImMemberTable(db);
                        break;
                }
                version++;
            }
            if (logger != null) {
                logger.addPoint(47);
            }
        }
    }
}
