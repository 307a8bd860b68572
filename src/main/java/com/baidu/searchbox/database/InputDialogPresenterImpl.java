package com.baidu.searchbox.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts a new account_userinfo row for the info and reports the outcome to the callback, which
 * may be null.
 */
class InputDialogPresenterImpl extends DbTransaction {

    final AccountUserInfoControl control;
    final AccountUserInfoControl.UserInfo userInfo;
    final BaiduMsgControl.MsgResultCallback callback;

    InputDialogPresenterImpl(AccountUserInfoControl control, AccountUserInfoControl.UserInfo userInfo,
            BaiduMsgControl.MsgResultCallback callback) {
        this.control = control;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    protected boolean performTransaction(SQLiteDatabase db) {
        long rowId = db.insert(AccountUserInfoControl.UserInfoColumn.TABLE_NAME, null,
                UpdateUserInfoTask.toValues(userInfo));
        boolean success = rowId != -1;
        if (callback != null) {
            callback.onResult(success);
        }
        return success;
    }
}
