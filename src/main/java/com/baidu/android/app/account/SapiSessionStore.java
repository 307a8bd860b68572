/*
 * Adapts the SAPI account manager to AccountDataStore so BoxSapiAccountSync can treat it like the
 * local and cookie stores. Box-prefixed keys are translated to SAPI key names. ptoken is read from
 * the current SapiAccount object, and validateSession turns an AccountInfo into a SapiAccount.
 */
package com.baidu.android.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.SearchBoxApp;

class SapiSessionStore implements AccountDataStore {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private SapiAccountManager mSapiManager;
    private Context mContext;

    public SapiSessionStore(Context context) {
        mContext = context;
        // initSapi runs before the manager instance is taken, so the SDK is configured before the
        // first session read.
        PassSapiHelper.initSapi(mContext);
        mSapiManager = SapiAccountManager.getInstance();
    }
    
    @Override
    public boolean isLogin() {
        return mSapiManager.isLogin();
    }
    
    @Override
    public boolean clearAllSession() {
        if (DEBUG) {
            Log.i("BoxSapiSession","clearAllSession:");
        }
        // Logs out the SAPI session and reports true whatever the SDK does.
        mSapiManager.logout();
        return true;
    }

    public String getSession(String key, String def) {
        // ptoken bypasses the key lookup and the default value: it comes from the current account,
        // or null without a session.
        if (TextUtils.equals(key, "BoxAccount_ptoken")) {
            return getPtoken();
        }
        key = toSapiKey(key);
        return mSapiManager.getSession(key, def);
    }

    @Override
    public String getSession(String key) {
        if (TextUtils.equals(key, "BoxAccount_ptoken")) {
            return getPtoken();
        }
        key = toSapiKey(key);
        return mSapiManager.getSession(key);
    }

    private String getPtoken() {
        SapiAccount account = mSapiManager.getSession();
        return (account != null) ? account.getPtoken() : null;
    }

    @Override
    public void validateSession(AccountInfo info) {
        SapiAccount account;
        // A null info is ignored; otherwise all four fields are copied into a new SapiAccount
        // handed to the SDK's validate.
        if (info != null) {
            account = new SapiAccount();
            account.bduss = info.bduss;
            account.setPtoken(info.ptoken);
            account.displayname = info.displayname;
            account.uid = info.uid;
            SapiAccountManager.getInstance().validate(account);
        }
    }
    
    /**
     * Example: "BoxAccount_uid" becomes "uid"; any key other than bduss, displayname or uid passes
     * through unchanged.
     */
    private String toSapiKey(String field) {
        String key = field;
        if (TextUtils.equals(key, "BoxAccount_bduss")) {
            key = "bduss";
        } else if (TextUtils.equals(key, "BoxAccount_displayname")) {
            key = "displayname";
        } else if (TextUtils.equals(key, "BoxAccount_uid")) {
            key = "uid";
        }
        return key;
    }
}
