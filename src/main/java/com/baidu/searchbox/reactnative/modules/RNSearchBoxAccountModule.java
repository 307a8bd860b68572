/*
 * Lets React Native scripts check login state, read account fields, and start a login or logout
 * through the BoxAccountManager obtained from AccountManager2. The manager is fetched in
 * initialize and again lazily in each script-callable method if it is still null, so these calls
 * do not depend on initialize having run first. getAccountInfo either reads the current account
 * directly or asks the manager for a validated one asynchronously. Both routes end in
 * convertJSONAndNotify, which builds {"isLogin":..,"info":{bduss,name,portrait}} and resolves it
 * through the base helper. Login settles its promise from the manager's callback, while logout
 * resolves right after handing over its intent.
 */
package com.baidu.searchbox.reactnative.modules;

import android.util.Log;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.modules.util.RNPromiseMsgHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RNSearchBoxAccount
 */
public class RNSearchBoxAccountModule extends RNSearchBoxAbsModule {
    private static final String RN_SEARCH_BOX_ACCOUNT = "RNSearchBoxAccount";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Shared by all methods and the anonymous listeners; null until initialize or the first script
     * call fetches it.
     */
    BoxAccountManager mBoxAccountManager;

    private static final String TAG = RN_SEARCH_BOX_ACCOUNT;

    public RNSearchBoxAccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        mBoxAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext().getApplicationContext());
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_ACCOUNT;
    }

    /**
     * 是否已登录
     * @param promise 回传是否已登录
     */
    @ReactMethod
    public void isLogin(Promise promise) {
        if (mBoxAccountManager == null) {
            mBoxAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext().getApplicationContext());
        }
        // Resolves {"result":true} or {"result":false} straight from the manager, with no
        // validation of the account.
        positiveNotifyByPromise(promise, mBoxAccountManager.isLogin());
    }

    /**
     * 获取Account信息
     * @param objString 前端传递参数 {"useCache": true} Boolean
     * @param promise 回传 JSONObject{"isLogin":<boolean>,"info":<JSONObject>}
     *         info{"portrait":<string>,"name":<string>,"bduss":<string>}
     */
    @ReactMethod
    public void getAccountInfo(String objString, final Promise promise) {
        if (DEBUG) {
            Log.d(TAG, "getAccountInfo() " + objString);
        }
        if (mBoxAccountManager == null) {
            mBoxAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext().getApplicationContext());
        }
        try {
            JSONObject obj = new JSONObject(objString);
            // optBoolean yields false when useCache is absent or not true, so by default the
            // asynchronous validated path below runs.
            if (obj.optBoolean("useCache")) {  // get info only
                convertJSONAndNotify(promise, mBoxAccountManager, mBoxAccountManager.getAccount());
            }  else {
                // get info with validation
                mBoxAccountManager.getBoxAccount(12, new BoxAccountManager.OnGetBoxAccountListener() {

                    // The listener captures the final promise, so the promise is settled later
                    // from this callback rather than before getAccountInfo returns.
                    @Override
                    public void onSuccess(AccountInfo accountInfo) {
                        // A null accountInfo is passed on as is; convertJSONAndNotify then rejects
                        // if the manager still reports a login and otherwise resolves with empty
                        // fields.
                        if (DEBUG) {
                            Log.d(TAG, "onSuccess() account " +
                                    (accountInfo != null ? accountInfo.toString() : null));
                        }
                        convertJSONAndNotify(promise, mBoxAccountManager, accountInfo);
                    }

                    @Override
                    public void onFailed(int errCode) {
                        if (DEBUG) {
                            Log.d(TAG, "onFailed errCode: " + errCode);
                        }
                        // errCode -1 is handled as a plain logged-out result: passing null lets
                        // convertJSONAndNotify resolve with isLogin and empty info. Any other code
                        // rejects with "301" and the code as its message.
                        if (errCode == -1) { // has no login
                            convertJSONAndNotify(promise, mBoxAccountManager, null);
                        } else { // 其他错误
                            negativeNotifyByPromise(promise, REJECT_NA_MODULE_ERROR, String.valueOf(errCode));
                        }
                    }
                });
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            // Only the synchronous parse and setup are covered here; once getBoxAccount is called,
            // the listener settles the promise.
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * 构造账户信息并通知前端
     * @param manager 账户管理器
     * @param accountInfo 账户信息
     */
    final void convertJSONAndNotify(Promise promise, BoxAccountManager manager, AccountInfo accountInfo) {
        // A null account is accepted only when the manager reports no login. For example, when
        // logged out, null gives {"isLogin":false,"info":{"bduss":"","name":"","portrait":""}}.
        // When logged in, null rejects with "301" and "accountInfo is null".
        JSONObject result;
        try {
            if (accountInfo == null && manager.isLogin()) {
                Log.d(TAG, "convertJSONAndNotify accountJSON is null");
                negativeNotifyByPromise(promise, REJECT_NA_MODULE_ERROR, "accountInfo is null");
            }  else {
                result = new JSONObject();
                result.put("isLogin", manager.isLogin());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bduss", accountInfo != null ? accountInfo.bduss : "");
                jsonObject.put("name", accountInfo != null ? accountInfo.displayname : "");
                jsonObject.put("portrait", accountInfo != null ? accountInfo.portrait : "");
                result.put("info", jsonObject);
                // The base helper nests this object once more, so the script receives
                // {"result":{"isLogin":..,"info":{..}}}.
                positiveNotifyByPromise(promise, result);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * 登录，回传是否登录成功
     * @param objString 前端传递的参数 {"src":<string>}
     */
    @ReactMethod
    public void login(String objString, final Promise promise) {
        try {
            JSONObject obj = new JSONObject(objString);
            // optString gives "" when src is absent, so the login source tag becomes just
            // "rn_baidu_".
            String mSrc = obj.optString("src");
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder().setLoginSource(
                    new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native",
                    "rn_baidu_" + mSrc)).build();
            if (mBoxAccountManager == null) {
                mBoxAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext().getApplicationContext());
            }
            // The promise stays pending until onResult fires.
            mBoxAccountManager.login(SearchBoxApp.getAppContext(), loginIntent, new BoxAccountManager.OnLoginResultListener() {
                @Override
                public void onResult(int resultCode) {
                    // Only result code 0 counts as success; every other code resolves false rather
                    // than rejecting.
                    boolean success = resultCode == 0;
                    positiveNotifyByPromise(promise, success);
                }
            });
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }

    /**
     * 退出登录
     * @param objString 前端传递的参数 {"src":<string>}
     */
    @ReactMethod
    public void logout(String objString, final Promise promise) {
        try {
            JSONObject obj = new JSONObject(objString);
            // As in login, a missing src yields the bare tag "rn_baidu_".
            String mSrc = obj.optString("src");
            LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder().setAction(
                    new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native",
                    "rn_baidu_" + mSrc)).build();
            if (mBoxAccountManager == null) {
                mBoxAccountManager = AccountManager2.getInstance(SearchBoxApp.getAppContext().getApplicationContext());
            }
            mBoxAccountManager.logout(logoutIntent);
            // Resolves true as soon as logout returns; no result from the manager is checked.
            positiveNotifyByPromise(promise, true);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            negativeNotifyByPromise(promise, REJECT_EXECUTE_ERROR, RNPromiseMsgHelper.truncateExceptionTrace(e));
        }
    }
}
