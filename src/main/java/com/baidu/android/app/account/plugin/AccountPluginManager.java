/*
 * Gives plug-ins one shared object for account work. Every call is passed to the
 * BoxSapiAccountManager taken from AccountManager2, and plug-in callback interfaces are wrapped in
 * the manager's own listener types. Sign-in and sign-out calls are tagged with a "native"/"plugin"
 * source item. Login-status listeners from plug-ins are wrapped in adapters that are remembered in
 * a map, so that a later remove, or release, can pass the same adapter object back to the manager.
 * getInstance must be called first; after release, the next getInstance builds a new instance with
 * an empty map.
 */
package com.baidu.android.app.account.plugin;

import android.content.Context;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.BoxSapiAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.login.LoginManager;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The account as plug-ins (map, local life, ...) see it. Plug-ins reach it by reflection through
 * the host invoker (plug-in id 2) with method names such as "login", "smsLogin" or "getBduss", so
 * the names and parameter types of its public methods are part of that contract. Everything is
 * handed on to the box account manager.
 */
public final class AccountPluginManager implements NoProGuard {

    /**
     * Set and cleared only inside the synchronized static methods, so it is guarded by the class
     * lock.
     */
    private static AccountPluginManager sInstance;

    private final BoxSapiAccountManager mManager;
    private final Context mContext;
    /** The adapters made for plug-in status listeners, so that they can be removed again. */
    private final Map<LoginManager.LoginStatusChangedListener, BoxAccountManager.AccountStatusChangedListener>
            mStatusListeners = new HashMap<LoginManager.LoginStatusChangedListener,
            BoxAccountManager.AccountStatusChangedListener>();

    public interface OnPluginLoginResultListener extends NoProGuard {
        /** @param resultCode 0 success, -1 failure, -2 cancelled */
        void onResult(int resultCode);
    }

    public interface OnPluginGetBoxAccountListener extends NoProGuard {
        /** @param account uid, displayname, portrait, ... of the account, or null */
        void onSuccess(JSONObject account);

        void onFailed(int errorCode);
    }

    public interface OnPluginGetDynamicPwdListener extends NoProGuard {
        void onSuccess();

        void onNetworkFailed();

        void onSystemError(int errorCode);
    }

    public interface OnPluginSmsLoginListener extends NoProGuard {
        void onSuccess();

        void onNetworkFailed();

        void onSystemError(int errorCode);
    }

    public interface OnPluginGetTplStokenCallback extends NoProGuard {
        void onStart();

        void onFinish();

        void onSuccess(String result);

        void onFailure(String msg);
    }

    public interface OnPluginSafeFacadeCallback extends NoProGuard {
        void onStart();

        void onFinish();

        void onSuccess(String result);

        void onFailure(String msg);
    }

    public interface IPluginLivenessRecogCallback extends NoProGuard {
        void onStart();

        void onFinish();

        void onSuccess(String result);

        void onFailure(String errMsg);
    }

    public interface OnBindPhoneListener extends NoProGuard {
        void onResult(int code);
    }

    private AccountPluginManager(Context context) {
        // The singleton keeps the application context rather than the caller's own context. It
        // falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mManager = AccountManager2.getInstance(mContext);
    }

