/*
 * Forwards account operations to a named method through SyncInvoker: login, logout, token and user
 * lookups, and login listener registration. Each method builds a new invoker and passes the
 * constant 2, the target method name, a parallel pair of parameter-type and argument arrays, and
 * the inherited comId(). It then returns the invoker's Result without inspecting it. Methods
 * taking no arguments pass null for both arrays, and the wrapper keeps no state between calls.
 */
package com.baidu.mapframework.api2imp;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.android.app.account.plugin.PluginLoginParams;
import com.baidu.android.app.account.plugin.PluginLogoutParams;
import com.baidu.searchbox.login.LoginManager;

class SearchBoxLoginWrapper extends ClassProvider {
    public SearchBoxLoginWrapper() {
    }

    /**
     * The declared type is the listener interface itself, not the runtime class of the listener
     * passed in.
     */
    public SyncInvoker.Result removeLoginStatusChangedListener(final LoginManager.LoginStatusChangedListener listener) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "removeLoginStatusChangedListener",
                        new Class[]{LoginManager.LoginStatusChangedListener.class},
                        new Object[]{listener},
                        comId());
        return result;
    }

    /**
     * No arguments, so both arrays are null, and the Result is handed back as received; callers
     * read the login state from it.
     */
    public SyncInvoker.Result isLogin() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "isLogin",
                        null,
                        null,
                        comId());
        return result;
    }


    public SyncInvoker.Result getUserId() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "getUserId",
                        null,
                        null,
                        comId());
        return result;
    }

    /**
     * The params type is obtained by name through the inherited forName, while the listener type
     * is a class literal. The two arrays must keep the same length and order, here params then
     * listener.
     */
    public SyncInvoker.Result login(final PluginLoginParams params, AccountPluginManager.OnPluginLoginResultListener login) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "login",
                        new Class[]{forName("com.baidu.android.app.account.plugin.PluginLoginParams"), AccountPluginManager.OnPluginLoginResultListener.class},
                        new Object[]{params, login},
                        comId());
        return result;
    }

    /**
     * Uses the same target name as the two-argument login; only the single-entry type array tells
     * the overloads apart.
     */
    public SyncInvoker.Result login(final PluginLoginParams params) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "login",
                        new Class[]{forName("com.baidu.android.app.account.plugin.PluginLoginParams")},
                        new Object[]{params},
                        comId());
        return result;
    }

    public SyncInvoker.Result login() {
        SyncInvoker invoker = new SyncInvoker();
        // The host has no login without parameters, so this is the one-argument login with no
        // params.
        SyncInvoker.Result result =
                invoker.invoke(2, "login",
                        new Class[]{forName("com.baidu.android.app.account.plugin.PluginLoginParams")},
                        new Object[]{null},
                        comId());
        return result;
    }

    /**
     * Mobile and listener go through in that order, matching String and then the dynamic password
     * listener type.
     */
    public SyncInvoker.Result smsLoginGetDynamicPwd(String mobile, final AccountPluginManager.OnPluginGetDynamicPwdListener listener) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "smsLoginGetDynamicPwd",
                        new Class[]{String.class, AccountPluginManager.OnPluginGetDynamicPwdListener.class},
                        new Object[]{mobile, listener},
                        comId());
        return result;
    }

    /**
     * Three arguments in the order mobile, dynamic password, listener; reordering either array
     * alone would pair values with the wrong declared types.
     */
    public SyncInvoker.Result smsLogin(final String mobile, final String dynamicPwd, final AccountPluginManager.OnPluginSmsLoginListener loginListener) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "smsLogin",
                        new Class[]{String.class, String.class, AccountPluginManager.OnPluginSmsLoginListener.class},
                        new Object[]{mobile, dynamicPwd, loginListener},
                        comId());
        return result;
    }

    /**
     * Null type and argument arrays select the no-argument logout, as opposed to the
     * PluginLogoutParams overload below.
     */
    public SyncInvoker.Result logout() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "logout",
                        null,
                        null,
                        comId());
        return result;
    }

    /**
     * PluginLogoutParams is named through forName, as the login params are above.
     */
    public SyncInvoker.Result logout(final PluginLogoutParams params) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "logout",
                        new Class[]{forName("com.baidu.android.app.account.plugin.PluginLogoutParams")},
                        new Object[]{params},
                        comId());
        return result;
    }

    /**
     * getBduss, getPToken, getSToken, getUserId and getDisplayName share this shape. None of them
     * unwraps the Result, so callers take any value from it themselves.
     */
    public SyncInvoker.Result getBduss() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "getBduss",
                        null,
                        null,
                        comId());
        return result;

    }

    public SyncInvoker.Result getPToken() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "getPToken",
                        null,
                        null,
                        comId());
        return result;
    }

    public SyncInvoker.Result getSToken() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "getSToken",
                        null,
                        null,
                        comId());
        return result;
    }

    /**
     * Takes the same call path as removeLoginStatusChangedListener, with the listener interface as
     * the declared type.
     */
    public SyncInvoker.Result addLoginStatusChangedListener(final LoginManager.LoginStatusChangedListener listener) {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "addLoginStatusChangedListener",
                        new Class[]{LoginManager.LoginStatusChangedListener.class},
                        new Object[]{listener},
                        comId());
        return result;
    }

    public SyncInvoker.Result getDisplayName() {
        SyncInvoker invoker = new SyncInvoker();
        SyncInvoker.Result result =
                invoker.invoke(2, "getDisplayName",
                        null,
                        null,
                        comId());
        return result;
    }
}
