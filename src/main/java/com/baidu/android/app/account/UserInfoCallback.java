/*
 * Turns a successful user-info query into an AccountInfo for the listener, combining session
 * values held by the manager with fields from the query result. Each result field is also written
 * to account preferences under its own key before the listener is called. Failure passes the SDK
 * result code to onFailed, and an expired session passes -1.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

class UserInfoCallback extends GetUserInfoCallback {
    final BoxAccountManager.OnGetBoxAccountListener listener;
    final BoxSapiAccountManager manager;

    UserInfoCallback(BoxSapiAccountManager boxSapiAccountManager, BoxAccountManager.OnGetBoxAccountListener onGetBoxAccountListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onGetBoxAccountListener;
    }

    @Override
    public void onSuccess(GetUserInfoResult result) {
        // A null result on success is dropped without calling the listener, and nothing is stored.
        if (result != null && this.listener != null) {
            AccountInfo account = new AccountInfo();
            // bduss, ptoken, uid and displayname come from the manager's stored session, not from
            // the query result.
            account.bduss = this.manager.getSession("BoxAccount_bduss");
            account.ptoken = this.manager.getSession("BoxAccount_ptoken");
            account.uid = this.manager.getSession("BoxAccount_uid");
            account.displayname = this.manager.getSession("BoxAccount_displayname");
            account.phone = result.secureMobile;
            account.cachedInfo = AccountInfo.getCachedInfo(this.manager.mContext);
            // Each preference write follows its field assignment, so the stored value is exactly
            // the one the listener receives in the account.
            AccountPrefs.putString(this.manager.mContext, "user_bind_phone_key", account.phone);
            account.email = result.secureEmail;
            AccountPrefs.putString(this.manager.mContext, "user_bind_email_key", account.email);
            account.portrait = result.portraitHttps;
            AccountPrefs.putString(this.manager.mContext, "user_login_portrait_key", account.portrait);
            account.username = result.username;
            AccountPrefs.putString(this.manager.mContext, "user_login_username_key", account.username);
            account.incompleteUser = result.incompleteUser;
            AccountPrefs.putBoolean(this.manager.mContext, "user_login_is_incompleteUser_key", account.incompleteUser);
            account.isInitialPortrait = result.isInitialPortrait;
            AccountPrefs.putBoolean(this.manager.mContext, "user_login_is_init_portrait_key", account.isInitialPortrait);
            account.portraitSign = result.portraitSign;
            AccountPrefs.putString(this.manager.mContext, "user_login_portrait_sign_key", account.portraitSign);
            account.hasPassword = result.havePwd;
            AccountPrefs.putBoolean(this.manager.mContext, "user_login_has_password_key", account.hasPassword);
            this.listener.onSuccess(account);
        }
    }

    @Override
    public void onFailure(GetUserInfoResult result) {
        if (this.listener != null) {
            this.listener.onFailed(result.getResultCode());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // The listener has had its answer from onSuccess, onFailure or onBdussExpired.
    }

    @Override
    public void onBdussExpired(GetUserInfoResult result) {
        // A fixed -1 stands in for the expired session, in place of the result's own code.
        if (this.listener != null) {
            this.listener.onFailed(-1);
        }
    }
}
