/*
 * Listener for syncUserInfoOnLogin's fetch. It saves a non-null holder's profile asynchronously
 * under the session captured at call time, ignoring fromNet and, unlike UserInfoFetchCallback, the
 * returned switch values.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;

class UserInfoSyncCallback implements AccountUserInfoManager.UserInfoFetchListener {
    final AccountUserInfoSyncExec outer;
    final String session;

    UserInfoSyncCallback(AccountUserInfoSyncExec outer, String session) {
        this.outer = outer;
        this.session = session;
    }

    @Override
    public void onUserInfoFetchResult(boolean fromNet, UserInfoHolder user) {
        if (user != null) {
            UserDetail profile = user.getProfile();

            if (profile != null) {
                AccountUserInfoManager.saveUserInfoToDb(session, profile, true);
            }
        }
    }
}
