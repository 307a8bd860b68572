/*
 * Gives page JavaScript message-related entry points and builds script calls back into the page.
 * notifyCallback accepts only dotted-identifier callback names and inserts the message as raw
 * script. loadJavaScript then normalizes the script to a single javascript: prefix before loading
 * it into the web view, and drops it when there is no web view.
 */
package com.baidu.searchbox.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;

import java.util.regex.Pattern;

/**
 * 消息的JS交互
 */
public class MessageJavaScriptInterface implements NoProGuard {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_message";
    public static final String JAVASCRIPT_INTERFACE_NAME_WEB = "Bdbox_android_message";
    private static final String TAG = "MessageJS";
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    private Context mContext;
    private BdSailorWebView mBWebView;

    public MessageJavaScriptInterface(Context context, BdSailorWebView webView) {
        // Only the application context is kept, not the caller's context.
        mContext = context.getApplicationContext();
        mBWebView = webView;
    }

    @JavascriptInterface
    public void follow(String jsonStr, final String callbackFun) {
    }

    @JavascriptInterface
    public void consult(String jsonStr, final String callbackFun) {
    }

    @JavascriptInterface
    public void queryZhidaStatus(String jsonStr, final String callbackFun) {
    }

    private void notifyCallback(String callback, String message) {
        // Same name rule as the login interface: a null name, or anything other than identifiers
        // joined by dots, makes no call.
        if (callback == null || !CALLBACK_NAME_PATTERN.matcher(callback).matches()) {
            return;
        }
        loadJavaScript("javascript:" + callback + "(" + message + ");");
    }

    protected void loadJavaScript(String js) {
        if (mBWebView == null) {
            return;
        }

        // Strips the 11-character "javascript:" prefix, so both "javascript:f(1);" and "f(1);" end
        // up loaded as "javascript:f(1);".
        if (js.startsWith("javascript:")) {
            js = js.substring(11);
        }

        StringBuilder formatJs = new StringBuilder();
        formatJs.append("javascript:").append(js);
        String jsStr = formatJs.toString();
        if (DEBUG) {
            Log.d(TAG, "share result:" + jsStr);
        }

        mBWebView.loadUrl(jsStr);
    }
}
