/*
 * Keeps one profile row per account uid in the account_userinfo table and converts rows into
 * UserInfo objects. getInstance lazily creates the shared instance with its own single-thread
 * executor and the DbOpenHelper for "SearchBox.db". saveUserInfo checks for the uid with
 * hasUserInfo and then calls updateUserInfo or insertUserInfo. Each of those wraps the write in a
 * DbTransaction that either runs through runInTransaction on the calling thread or is queued with
 * executeTask. Reads go through queryUserInfoCursor, and the two alterTable methods add the vip
 * and level columns to a table that lacks them.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountUserInfoControl extends DBControl{

    /**
     * "& true" leaves the flag equal to SearchBoxApp.DEBUG; it gates every log call in this class.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static final String TAG = "AccountUserInfoControl";

    private static volatile AccountUserInfoControl sInstance = null;

    /**
     * Holds one row. Several field names differ from their column names (mUid for uid, mGender for
     * gender, mLevel for level), and queryUserInfo copies each column into its matching field.
     */
    public static class UserInfo{
        public String mUid;
        public String birthday;
        public int age;
        public String mProvince;
        public String mCity;
        public String mSignature;
        public String horoscope;
        public int mGender;
        public int vip;
        public int mLevel;

        /**
         * 获取性别字符串
         */
        public String getGenderText(){
            // Maps mGender 1 to "男" and 0 to "女"; any other value yields null.
            String gender = null;
            if (mGender == 1) {
                gender = "男";
            } else if (mGender == 0){
                gender = "女";
            }
            return gender;
        }
    }

    /**
     * The constant names are the column names. Queries use both name() and the implicit toString,
     * which are equal for these constants.
     */
    public static enum UserInfoColumn{
        uid,
        birthday,
        province,
        city,
        gender,
        signature,
        age,
        vip,
        horoscope,
        level;

        public static final String TABLE_NAME = "account_userinfo";
    }

    protected AccountUserInfoControl(Context context, Executor executorService, SQLiteOpenHelper openHelper) {
        super(context, executorService, openHelper);
    }

    /**
     * The instance is built from the application context, so the passed context itself is not
     * kept; the executor created alongside it is single-threaded.
     */
    public static AccountUserInfoControl getInstance(Context androidContext) {
        if (sInstance == null){
            ExecutorService executorService = Executors.newSingleThreadExecutor(Executors
                    .defaultThreadFactory());
            Context ctx = androidContext.getApplicationContext();
            SQLiteOpenHelper openHelper = DbOpenHelper.getInstance(ctx, "SearchBox.db",
                    DB_VERSION, executorService);
            sInstance = new AccountUserInfoControl(ctx, executorService, openHelper);
        }
        return sInstance;
    }

    /**
     * 创建表的sql语句
     */
    public static String getCreateTableSql() {

        if (DEBUG) {
            Log.i(TAG, "getCreateAccountUserInfoTable");
        }

        // The column order here differs from the enum order, which does not matter because every
        // read looks columns up by name. vip and level get no DEFAULT here, unlike in the alter
        // methods.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(UserInfoColumn.TABLE_NAME);
        sql.append("(");

        sql.append(UserInfoColumn.uid.name() + " TEXT PRIMARY KEY,");
        sql.append(UserInfoColumn.age.name() + " INTEGER,");
        sql.append(UserInfoColumn.gender.name() + " INTEGER,");
        sql.append(UserInfoColumn.province.name() + " TEXT,");
        sql.append(UserInfoColumn.birthday.name() + " TEXT,");
        sql.append(UserInfoColumn.city.name() + " TEXT,");
        sql.append(UserInfoColumn.signature.name() + " TEXT,");
        sql.append(UserInfoColumn.horoscope.name() + " TEXT,");
        sql.append(UserInfoColumn.vip.name() + " INTEGER,");
        sql.append(UserInfoColumn.level.name() + " INTEGER");

        sql.append(");");

        return sql.toString();
    }

    /**
     * 保存userinfo，已存在则更新，否则插入
     */
    public void saveUserInfo(UserInfo userInfo, boolean async){
        if (DEBUG) {
            Log.i(TAG, "saveUserInfo");
        }
        // A null userInfo or an empty uid is ignored. The existence check always runs on the
        // calling thread even when async is true; only the write may be queued, and no callback is
        // passed, so the caller is not told when it finishes.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mUid)) {
            if (hasUserInfo(userInfo.mUid)) {
                updateUserInfo(userInfo, async, null);
            } else{
                insertUserInfo(userInfo, async, null);
            }
        }
    }

    /**
     * 插入一个userinfo
     */
    public boolean insertUserInfo(UserInfo userInfo, boolean async, BaiduMsgControl.MsgResultCallback callback){
        if (userInfo == null) return false;
        if (DEBUG) {
            Log.d(TAG, "insertUserInfoToDB start at:" + System.currentTimeMillis());
        }
        // With async false the result is whatever runInTransaction reports; with async true the
        // task is only queued, and true is returned before anything is written.
        boolean success = false;
        // The callback, which may be null, is handed to the task unchanged.
        DbTransaction insertTask = new InputDialogPresenterImpl(this, userInfo, callback);
        if (!async) {
            success = runInTransaction(insertTask);
        } else {
            executeTask(insertTask);
            success = true;
        }
        return success;
    }

    /**
     * 更新一个userinfo
     */
    public boolean updateUserInfo(UserInfo userInfo, boolean async, BaiduMsgControl.MsgResultCallback callback){
        if (userInfo == null) return false;
        if (DEBUG) {
            Log.d(TAG, "insertUserInfoToDB start at:" + System.currentTimeMillis());
        }
        boolean success = false;
        // Same flow as insertUserInfo with an update task; in async mode true only means the task
        // was queued.
        DbTransaction insertTask = new UpdateUserInfoTask(this, userInfo, callback);
        if (!async) {
            success = runInTransaction(insertTask);
        } else {
            executeTask(insertTask);
            success = true;
        }
        return success;
    }

    /**
     * 根据uid查询用户信息
     */
    public UserInfo getUserInfo(String uid){
        if (uid == null) {
            return null;
        }
        // sqlEscapeString wraps the uid in single quotes and doubles any embedded quote, so O'Neil
        // becomes 'O''Neil' and stays one literal inside the selection.
        return queryUserInfo(UserInfoColumn.uid + " = " + DatabaseUtils.sqlEscapeString(uid), null);
    }

    /**
     * 查询用户信息
     */
    private UserInfo queryUserInfo(String selection, String groupBy) {
        // Reads only the first row of the cursor; with uid as the primary key, the selection built
        // by getUserInfo matches at most one row. Returns null when nothing matches or an
        // SQLException is thrown.
        UserInfo data = null;
        Cursor cursor = null;
        try {
            cursor = queryUserInfoCursor(selection, groupBy);
            if (cursor != null && cursor.moveToFirst()) {
                data = new UserInfo();
                final int uidIndex = cursor.getColumnIndex(UserInfoColumn.uid.name());
                final int ageIndex = cursor.getColumnIndex(UserInfoColumn.age.name());
                final int birthdayIndex = cursor.getColumnIndex(UserInfoColumn.birthday.name());
                final int cityIndex = cursor.getColumnIndex(UserInfoColumn.city.name());
                final int horoscopeIndex = cursor.getColumnIndex(UserInfoColumn.horoscope.name());
                final int provinceIndex = cursor.getColumnIndex(UserInfoColumn.province.name());
                final int genderIndex = cursor.getColumnIndex(UserInfoColumn.gender.name());
                final int signatureIndex = cursor.getColumnIndex(UserInfoColumn.signature.name());
                final int vipIndex = cursor.getColumnIndex(UserInfoColumn.vip.name());
                final int levelIndex = cursor.getColumnIndex(UserInfoColumn.level.name());

                data.age = cursor.getInt(ageIndex);
                data.birthday = cursor.getString(birthdayIndex);
                data.mCity = cursor.getString(cityIndex);
                data.horoscope = cursor.getString(horoscopeIndex);
                data.mProvince = cursor.getString(provinceIndex);
                data.mGender = cursor.getInt(genderIndex);
                data.mSignature = cursor.getString(signatureIndex);
                data.mUid = cursor.getString(uidIndex);
                data.vip = cursor.getInt(vipIndex);
                data.mLevel = cursor.getInt(levelIndex);

                return data;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            Utility.closeSafely(cursor);
        }

        return data;
    }

    /**
     * 查询用户信息
     */
    private Cursor queryUserInfoCursor(String selection, String groupBy) {
        // Opens the readable database on each call and projects all ten columns; the caller owns
        // the returned cursor and must close it.
        Cursor cursor = mOpenHelper.getReadableDatabase().query(UserInfoColumn.TABLE_NAME,
                new String[] {
                    UserInfoColumn.uid.name(), UserInfoColumn.age.name(), UserInfoColumn.birthday.name(),
                    UserInfoColumn.city.name(), UserInfoColumn.horoscope.name(), UserInfoColumn.province.name(),
                    UserInfoColumn.gender.name(), UserInfoColumn.signature.name(), UserInfoColumn.vip.name(),
                    UserInfoColumn.level.name()
                }, selection,
                null, null, null, groupBy);
        return cursor;
    }

    /**
     * Returns true when at least one row has this uid; a null or empty uid returns false without a
     * query. The cursor is closed before returning, and, unlike getUserInfo, exceptions from the
     * query reach the caller.
     */
    public boolean hasUserInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Cursor cursor = queryUserInfoCursor(UserInfoColumn.uid + " = " + DatabaseUtils.sqlEscapeString(uid),
                    null);
            final boolean result = cursor != null && cursor.getCount() != 0;
            Utility.closeSafely(cursor);
            return result;
        }
        return false;
    }

    /**
     * 个人信息表添加vip相关字段
     */
    public void alterTableForVip(SQLiteDatabase db){
       // Runs ALTER TABLE with ADD vip INTEGER DEFAULT 0, so existing rows then read vip as 0. If
       // the column already exists SQLite throws; the exception is caught and logged only in
       // debug, so a repeat call has no effect.
       try{
           db.execSQL(buildAlterTableSql(UserInfoColumn.TABLE_NAME, UserInfoColumn.vip.name(), "INTEGER", "0"));
       } catch (Exception e){
           if (DEBUG) {
               Log.e(TAG, "alterTableForVip exception:" + e);
           }
       }
    }

    /**
     * 个人信息表添加用户等级字段
     */
    public void alterTableForLevel(SQLiteDatabase db){
       // Same as alterTableForVip, but the level column defaults to 1, so existing rows read level
       // 1.
       try{
           db.execSQL(buildAlterTableSql(UserInfoColumn.TABLE_NAME, UserInfoColumn.level.name(), "INTEGER", "1"));
       } catch (Exception e){
           if (DEBUG) {
               Log.e(TAG, "alterTableForLevel exception:" + e);
           }
       }
    }

    /**
     * Builds for example "ALTER TABLE account_userinfo ADD level INTEGER  DEFAULT  1"; the DEFAULT
     * clause is left out when defultValue is null or empty, and SQLite accepts the doubled spaces.
     */
    private String buildAlterTableSql(String tableName, String column, String dataType, String defultValue){
        final StringBuffer sql = new StringBuffer();
        sql.append("ALTER TABLE ");
        sql.append(tableName);
        sql.append(" ADD ");
        sql.append(column);
        sql.append(" ");
        sql.append(dataType);
        if (!TextUtils.isEmpty(defultValue)){
            sql.append("  DEFAULT  ").append(defultValue);
        }
        return sql.toString();
    }
}
