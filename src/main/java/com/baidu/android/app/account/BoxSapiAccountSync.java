/*
 * Keeps three login records in step: the local account store, the cookie user store and the SAPI
 * session store, all taken from the account manager. syncCheckFrom reads each store's login flag.
 * It first reconciles local against SAPI, by copying whichever side holds the login, replaying a
 * silent share, or logging out. It then reconciles local against cookie, handing mismatches to
 * asynchronous bduss checks or userx requests. Their callbacks write back through this class's
 * package-visible fields. loginSync copies the SAPI session into the other two stores and
 * schedules a DelayedLoginSync three seconds later.
 */
package com.baidu.android.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.UrlProcessor;

public final class BoxSapiAccountSync implements AccountSync {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    
    /**
     * Package-private so CookieLoginCallback, CookieLogoutCallback, DelayedLoginSync and
     * LoginSyncCallback can read the stores and manager directly.
     */
    Context mContext;
    BoxSapiAccountManager mAccountManager;
    AccountDataStore mLocalSession;
    AccountDataStore mCookieSession;
    SapiSessionStore mSapiSession;
    
    
    private BoxSapiAccountSync(Context context) {
        // The application context is kept so the process-wide instance does not hold on to the
        // Activity or Service that first asked for it.
        mContext = context.getApplicationContext();
        // The cast requires AccountManager2 to hand back a BoxSapiAccountManager; any other type
        // throws ClassCastException here, and the store casts below make the same demand of their
        // stores.
        mAccountManager = (BoxSapiAccountManager) AccountManager2.getInstance(context);
        mCookieSession = mAccountManager.getUserStore();
        mSapiSession = (SapiSessionStore) mAccountManager.getSessionStore();
        mLocalSession = (LocalAccountSession) mAccountManager.getAccountStore();
    }
    
