package com.baidu.android.app.account;

import android.content.Context;

import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.NoProGuard;

public interface BoxAccountManager {

    /**
     * Result codes passed to onResult: SUCCESS 0, FAILED -1, CANCELD -2.
     */
    public static interface OnLoginResultListener extends NoProGuard {

        int SUCCESS = 0;

        int FAILED = -1;

        int CANCELD = -2;

        void onResult(int result);
    }

    /**
     * onFailed receives one of the negative ERROR_ codes; onSuccess carries the fetched account.
     */
    public static interface OnGetBoxAccountListener extends NoProGuard {

        /**
         * BoxSapiAccountManager reports this code synchronously when no bduss is stored.
         */
        int ERROR_BDUSS_EXPIRED = -1;

        int ERROR_NETWORK_FAILED = -2;

        int ERROR_COMMON = -3;

        void onSuccess(AccountInfo info);

        void onFailed(int reason);
    }

    /**
     * Notified when the user logs in or out; the second flag separates a user-initiated logout
     * from a forced one.
     */
    public static interface AccountStatusChangedListener extends NoProGuard {
        /**
         * @param result            用户登陆/登出结果，true 成功 false 失败
         * @param explicitlyLogout  true 直接登出，如点击按钮登出；false 间接登出，如由于某种安全策略强制用户登出
         */
        void onLoginStatusChanged(boolean result, boolean explicitlyLogout);
    }

    /**
     * 添加账户状态监听
     *
     * @param listener 监听
     */
    void addAccountStatusChangedListener(AccountStatusChangedListener listener);

    /**
     * 移除账户状态监听
     *
     * @param listener 监听
     */
    void removeAccountStatusChangedListener(AccountStatusChangedListener listener);

    /**
     * 获取一个 session
     *
     * @param sessionId session 的 ID，如 xxx_bduss，xxx_ptoken
     * @return session 没有login则为null
     */
    String getSession(String sessionId);

    /**
     * 获取登陆账户，如果没有登陆会返回null
     * @see #getBoxAccount(int type, OnGetBoxAccountListener listener)
     *
     * @return 账户信息
     */
    AccountInfo getAccount();

    /**
     * 获取登陆账户
     *
     * @param type 10 从SP获取；11 从SP获取，并请求远程更新；12 只请求远程更新，返回null
     * @param listener 回调listener，请求远程更新时使用
     *
     * @return 账户信息
     */
    AccountInfo getBoxAccount(int type, OnGetBoxAccountListener listener);

    /**
     * 是否登陆
     *
     * @return 当前是否已经登陆
     */
    boolean isLogin();

    /**
     * 登陆
     *
     * @param context               上下文
     * @param loginIntent           登陆页要做的事情
     * @param onLoginResultListener 登陆的结果会通过listener返回给调用者
     */
    void login(Context context, LoginIntent loginIntent, OnLoginResultListener onLoginResultListener);

    /**
     * 登陆
     * @see #login(Context, LoginIntent, OnLoginResultListener)
     *
     * @param context               上下文
     * @param loginIntent           登陆页要做的事情
     */
    void login(Context context, LoginIntent loginIntent);

    /**
     * 注销，清除所有和账户相关信息
     *
     * @param logoutIntent 若断言的条件满足则执行逻辑操作
     */
    void logout(LogoutIntent logoutIntent);

    /**
     * 释放一些静态变量
     */
    void release();
}
