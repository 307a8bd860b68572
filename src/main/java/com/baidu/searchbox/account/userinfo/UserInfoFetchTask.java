/*
 * Runnable that fetchLoginUserInfo schedules; it fetches with async false and saves results under
 * the captured session.
 */
package com.baidu.searchbox.account.userinfo;

final class UserInfoFetchTask implements Runnable {

    final String session;

    UserInfoFetchTask(String session) {
        this.session = session;
    }

    @Override
    public void run() {
        AccountUserInfoManager.fetchUserInfo(286331153,
                new UserInfoFetchCallback(this), false);
    }
}
