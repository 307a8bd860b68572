package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

/**
 * Base of the JavaScript interfaces that the light browser adds by id (LightBrowserJsInterfaceFactory)
 * and that business lines add to their pages: the page's context and web view, the call log, and
 * the ways back into the page (scripts, callbacks, broadcast events).
 */
public class BaseJavaScriptInterface implements NoProGuard {
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "BaseJavaScriptInterface";

    public Context mContext;
    public BdSailorWebView mWebView;
    protected CommonLogBuilder.LogContext mLogContext;

    public BaseJavaScriptInterface(Context context, BdSailorWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Logs this interface's calls against the pages of the owner; returns this for chaining. */
    public BaseJavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(owner, getClass().getSimpleName());
        return this;
    }

    /** Runs the script in the page; must be called on the UI thread. */
    protected void loadJavaScript(String javaScript) {
        if (mWebView == null || mWebView.isDestroyed() || TextUtils.isEmpty(javaScript)) {
            return;
        }
        String js = javaScript.startsWith("javascript:") ? javaScript : "javascript:" + javaScript;
        if (DEBUG) {
            Log.d(TAG, "loadJavaScript: " + js);
        }
        mWebView.loadUrl(js);
    }

    /** Calls the page's function callbackName with params (in JavaScript form), on the UI thread. */
    protected void postLoadJavaScript(String callbackName, String params) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        Utility.runOnUiThread(new JsCallbackRunnable(this, callbackName, params));
    }

    /** Calls the page's function callbackName with the JSON result; nothing for a null result. */
    protected void askToExecuteJavaScript(JSONObject result, String callbackName) {
        if (result != null && !TextUtils.isEmpty(callbackName)) {
            postLoadJavaScript(callbackName, result.toString());
        }
    }

    /** Fires a page event through _Box_.event.broadcast, on the UI thread. */
    public void broadcastEvent(String eventName, String eventData) {
        Utility.runOnUiThread(new EventBroadcastRunnable(this, eventName, eventData));
    }

    /** Builds the inject script off the UI thread and runs it, then calls back scriptName. */
    protected void injectScript(String scriptName) {
        new Thread(new JsInterfaceInjectRunnable(this, scriptName), "JsInterfaceInject").start();
    }
}
