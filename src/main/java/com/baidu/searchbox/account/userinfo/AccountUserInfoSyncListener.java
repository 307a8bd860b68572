/*
 * On every login status change, clears the friend news data, then, if the account manager reports
 * a logged-in user, refetches the user's info and the friend news tip.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.account.friend.data.FriendNewsManager;

class AccountUserInfoSyncListener implements BoxAccountManager.AccountStatusChangedListener {


    final AccountUserInfoSyncExec sync;

    AccountUserInfoSyncListener(AccountUserInfoSyncExec sync) {
        this.sync = sync;
    }

    @Override
    public void onLoginStatusChanged(boolean isLoginOld, boolean isLoginNew) {
        // 不管是退出还是登录，先把我的新消息使用的对象清除掉
        FriendNewsManager.getInstance().clearAll();
        // 登录状态下更新用户信息和新消息提示
        if (sync.mAccountManager.isLogin()) {
            AccountUserInfoManager.fetchLoginUserInfo();
            sync.fetchMyFriendNewTipFromServer();
        }
    }
}
