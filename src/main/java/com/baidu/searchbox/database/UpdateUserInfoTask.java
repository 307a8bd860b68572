/*
 * Shares toValues with InputDialogPresenterImpl: that task inserts a new account_userinfo row, and
 * this one updates the existing row whose uid matches. Success means at least one row changed. A
 * uid with no stored row changes nothing, so the run rolls back and reports false instead of
 * creating the row.
 */
package com.baidu.searchbox.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Rewrites the account_userinfo row of the info's uid and reports the outcome to the callback,
 * which may be null.
 */
class UpdateUserInfoTask extends DbTransaction {

    final AccountUserInfoControl control;
    final AccountUserInfoControl.UserInfo userInfo;
    final BaiduMsgControl.MsgResultCallback callback;

    UpdateUserInfoTask(AccountUserInfoControl control, AccountUserInfoControl.UserInfo userInfo,
            BaiduMsgControl.MsgResultCallback callback) {
        this.control = control;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    /** The row's values, one column for each field of the info. */
    static ContentValues toValues(AccountUserInfoControl.UserInfo info) {
        // Each call builds a fresh ContentValues object, so the insert and update tasks never
        // share one instance.
        ContentValues values = new ContentValues();
        // The uid is written too; in an update it equals the selection's uid, so the key stays the
        // same.
        values.put(AccountUserInfoControl.UserInfoColumn.uid.name(), info.mUid);
        values.put(AccountUserInfoControl.UserInfoColumn.birthday.name(), info.birthday);
        values.put(AccountUserInfoControl.UserInfoColumn.province.name(), info.mProvince);
        values.put(AccountUserInfoControl.UserInfoColumn.city.name(), info.mCity);
        values.put(AccountUserInfoControl.UserInfoColumn.gender.name(), info.mGender);
        values.put(AccountUserInfoControl.UserInfoColumn.signature.name(), info.mSignature);
        values.put(AccountUserInfoControl.UserInfoColumn.age.name(), info.age);
        values.put(AccountUserInfoControl.UserInfoColumn.vip.name(), info.vip);
        values.put(AccountUserInfoControl.UserInfoColumn.horoscope.name(), info.horoscope);
        values.put(AccountUserInfoControl.UserInfoColumn.level.name(), info.mLevel);
        return values;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        int rows = db.update(AccountUserInfoControl.UserInfoColumn.TABLE_NAME, toValues(userInfo),
                AccountUserInfoControl.UserInfoColumn.uid.name() + " = ?", new String[]{userInfo.mUid});
        // For example, a uid that has no row gives rows = 0, so success is false and the
        // transaction rolls back.
        boolean success = rows > 0;
        // The callback runs before run ends the transaction, so the commit happens after the
        // callback has returned.
        if (callback != null) {
            callback.onResult(success);
        }
        return success;
    }
}