    private static BoxSapiAccountSync sInstance;
    
    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized AccountSync getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new BoxSapiAccountSync(context);
        }
        return sInstance;
    }
    
    /**
     * After this, the next getInstance builds a fresh instance that reads the stores from the
     * account manager again.
     */
    public static synchronized void releaseInstance() {
        if(sInstance != null) {
            sInstance = null;
        }
    }
    
    /**
     * 登陆添加sapi后，需要手动进行login同步
     * @param action
     */
    @Override
    public void loginSync(UserxHelper.UserAccountActionItem action) {
        
        // Both flags are read before resetAccountState, so the local flag passed to
        // notifyAccountChanged is the state before this login.
        boolean local = mLocalSession.isLogin();
        boolean sapi = mSapiSession.isLogin();
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "boxLoginSync localLogin:" + local + 
                    ",sapiLogin:" + sapi);
        }
        
        mAccountManager.resetAccountState();
        // When SAPI holds no login, nothing is copied and no delayed userx check is scheduled;
        // only the reset above takes effect.
        if (sapi) {
            AccountInfo info = new AccountInfo();
            info.bduss = mSapiSession.getSession("BoxAccount_bduss");
            info.ptoken = mSapiSession.getSession("BoxAccount_ptoken");
            info.displayname = mSapiSession.getSession("BoxAccount_displayname");
            info.uid = mSapiSession.getSession("BoxAccount_uid");
            mLocalSession.validateSession(info);
            mCookieSession.validateSession(info);
            mAccountManager.notifyAccountChanged(local, sapi);
            
            DelayedLoginSync delayTask = new DelayedLoginSync(this, action);
            // Runs on the account manager's handler after 3000 ms; DelayedLoginSync reads the SAPI
            // bduss when it runs, not now.
            mAccountManager.getHandler().postDelayed(delayTask, 3000L);
        }
    }
    
    /**
     * A cookie bduss that differs from the local one is handled like a cookie logout: the local
     * bduss is checked with the server and CookieLogoutCallback decides.
     */
    private void cookieDiffSync(UserxHelper.UserAccountActionItem src) {
        
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "cookieDiffSync src:" + src);
        }
        
        cookieLogoutSync(src);
    }
    
    private void cookieLogoutSync(UserxHelper.UserAccountActionItem src) {
        
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "cookieLogoutSync");
        }
        
        /*
         * cookie session注销，本地session未注销，需要checkBduss接口检测
         */
        String bduss = mLocalSession.getSession("BoxAccount_bduss");
        // The result arrives later in CookieLogoutCallback, which keeps src to pick the logout
        // action if the bduss turns out invalid.
        UserxHelper.checkBduss(mContext, bduss, 
                new CookieLogoutCallback(this, src), true);
    }
    
    private void cookieLoginSync(UserxHelper.UserAccountActionItem src) {
        
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "cookieLoginSync");
        }
        
        /*
         * cookie session 登陆，本地session未登陆，需要login接口验证
         */
        if (src == null) {
            // Without a caller-supplied action, the login is reported as a native LOGIN from
            // "cookie_login_sync".
            src = new UserxHelper.UserAccountActionItem(
                    UserxHelper.UserAccountAction.LOGIN, "native", "cookie_login_sync");
        }
        String bduss = mCookieSession.getSession("BoxAccount_bduss");
        // An empty cookie bduss makes this a no-op, with no store writes and no login
        // notification.
        if (!TextUtils.isEmpty(bduss)) {
            AccountInfo info = new AccountInfo();
            info.bduss = bduss;
            // The local store gets the bduss before uid and display name are known, so the local
            // session can be read at once.
            mLocalSession.validateSession(info);
            
            String ptoken = mCookieSession.getSession("BoxAccount_ptoken");
            String uid = mCookieSession.getSession("BoxAccount_uid");
            String displayname = mCookieSession.getSession("BoxAccount_displayname");
            // If uid or display name is missing, userx is asked for them and CookieLoginCallback
            // writes all three stores. Otherwise the cookie values are copied straight into SAPI
            // and local.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(displayname)) {
                UserxHelper.sendUserxAsync(mContext, bduss, src, new CookieLoginCallback(this));
            } else {
                info.bduss = bduss;
                info.ptoken = ptoken;
                info.displayname = displayname;
                info.uid = uid;
                mSapiSession.validateSession(info);
                mLocalSession.validateSession(info);
            }
            // Login is announced in both branches, before any userx reply arrives.
            AccountInfo.notifyLogin(mContext, src);
        }
    }
    
    @Override
    public void syncCheck() {
        syncCheckFrom(null);
    }

    @Override
    public void syncCheckFrom(UserxHelper.UserAccountActionItem src) {
        
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "syncCheck src:" + src);
        }
        
        // 同步注销状态，重置sapi 静默分享标示
        boolean local, cookie, sapi;
        // The three flags are read once; every branch below, including the cookie checks, uses
        // these values even after the calls in between have changed the stores.
        sapi = mSapiSession.isLogin();
        cookie = mCookieSession.isLogin();
        local = mLocalSession.isLogin();
        
        if (DEBUG) {
            Log.i("BoxSapiAccountSync", "syncCheck sapi:" + sapi +
                    ",local:" + local + ",cookie:" + cookie);
        }
        
        // With all three logged in, the silent-share flag is cleared. If the userx state is false,
        // a LOGIN from "upgrade" carrying the app version name is sent. In any other combination,
        // a false userx state is simply set to true.
        if (local && cookie && sapi) { // sapi login-->request userx-async
            PassSapiHelper.setSilentShareFlag(mContext, false);
            if (!UserxHelper.getUserxState(mContext)) {
                UserxHelper.UserAccountActionItem upgradeItem = new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGIN, "upgrade",
                        UrlProcessor.getPackageInfo(mContext).getVersionName());
                UserxHelper.sendUserxWithSession(mContext, upgradeItem);
            }
        } else if (!UserxHelper.getUserxState(mContext)){
            UserxHelper.saveUserxState(mContext, true);
        }
        
        // When both are logged in with different bduss values, SAPI wins and its whole account is
        // copied into the local store.
        if (local && sapi) {
            String localBduss = mLocalSession.getSession("BoxAccount_bduss");
            String sapiBduss = mSapiSession.getSession("BoxAccount_bduss");
            if (!TextUtils.equals(localBduss, sapiBduss)) {
                AccountInfo info = new AccountInfo();
                info.bduss = mSapiSession.getSession("BoxAccount_bduss");
                info.uid = mSapiSession.getSession("BoxAccount_uid");
                info.displayname = mSapiSession.getSession("BoxAccount_displayname");
                info.ptoken = mSapiSession.getSession("BoxAccount_ptoken");
                mLocalSession.validateSession(info); 
            }
        } else if (local && !sapi) { // sapi logout, recover from local session
            AccountInfo info = new AccountInfo();
            info.bduss = mLocalSession.getSession("BoxAccount_bduss");
            info.uid = mLocalSession.getSession("BoxAccount_uid");
            info.displayname = mLocalSession.getSession("BoxAccount_displayname");
            info.ptoken = mLocalSession.getSession("BoxAccount_ptoken");
            mSapiSession.validateSession(info); 
        } else if (!local && sapi) { // logout from dead request from sapi
            if (PassSapiHelper.hasSilentShare(mContext)) {
                String session_src = PassSapiHelper.getSessionApp();
                if (TextUtils.isEmpty(session_src)) {
                    // A null session app becomes an empty string, so the action item never carries
                    // null as its source.
                    session_src = "";
                }
                // src is replaced here, so the cookie checks below report this share action
                // instead of the caller's.
                src = new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.SHARE, "silent_dead", session_src);
                if (DEBUG) {
                    Log.d("BoxSapiAccountSync", "onSilentShare: from dead, src="+session_src);
                }
                PassSapiHelper.setSilentShareFlag(mContext, false);
                loginSync(src);
            } else {
                LogoutIntent intent = new LogoutIntent.LogoutIntentBuilder()
                .setAction(new UserxHelper.UserAccountActionItem(
                        UserxHelper.UserAccountAction.LOGOUT, "native", "account_sync"))
                .build();
                mAccountManager.logout(intent);
            }
        }
        
        // check known account login between local and cookie storage
        if (local && cookie) {
            String localBduss = mLocalSession.getSession("BoxAccount_bduss");
            String cookieBduss = mCookieSession.getSession("BoxAccount_bduss");
            if (!TextUtils.equals(cookieBduss, localBduss)) {
                cookieDiffSync(src);     // cookie diff user is login
            }
        } else if (!local && cookie) {
            cookieLoginSync(src);        // cookie user login and local user logout
        } else if (local && !cookie) {
            // Example: local holds bduss "A" and the cookie store is logged out with an empty
            // bduss. "A" differs from empty, so the local bduss is checked with the server.
            String localBduss = mLocalSession.getSession("BoxAccount_bduss");
            String cookieBduss = mCookieSession.getSession("BoxAccount_bduss");
            if (!TextUtils.equals(cookieBduss, localBduss)) {
                cookieLogoutSync(src);   // cookie user logout and local user is login
            }
        }
    }
}