    /**
     * Only the first caller's context is used; the context passed on later calls is ignored.
     */
    public static synchronized AccountPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountPluginManager(context);
        }
        return sInstance;
    }

    /**
     * Drops the instance; the status listeners that plug-ins added are removed from the manager.
     */
    public static synchronized void release() {
        // Holds the class lock and then the map lock while it unregisters every adapter, so no add
        // or remove on the map can run in between. Plug-in listeners that are still registered
        // stop hearing status changes.
        if (sInstance != null) {
            synchronized (sInstance.mStatusListeners) {
                for (BoxAccountManager.AccountStatusChangedListener l : sInstance.mStatusListeners.values()) {
                    sInstance.mManager.removeAccountStatusChangedListener(l);
                }
                sInstance.mStatusListeners.clear();
            }
            sInstance = null;
        }
    }

    @PluginAccessable(methodName = "isLogin")
    public boolean isLogin() {
        return mManager.isLogin();
    }

    @PluginAccessable(methodName = "getBduss")
    public String getBduss() {
        // The session keys are the manager's own names, and each getter returns whatever the
        // manager stores under its key.
        return mManager.getSession("BoxAccount_bduss");
    }

    @PluginAccessable(methodName = "getPToken")
    public String getPToken() {
        return mManager.getSession("BoxAccount_ptoken");
    }

    /**
     * The service token of the sign-in SDK's session, or null when signed out.
     */
    @PluginAccessable(methodName = "getSToken")
    public String getSToken() {
        // Checks the box manager's login state first, so null is returned when signed out even if
        // the SDK still holds a session.
        return isLogin() ? com.baidu.sapi2.SapiAccountManager.getInstance().getSession("stoken") : null;
    }

    @PluginAccessable(methodName = "getUserId")
    public String getUserId() {
        return mManager.getSession("BoxAccount_uid");
    }

    @PluginAccessable(methodName = "getDisplayName")
    public String getDisplayName() {
        return mManager.getSession("BoxAccount_displayname");
    }

    /**
     * Marks the action as coming from a plug-in (the "native", "plugin" pair) for the manager's
     * sign-in and sign-out records.
     */
    private static UserxHelper.UserAccountActionItem pluginSource(UserxHelper.UserAccountAction action) {
        return new UserxHelper.UserAccountActionItem(action, "native", "plugin");
    }

    @PluginAccessable(methodName = "login", paramClasses = {PluginLoginParams.class})
    public void login(PluginLoginParams params) {
        login(params, null);
    }

    /**
     * Opens the login page; listener (may be null) gets 0, -1 or -2 on the main thread.
     */
    @PluginAccessable(methodName = "login", paramClasses = {PluginLoginParams.class, OnPluginLoginResultListener.class})
    public void login(PluginLoginParams params, final OnPluginLoginResultListener listener) {
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(pluginSource(UserxHelper.UserAccountAction.LOGIN))
                .build();
        // The adapter checks for null, so a plug-in may pass no listener.
        mManager.login(mContext, intent, new BoxAccountManager.OnLoginResultListener() {
            @Override
            public void onResult(int result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    @PluginAccessable(methodName = "logout")
    public void logout() {
        logout(null);
    }

    @PluginAccessable(methodName = "logout", paramClasses = {PluginLogoutParams.class})
    public void logout(PluginLogoutParams params) {
        mManager.logout(new LogoutIntent.LogoutIntentBuilder()
                .setAction(pluginSource(UserxHelper.UserAccountAction.LOGOUT))
                .build());
    }

    /**
     * Sends an SMS login code to mobile.
     */
    @PluginAccessable(methodName = "smsLoginGetDynamicPwd", paramClasses = {String.class, OnPluginGetDynamicPwdListener.class})
    public void smsLoginGetDynamicPwd(String mobile, final OnPluginGetDynamicPwdListener listener) {
        // listener must not be null: each callback calls it without a check.
        mManager.getDynamicPwd2(mobile, new BoxSapiAccountManager.OnGetDynamicPwdListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onNetworkFailed() {
                listener.onNetworkFailed();
            }

            @Override
            public void onSystemError(int errorCode) {
                listener.onSystemError(errorCode);
            }
        });
    }

    /**
     * Signs in with the SMS code sent to mobile.
     */
    @PluginAccessable(methodName = "smsLogin", paramClasses = {String.class, String.class, OnPluginSmsLoginListener.class})
    public void smsLogin(String mobile, String dynamicPwd, final OnPluginSmsLoginListener listener) {
        // Same as above: listener must not be null.
        mManager.loginWithSms(mobile, dynamicPwd, new BoxSapiAccountManager.OnSmsLoginListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onNetworkFailed() {
                listener.onNetworkFailed();
            }

            @Override
            public void onSystemError(int errorCode) {
                listener.onSystemError(errorCode);
            }
        });
    }

    /**
     * Returns null for a null account, or when any put throws. Otherwise it returns an object with
     * the six keys uid, displayname, username, portrait, phone and email.
     */
    static JSONObject toJson(AccountInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("uid", info.uid);
            o.put("displayname", info.displayname);
            o.put("username", info.username);
            o.put("portrait", info.portrait);
            o.put("phone", info.phone);
            o.put("email", info.email);
        } catch (Exception e) {
            return null;
        }
        return o;
    }

    /**
     * The account as JSON, with the same types as {@link BoxAccountManager#getBoxAccount}: 10 the
     * stored account, 11 stored then refreshed, 12 refreshed only.
     */
    @PluginAccessable(methodName = "getBoxAccount", paramClasses = {int.class, OnPluginGetBoxAccountListener.class})
    public void getBoxAccount(int type, final OnPluginGetBoxAccountListener listener) {
        // The asynchronous result drops a null account, so the plug-in hears nothing in that case.
        BoxAccountManager.OnGetBoxAccountListener l = new BoxAccountManager.OnGetBoxAccountListener() {
            @Override
            public void onSuccess(AccountInfo info) {
                if (info != null) {
                    listener.onSuccess(toJson(info));
                }
            }

            @Override
            public void onFailed(int reason) {
                listener.onFailed(reason);
            }
        };
        // The manager may return a stored account at once and also report through l later, so
        // listener can get onSuccess twice: first from here, on the caller's thread, and then from
        // the callback.
        AccountInfo stored = mManager.getBoxAccount(type, l);
        if (stored != null) {
            listener.onSuccess(toJson(stored));
        }
    }

    @PluginAccessable(methodName = "addLoginStatusChangedListener", paramClasses = {LoginManager.LoginStatusChangedListener.class})
    public void addLoginStatusChangedListener(final LoginManager.LoginStatusChangedListener listener) {
        // Null is ignored, so it never becomes a map key.
        if (listener == null) {
            return;
        }
        BoxAccountManager.AccountStatusChangedListener adapter = new BoxAccountManager.AccountStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
                listener.onLoginStatusChanged(oldStatus, newStatus);
            }
        };
        // Checking for a duplicate and storing the adapter happen under one lock. Adding the same
        // listener twice therefore registers only one adapter, and the one built on the second
        // call is discarded.
        synchronized (mStatusListeners) {
            if (mStatusListeners.containsKey(listener)) {
                return;
            }
            mStatusListeners.put(listener, adapter);
        }
        // Registration with the manager happens outside the lock, after the map already holds the
        // adapter.
        mManager.addAccountStatusChangedListener(adapter);
    }

    @PluginAccessable(methodName = "removeLoginStatusChangedListener", paramClasses = {LoginManager.LoginStatusChangedListener.class})
    public void removeLoginStatusChangedListener(LoginManager.LoginStatusChangedListener listener) {
        BoxAccountManager.AccountStatusChangedListener adapter;
        synchronized (mStatusListeners) {
            // An unknown or null listener gives a null adapter, so nothing is unregistered and the
            // call does nothing.
            adapter = mStatusListeners.remove(listener);
        }
        if (adapter != null) {
            mManager.removeAccountStatusChangedListener(adapter);
        }
    }
}
