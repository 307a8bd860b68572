/*
 * Connects page JavaScript to the account system. loginDialog parses the page's options into JSON
 * with oauth forced to "0", then hands them, with the tpl and callback name, to a LoginRunnable on
 * the UI thread. LoginResultListener reports the login outcome to the page callback as "0" or "1".
 * profile opens the user-info screen built from the page's JSON, logging in first when needed.
 * notifyCallback only runs callbacks whose names match CALLBACK_NAME_PATTERN, and loadJavaScript
 * queues the script onto the UI thread.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class LoginManagerJavaScriptInterface implements NoProGuard{
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_account";
    public static final String JAVASCRIPT_INTERFACE_NAME_WEB = "Bdbox.android.account";
    public static final String CALLBACK_SUCCESS = "0";
    public static final String CALLBACK_FAILED = "1";
    /**
     * AND-ing with true leaves this equal to AppRuntime.DEBUG.
     */
    static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final String TAG = "LoginManagerJavaScriptInterface";
    public static final int REQUST_CODE_LOGIN_FROM_MAINFRAME = 50001;
    /**
     * Accepts one identifier or a dot-separated chain of them: "onLogin" and "app.cb_1" pass,
     * while "", "cb()" and "a;b" are rejected.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");
    /**
     * The context exactly as given, kept for the Activity check in loginDialog; mContext holds its
     * application context.
     */
    Context mActivity;
    BdSailorWebView mBWebView;
    private Context mContext;
    private CommonLogBuilder.LogContext mLogContext;

    public LoginManagerJavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner logContextOwner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(logContextOwner, "LoginManagerJavaScriptInterface");
        return this;
    }

    public LoginManagerJavaScriptInterface(Context context, BdSailorWebView webview){
        mActivity = context;
        mContext = mActivity.getApplicationContext();
        mBWebView = webview;
    }

    @JavascriptInterface
    public void loginDialog(String options, final String callback) {
        new CommonLogBuilder(mLogContext).methodName("loginDialog").param("options", options).param("callback", callback).log();
        boolean success = false;
        JSONObject jsonData = null;
        // Stays "" when no options are sent or when they have no tpl.
        String tpl = "";
        if (!TextUtils.isEmpty(options)) {
            try {
                jsonData = new JSONObject(options);
                if (jsonData != null) {
                    // Forces oauth to "0", overriding any value the page sent.
                    jsonData.put("oauth", "0");
                    tpl = jsonData.optString("tpl", "");
                }
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            // Without options, a JSON object holding only oauth "0" is passed on.
            try {
                jsonData = new JSONObject();
                jsonData.put("oauth", "0");
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
        if (success) {
            // Login is only started from an Activity context; otherwise, or when the options are
            // not valid JSON, the page gets "client error" as a quoted JavaScript string.
            if (mActivity instanceof Activity){
                Utility.runOnUiThread(new LoginRunnable(this, tpl, jsonData, callback));
            } else {
                // notify fail since the context is not an Activity.
                notifyCallback(callback, JSONObject.quote("client error"));
            }
        } else {
            // parsing params failed
            notifyCallback(callback, JSONObject.quote("client error"));
        }
    }

    @JavascriptInterface
    public void profile(final String params){
        new CommonLogBuilder(mLogContext).methodName("profile").rawParam(params).log();
        if (DEBUG) {
            Log.i(TAG, "profile params:"+params);
        }
        final BoxAccountManager manager = AccountManager2.getInstance(AppRuntime.getAppContext());
        // A logged-in user goes straight to the profile. Otherwise login starts with the source
        // (LOGIN, "native", "account_user_info") and the profile opens afterwards.
        if (manager.isLogin()){
            gotoUserInfo(params);
        } else {
            LoginIntent loginIntent =
                    new LoginIntent.LoginIntentBuilder()
                            .setLoginSource(
                                    new UserxHelper.UserAccountActionItem(
                                            UserxHelper.UserAccountAction.LOGIN, "native", "account_user_info"))
                            .build();
            manager.login(AppRuntime.getAppContext(), loginIntent, new BoxAccountManager.OnLoginResultListener() {
                @Override
                public void onResult(int resultCode) {
                    // resultCode is ignored; the current login state decides whether the profile
                    // opens.
                    if (manager.isLogin()) {
                        gotoUserInfo(params);
                    }
                }
            });
        }
    }

    /**
     * "uk" is required: getString throws when it is missing, the catch swallows it, and no screen
     * opens. Invalid or null JSON ends the same way, and every other field defaults to "". The
     * source gets a "web_" prefix, so src "feed" becomes "web_feed" and a missing src becomes
     * "web_".
     */
    final void gotoUserInfo(String params){
        try {
            JSONObject jsonData = new JSONObject(params);
            String uk = jsonData.getString("uk");
            String displayName = jsonData.optString("display_name");
            String remark = jsonData.optString("remark");
            String avatarUrl = jsonData.optString("avatar");
            String relation = jsonData.optString("relation");
            String time = jsonData.optString("time");
            String sign = jsonData.optString("sign");
            String src = jsonData.optString("src");
            String ext = jsonData.optString("ext");
            Intent intent = AccountUserInfoManager.buildUserInfoIntentWithExt(null, uk, avatarUrl, relation, remark, displayName, sign,
                    "web_"+src, ext);
            Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
        }catch (Exception e){
            if (DEBUG) {
                Log.i(TAG, "profile exception:"+e);
            }
        }
    }

    /**
     * The status is inserted as raw script, so it must already be a JavaScript expression. For
     * example, callback "app.onLogin" with status "0" produces "javascript:app.onLogin(0);". Null
     * or non-matching names are dropped without a reply.
     */
    final void notifyCallback(String callback, String status) {
        if (callback == null || !CALLBACK_NAME_PATTERN.matcher(callback).matches()) {
            return;
        }
        loadJavaScript("javascript:" + callback + "(" + status + ");");
    }

    protected void loadJavaScript(String js) {
        Utility.runOnUiThread(new ScriptLoadRunnable(this, js));
    }

    /**
     * Static, holding only the runnable, whose jsInterface and callback fields carry the reply
     * target. Result code 0 reports CALLBACK_SUCCESS and any other code reports CALLBACK_FAILED.
     */
    static class LoginResultListener implements BoxAccountManager.OnLoginResultListener {

        final LoginRunnable loginRunnable;

        LoginResultListener(LoginRunnable loginRunnable){
            this.loginRunnable = loginRunnable;
        }

        @Override
        public void onResult(int resultCode) {
            if (resultCode == 0){
                loginRunnable.jsInterface.notifyCallback(loginRunnable.callback, LoginManagerJavaScriptInterface.CALLBACK_SUCCESS);
            } else {
                loginRunnable.jsInterface.notifyCallback(loginRunnable.callback, LoginManagerJavaScriptInterface.CALLBACK_FAILED);
            }
        }
    }
}
