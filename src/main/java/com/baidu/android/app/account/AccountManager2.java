package com.baidu.android.app.account;

import android.content.Context;

import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.SearchBoxApp;

/**
 * The entry point to the box account. One manager serves the whole process; it is backed by the
 * sign-in SDK ({@link BoxSapiAccountManager}). The several static getters are kept for the callers
 * that use them and all return the same manager.
 */
public interface AccountManager2 {

    /**
     * Holds the process-wide manager.
     */
    final class Holder {
        static BoxSapiAccountManager sInstance;

        private Holder() {
        }

        static synchronized BoxSapiAccountManager get(Context context) {
            if (sInstance == null) {
                Context appContext = context != null ? context.getApplicationContext() : null;
                if (appContext == null) {
                    appContext = context != null ? context : SearchBoxApp.getAppContext();
                }
                sInstance = new BoxSapiAccountManager(appContext);
            }
            return sInstance;
        }
    }

    /**
     * Creates the manager if needed; the same as {@link #getInstance(Context)}.
     */
    static BoxSapiAccountManager init(Context context) {
        return Holder.get(context);
    }

    static BoxSapiAccountManager getInstance(Context context) {
        return Holder.get(context);
    }

    static BoxSapiAccountManager getBoxAccountManager(Context context) {
        return Holder.get(context);
    }

    static BoxSapiAccountManager getManager(Context context) {
        return Holder.get(context);
    }

    static BoxSapiAccountManager getAccountManager(Context context) {
        return Holder.get(context);
    }

    /**
     * Lets the manager drop what it holds for a closing UI (see {@link BoxAccountManager#release()}).
     */
    static void release() {
        BoxSapiAccountManager manager;
        synchronized (Holder.class) {
            manager = Holder.sInstance;
        }
        if (manager != null) {
            manager.release();
        }
    }

    boolean isLogin();

    String getSession(String sessionId);

    /**
     * Opens the login page; see {@link BoxAccountManager#login(Context, LoginIntent,
     * BoxAccountManager.OnLoginResultListener)}.
     */
    void login(Context context, LoginIntent loginIntent, BoxAccountManager.OnLoginResultListener listener);

    /**
     * The signed-in account, or null; the same as {@link BoxAccountManager#getAccount()}.
     */
    AccountInfo getAccountInfo();
}
