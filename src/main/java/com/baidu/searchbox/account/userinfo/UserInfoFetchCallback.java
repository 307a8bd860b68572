/*
 * Listener for the fetch started by UserInfoFetchTask. A non-null holder has its profile saved
 * asynchronously under the task's session and its RangeInfo stored as the two search switches.
 * bind is ignored, and a null holder writes nothing.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.searchbox.account.userinfo.profile.RangeInfo;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.account.userinfo.profile.UserInfoHolder;

class UserInfoFetchCallback implements AccountUserInfoManager.UserInfoFetchListener {

    final UserInfoFetchTask task;

    UserInfoFetchCallback(UserInfoFetchTask task) {
        this.task = task;
    }

    @Override
    public void onUserInfoFetchResult(boolean bind, UserInfoHolder user) {
        if (user != null) {
            UserDetail profile = user.getProfile();
            RangeInfo switchNode = user.getRange();
            if (profile != null) {
                AccountUserInfoManager.saveUserInfoToDb(task.session, profile,
                        true);
            }
            if (switchNode != null) {
                AccountUserInfoManager.saveUserSwitchLocally(switchNode);
            }
        }
    }
}
