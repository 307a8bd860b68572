/*
 * Holds one account manager and an AccountUserInfoSyncListener. A login sync registers that
 * listener and, when logged in, fetches the user's attributes, saving the returned profile under
 * the BoxAccount_uid session through UserInfoSyncCallback. fetchMyFriendNewTipFromServer schedules
 * a friend-list load, and release unregisters the listener and drops the shared instance.
 */
package com.baidu.searchbox.account.userinfo;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;

public class AccountUserInfoSyncExec {
    static final boolean DEBUG = AppRuntime.DEBUG;
    private static volatile AccountUserInfoSyncExec instance;
    private BoxAccountManager.AccountStatusChangedListener mAccountStatusListener = null;
    BoxAccountManager mAccountManager;

    /**
     * Double-checked creation over the volatile field; the constructor is public, so instances
     * made directly are separate from this shared one.
     */
    public static AccountUserInfoSyncExec getInstance() {
        if (instance == null) {
            synchronized (AccountUserInfoSyncExec.class) {
                if (instance == null) {
                    instance = new AccountUserInfoSyncExec();
                }
            }
        }
        return instance;
    }

    public AccountUserInfoSyncExec() {
        mAccountManager = AccountManager2
                .getBoxAccountManager(AppRuntime.getAppContext());
        mAccountStatusListener = new AccountUserInfoSyncListener(this);
    }

    public void registerAccountListener() {
        mAccountManager.addAccountStatusChangedListener(mAccountStatusListener);
    }

    /**
     * Registers the listener on every call before checking login; async false selects execute for
     * the request.
     */
    public void syncUserInfoOnLogin() {
        registerAccountListener();

        if (mAccountManager.isLogin()) {
            String session = mAccountManager
                    .getSession("BoxAccount_uid");
            AccountUserInfoManager.fetchUserInfo(286331153,
                    new UserInfoSyncCallback(this, session), false);
        }
    }

    final void fetchMyFriendNewTipFromServer() {
        TaskScheduler.execute(
                new FriendNewTipTask(this), "fetch_MyFriend_NewTip");
    }

    /**
     * static synchronized locks the class object, the same monitor getInstance locks while
     * creating, so release and creation do not interleave; a later getInstance builds a fresh
     * instance whose listener must be registered again.
     */
    public synchronized static void release() {
        if (instance != null) {
            if (instance.mAccountManager != null && instance.mAccountStatusListener != null) {
                instance.mAccountManager.removeAccountStatusChangedListener(instance.mAccountStatusListener);
            }
            instance = null;
        }
    }
}
