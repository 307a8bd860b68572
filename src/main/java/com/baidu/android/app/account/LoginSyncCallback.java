/*
 * Handles the userx reply for the delayed login sync: only result 1 logs the account out with a
 * native "bduss_expired" action, and every other result leaves the login in place.
 */
package com.baidu.android.app.account;

import com.baidu.android.common.logging.Log;
import com.baidu.android.app.account.c.LogoutIntent;

class LoginSyncCallback implements UserxHelper.UserxResultCallback {

    LoginSyncCallback(DelayedLoginSync stub) {
        mParent = stub;
    }
    
    final DelayedLoginSync mParent;

    @Override
    public void onUserxResult(int result, UserxHelper.UserxResult detail) {
        
        //判断是否是账号过期，如果过期则触发主动注销流程
        if (BoxSapiAccountSync.DEBUG) {
            Log.i("BoxSapiAccountSync", "boxLoginSync userAccountX status:" + result);
        }
        if (result == 1) {
            LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder()
                    .setAction(new UserxHelper.UserAccountActionItem(
                            UserxHelper.UserAccountAction.LOGOUT, "native", "bduss_expired"))
                    .build();
            // The account manager is reached through the DelayedLoginSync that created this
            // callback.
            mParent.mSync.mAccountManager.logout(intent);
        }
    }
}
