/*
 * Exposes bindCard to page JavaScript under the name Bdbox_android_bdwallet. A call is logged, its
 * options JSON becomes a parameter map for WalletManager.doBind, and the bind result comes back
 * through BindResultCallback to notifyCallback. That method checks the callback name and has
 * JsLoadRunnable load "javascript:name(result);" on the UI thread.
 */
package com.baidu.searchbox.wallet;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.util.Utility;

import java.util.HashMap;
import java.util.regex.Pattern;

public class WalletJavascriptInterface implements NoProGuard {

    final static boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static final String TAG = "WalletJavascriptInterface";

    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_bdwallet";

    /**
     * Accepts only dotted identifier paths such as "cb" or "window.app.onBind". A value like
     * "alert(1)//" fails because parentheses and slashes are not allowed, so the page-supplied
     * name is always an identifier path, never an expression.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private CommonLogBuilder.LogContext mLogContext;
    
    private Context mContext;

    BdSailorWebView mBWebView;

    public WalletJavascriptInterface(Context context, BdSailorWebView webView) {
        // Stores the application context, which is what WalletManager.getInstance receives later.
        mContext = context.getApplicationContext();
        mBWebView = webView;
    }
    
    public WalletJavascriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        // bindCard hands mLogContext to the log builder, so it is null there unless this method
        // has run first.
        mLogContext = new CommonLogBuilder.LogContextImpl(
                owner,
                TAG
        );
        return this;
    }

    /**
     * javascript调钱包绑卡
     */
    @JavascriptInterface
    public void bindCard(String options, String callback) {
        new CommonLogBuilder(mLogContext)
                .setAction("bindCard")
                .addParam("options", options)
                .addParam("callback", callback)
                .send();
        HashMap<String, String> params = Utility
                .jsonStrToHashMap(options);
        WalletManager.getInstance(mContext)
                .doBind(params, new BindResultCallback(this, callback));
    }

    final void notifyCallback(String callback, String result) {
        // A null or non-matching callback name drops the result without any script being loaded.
        if (callback == null || !CALLBACK_NAME_PATTERN.matcher(callback).matches()) {
            return;
        }
        String script = "javascript:" + callback + "(" + result + ");";
        loadJavaScript(script);
    }

    protected void loadJavaScript(String javascript) {
        // Nothing is posted when there is no web view. loadUrl runs on the UI thread, as Android
        // WebView calls require.
        if (mBWebView != null) {
            Utility.runOnUiThread(
                    new JsLoadRunnable(this, javascript)
            );
        }
    }

}
