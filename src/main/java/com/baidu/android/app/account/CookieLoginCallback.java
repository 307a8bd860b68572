/*
 * Handles the userx reply requested by cookieLoginSync when the cookie session lacks uid or
 * display name. Result 0 fills them in from the reply and writes the full account to the cookie,
 * SAPI and local stores. Result 1 logs out with source "bduss_expired", and any other code changes
 * nothing.
 */
package com.baidu.android.app.account;

import com.baidu.android.common.logging.Log;
import com.baidu.android.app.account.c.LogoutIntent;

class CookieLoginCallback implements UserxHelper.UserxResultCallback {
    
    CookieLoginCallback(BoxSapiAccountSync sync) {
        mSync = sync;
    }
    
    final BoxSapiAccountSync mSync;
    
    @Override
    public void onUserxResult(int result, UserxHelper.UserxResult detail) {
        //判断是否是账号过期，如果过期则触发主动注销流程
        if (BoxSapiAccountSync.DEBUG) {
            Log.i("BoxSapiAccountSync", "cookieLoginSync userAccountX status:" + result);
        }
        
        switch (result) {
        case 0://valid
            AccountInfo info = new AccountInfo();
            // bduss and ptoken are re-read from the cookie store when the reply arrives; only uid
            // and display name come from the server reply.
            info.bduss = mSync.mCookieSession.getSession("BoxAccount_bduss");
            info.ptoken = mSync.mCookieSession.getSession("BoxAccount_ptoken");
            info.displayname = detail.displayName;
            info.uid = detail.userId;
            mSync.mCookieSession.validateSession(info);
            mSync.mSapiSession.validateSession(info);
            mSync.mLocalSession.validateSession(info);
            // Both flags are passed as true because all stores now hold this login.
            mSync.mAccountManager.notifyAccountChanged(true, true);
            break;
        case 1://invalid
            LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder()
            .setAction(new UserxHelper.UserAccountActionItem(
                    UserxHelper.UserAccountAction.LOGOUT, "native", "bduss_expired"))
            .build();
            mSync.mAccountManager.logout(intent);
            break;
        default:
            break;
        }
    }
}
