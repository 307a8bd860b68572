/*
 * Exposes IM actions to web page JavaScript through methods marked with JavascriptInterface,
 * registered under JAVASCRIPT_INTERFACE_NAME. chat parses the page's JSON options into the fields
 * mUK, from, name and jsCallback, records a log entry and a statistics event, then either starts a
 * chat through ImPluginHelper when the user is logged in or starts a login with an account
 * callback registered. mqq and wechat search the installed launcher activities by package name and
 * start the first match. Results go back to the page through onJsCallback, which posts a
 * LoadUrlRunnable on the UI thread. The shared fields are overwritten on every chat call.
 */
package com.baidu.searchbox.account.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.sociality.star.listener.StarInvokeListener;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMJsInterface extends BaseJavaScriptInterface implements NoProGuard {

    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_message";
    private static final String TAG = "IMJsInterface";
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    public static int INVOKE_SUCESS = 1;
    public static int INVOKE_FAIL = 0;
    /**
     * Fetched in the constructor and fetched again in isLogin and loginToChat.
     */
    BoxAccountManager mLoginManager;
    /**
     * Raw uk from the last parsed options, replaced in chat by its decoded form.
     */
    String mUK;
    private String from;
    private String name;
    BdSailorWebView mBdSailorWebView;
    /**
     * Callback name from the last chat call; it is stored even when parsing fails.
     */
    String jsCallback;

    /**
     * Fetches the account manager afresh before each check instead of relying on the one from the
     * constructor.
     */
    public boolean isLogin() {
        mLoginManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        return mLoginManager.isLogin();
    }

    public IMJsInterface (Context context,BdSailorWebView bdSailorWebView) {
        super(context,bdSailorWebView);
        this.mBdSailorWebView = bdSailorWebView;
        mLoginManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
    }

    @JavascriptInterface
    public String chat(String string, String callback) {
        if (DEBUG) {
            Log.i(TAG, "IMJsInterface#chat, string =" + string);
            Log.i(TAG, "IMJsInterface#chat, callback =" + callback);
        }
        // The call is logged before the options are validated, so rejected calls are recorded too.
        new CommonLogBuilder(mLogContext)
                .setAction("chat")
                .addParam("options",string)
                .addParam("callback",callback)
                .record();

        // Invalid options have already shown an error toast in initParams; the page gets "0" and
        // nothing else happens.
        if (!initParams(string,callback)) {
            return "0";
        }

        JSONObject ext = new JSONObject();
        if (!TextUtils.isEmpty(from)) {
            try {
                ext.put("from", from);
            } catch (JSONException e) {
                e.printStackTrace();
                //ignore
            }
        }
        // The event payload is the JSON text, for example {"from":"feed"}, or {} when from is
        // empty.
        UbcStatistics.onEvent("149", ext + "");

        // Decoding runs after validation and overwrites mUK with the value used to start the chat.
        mUK = UidUtils.decodeUid(mUK, "baiduuid_");
        if(isLogin()){
            invokeChat(mUK, name, jsCallback);
        } else {
            // When logged out, the chat is not started here; loginToChat registers
            // ChatLoginListener and begins the login flow instead.
            loginToChat();
        }
        // "1" only means the options were accepted, not that a chat opened.
        return "1";
    }

    @JavascriptInterface
    public String mqq(String string, String callback) {
        Log.i(TAG, "mqq");
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = mContext.getPackageManager();
        // Every launcher activity on the device is listed and sorted by display label, so the
        // first match in that order is the one launched.
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));

        boolean result = false;
        for (ResolveInfo app : activities) {
            String pak = app.activityInfo.packageName;
            String cls = app.activityInfo.name;
            // This is a substring check, so any package whose name contains this text matches.
            if (pak.contains("com.tencent.mobileqq")) {
                result = true;
                Log.i(TAG, "pak =" + pak);
                Log.i(TAG, "cls =" + cls);
                ComponentName componentName = new ComponentName(pak,cls);
                Intent intent =new Intent();
                intent.setComponent(componentName);
                // The new-task flag is required when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            }
        }

        // The page receives "0" when an app was launched and "1" when none matched, while the
        // method itself returns "0" either way.
        String status = result ? "0" : "1";
        onJsCallback(callback, status);

        return "0";
    }

    @JavascriptInterface
    public String wechat(String string, String callback) {
        Log.i(TAG, "wechat");
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));

        boolean result = false;
        for (ResolveInfo app : activities) {
            String pak = app.activityInfo.packageName;
            String cls = app.activityInfo.name;
            // Same search and launch as mqq, with a different package substring.
            if (pak.contains("com.tencent.mm")) {
                Log.i(TAG, "pak =" + pak);
                Log.i(TAG, "cls =" + cls);
                result = true;
                ComponentName componentName = new ComponentName(pak,cls);
                Intent intent =new Intent();
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            }
        }

        String status = result ? "0" : "1";
        onJsCallback(callback, status);
        return "0";
    }

    private boolean initParams(String string,String callback){
        jsCallback = callback;
        // optString yields "" for absent keys, so in valid JSON only a missing or empty uk leads
        // to rejection.
        JSONObject json = JsonObjectParser.parseJSONObject(string);

        // Unparseable input, seen here as a null result, shows the default error toast.
        if (json == null) {
            toastError(null);
            return false;
        } else {
            mUK = json.optString("uk");
            from = json.optString("from");
            name = json.optString("name");
            if (!TextUtils.isEmpty(mUK)) {
                return true;
            }
        }
        toastError(null);
        return false;
    }

    final void invokeChat(final String uk,final String name,final String jsCallback) {
        // Chat results go to JsInvokeChatCallback, which receives this interface and the page's
        // callback name.
        ImPluginHelper.startChat(uk, name, 0,
                new JsInvokeChatCallback(this, jsCallback));
    }

    private void loginToChat(){
        if (DEBUG) Log.d(TAG, "loginToChat");
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "star"))
                .build();
        mLoginManager = AccountManager2.getBoxAccountManager(SearchBoxApp.getAppContext());
        // Registered before login starts, so the listener is in place before the login flow
        // begins.
        ImSdkManager.getInstance(SearchBoxApp.getAppContext()).setAccountCallback(new ChatLoginListener(this));
        mLoginManager.login(SearchBoxApp.getAppContext(), loginIntent,
                new BoxAccountManager.OnLoginResultListener() {
                    @Override
                    public void onResult(int resultCode) {
                        // For result code -2 the account callback registered above is removed
                        // again.
                        if(resultCode == -2){
                            ImSdkManager.getInstance(SearchBoxApp.getAppContext()).setAccountCallback(null);
                        }
                    }
                });
        // The page is told of success right after login is started, without waiting for the login
        // result.
        onInvokeImpluginCallback(jsCallback, INVOKE_SUCESS);
    }

    /**
     * Static entry that starts a chat with the value 11 and an extra StarInvokeListener, whereas
     * invokeChat passes 0 and no extra listeners.
     */
    public static void invokeImplugin(String uk, String name) {
        if (DEBUG) Log.d(TAG, "invokeImplugin mUK:"+ uk);
        InvokeListener[] extraStartInvokeListeners = new InvokeListener[] {new StarInvokeListener()};
        ImPluginHelper.startChat(uk, name, 11,
                new InvokePluginCallback(), extraStartInvokeListeners);
    }

    public static void toastError(String errorText){
        // A null or empty text falls back to the imsdk_op_error string resource.
        errorText = TextUtils.isEmpty(errorText)?
                SearchBoxApp.getAppContext().getResources().getString(R.string.imsdk_op_error):errorText;
        final String value = errorText;
        Utility.runOnUiThread(new ToastRunnable(value));
    }

    static class ToastRunnable implements Runnable {
        private String mMsg = null;

        ToastRunnable(String msg) {
            this.mMsg = msg;
        }

        @Override
        public void run() {
            Utility.showToast(SearchBoxApp.getAppContext(), mMsg);
        }
    }

    /**
     * Unlike toastError, the text is passed on as given with no default, and posted through a
     * main-looper Handler.
     */
    public static void showToast(String errorText){
        new Handler(Looper.getMainLooper()).post(new ShowToastRunnable(errorText));
    }

    final void onInvokeImpluginCallback(String jsCallback, int result) {
        // Builds {"params":{"ret":result}}; for example INVOKE_SUCESS gives {"params":{"ret":1}}.
        JSONObject respWrapper = new JSONObject();

        JSONObject resp = new JSONObject();
        try {
            resp.put("ret", result);
            respWrapper.put("params", resp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onJsCallback(jsCallback, respWrapper.toString());
    }

    private void onJsCallback(String jsCallback, String result) {
        // Without a web view the result is dropped, since there is nowhere to deliver it.
        if (mBdSailorWebView == null) {
            if (DEBUG) Log.d(TAG, " onJsCallback with webView null");
            return;
        }
        Utility.runOnUiThread(new LoadUrlRunnable(this, jsCallback, result));
    }

}
