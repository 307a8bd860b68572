package com.baidu.android.app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.List;

/**
 * What every box account manager shares: the three session stores, the status listeners and
 * sign-out. Sign-in state is the local store's; the SDK and the cookies are reconciled with it by
 * {@link BoxSapiAccountSync}.
 */
public abstract class BaseAccountManager implements BoxAccountManager, AccountManager2 {
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private static final String TAG = "AbstractBoxAccountManager";

    protected Context mContext;

    /** Status listeners; notified from a snapshot, so they may (un)register while notified. */
    final List<AccountStatusChangedListener> mListeners = new ArrayList<AccountStatusChangedListener>();

    /** The cookie store, filled by getUserStore. */
    protected AccountDataStore mUserStore;
    /** Filled by the subclass's store getters. */
    protected AccountDataStore mSessionStore;
    /** Filled by the subclass's store getters. */
    protected AccountDataStore mAccountStore;

    private boolean mPrepared;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected BaseAccountManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Configures the sign-in SDK once, before the first call that needs it.
     */
    protected synchronized void prepare() {
        if (!mPrepared) {
            PassSapiHelper.initSapi(mContext);
            mPrepared = true;
        }
    }

    /**
     * The main-thread handler that listeners are notified on.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /** The cookie (web) store. */
    protected abstract AccountDataStore getUserStore();

    /** The app's own store; it decides whether the user is signed in. */
    protected abstract AccountDataStore getAccountStore();

    /** The sign-in SDK's store. */
    protected abstract AccountDataStore getSessionStore();

    /** Wipes the profile values that belong to the signed-in user. */
    protected abstract void resetAccountState();

    @Override
    public boolean isLogin() {
        return getAccountStore().isLogin();
    }

    @Override
    public String getSession(String sessionId) {
        return isLogin() ? getAccountStore().getSession(sessionId) : null;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return getAccount();
    }

    @Override
    public void addAccountStatusChangedListener(AccountStatusChangedListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    @Override
    public void removeAccountStatusChangedListener(AccountStatusChangedListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /**
     * Tells every listener, on the main thread, that the sign-in state went from oldStatus to
     * newStatus.
     */
    public void notifyAccountChanged(boolean oldStatus, boolean newStatus) {
        if (DEBUG) {
            Log.i(TAG, "notifyAccountChanged old:" + oldStatus + ",new:" + newStatus);
        }
        mHandler.post(new NotifyLoginStatusRunnable(this, oldStatus, newStatus));
    }

    /**
     * Signs out everywhere: clears the local, SDK and cookie sessions and the user's profile
     * values, keeps the time of the logout, reports the action to userx and notifies listeners.
     */
    @Override
    public void logout(LogoutIntent logoutIntent) {
        boolean wasLogin = isLogin();
        String bduss = getAccountStore().getSession("BoxAccount_bduss");
        if (DEBUG) {
            Log.i(TAG, "logout:" + logoutIntent + ",wasLogin:" + wasLogin);
        }
        getAccountStore().clearAllSession();
        getSessionStore().clearAllSession();
        getUserStore().clearAllSession();
        resetAccountState();
        AccountPrefs.putLong(mContext, "pref_key_logout_time", System.currentTimeMillis());
        if (wasLogin && logoutIntent != null && logoutIntent.logoutAction != null) {
            UserxHelper.sendUserxAsync(mContext, bduss, logoutIntent.logoutAction, null);
        }
        notifyAccountChanged(wasLogin, false);
    }

    /**
     * Drops what is kept for a login page that may be gone: the pending result listener and the
     * store reconciler. Status listeners stay registered.
     */
    @Override
    public void release() {
        BoxSapiAccountManager.pendingLoginListener = null;
        BoxSapiAccountSync.releaseInstance();
    }
}
