package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.invoker.PluginJavascriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.plugins.PluginArgsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript interface "Bdbox_android_plugin" that lets a page call plugins. A call goes
 * through only when the page's host may call the plugin's package (PInvokeWhiteListUtils);
 * progress and results go back to the page through the listeners that its window sets.
 */
public class SearchBoxPluginJavascriptInterface extends PluginJavascriptInterface implements NoProGuard {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "SearchBoxPluginJsInterface";

    /** The name pages reach this interface by. */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_plugin";

    /** Calls a page's JavaScript function with a plugin's progress. */
    public interface ProgressListener {
        void callJavascript(String methodName, String data);
    }

    /** A ProgressListener under the name the light browser uses. */
    public interface JavascriptCaller extends ProgressListener {
    }

    /** Calls a page's JavaScript function with a plugin call's result. */
    public interface ResultCallback {
        void callResultJavascript(String methodName, String result);
    }

    /** A ResultCallback under the name the light browser uses. */
    public interface JavascriptResultCaller extends ResultCallback {
    }

    /** Opens a URL that a plugin asks for in a new window. */
    public interface NewWindowListener {
        void onNewWindowOpenUrl(String url);
    }

    /** The NewWindowListener that a browser frame hands to its windows. */
    public interface PluginWindowListener extends NewWindowListener {
    }

    /** A PluginWindowListener under the name the browser frame implements. */
    public interface NewWindowOpenUrlListener extends PluginWindowListener {
    }

    /** Calls a page's JavaScript function with a plugin's answer. */
    public interface JsCallback {
        void onJsCallback(String funcname, String jsonParams);
    }

    /** Calls a page's JavaScript function with a plugin's answer, second form. */
    public interface JsCallbackV2 {
        void onJsCallbackV2(String funcname, String jsonParams);
    }

    /** The page interface that travels with a plugin call's arguments (PluginArgsHelper slot 7). */
    public interface JsInterface {
    }

    private final Context mContext;
    private CommonLogBuilder.LogContext mLogContext;
    private ProgressListener mProgressListener;
    private ResultCallback mResultCallback;
    private NewWindowListener mWindowListener;

    public SearchBoxPluginJavascriptInterface(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Ties the interface to the window that shows the page, for the page's URL and the logs. */
    public SearchBoxPluginJavascriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(owner, "SearchBoxPluginJavascriptInterface");
        return this;
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setResultCallback(ResultCallback callback) {
        mResultCallback = callback;
    }

    public void setWindowListener(NewWindowListener listener) {
        mWindowListener = listener;
    }

    public NewWindowListener getWindowListener() {
        return mWindowListener;
    }

    @JavascriptInterface
    @Override
    public void invokePlugin(String options) {
        invokePlugin(options, null);
    }

    @JavascriptInterface
    @Override
    public void invokePlugin(String options, String callbackOptions) {
        new CommonLogBuilder(mLogContext).setAction("invokePlugin").setData(options).send();
        if (!isPageAllowed(options)) {
            return;
        }
        super.invokePlugin(options, callbackOptions);
    }

    @JavascriptInterface
    @Override
    public void installPlugin(String options) {
        installPlugin(options, null);
    }

    @JavascriptInterface
    @Override
    public void installPlugin(String options, String callback) {
        new CommonLogBuilder(mLogContext).setAction("installPlugin").setData(options).send();
        if (!isPageAllowed(options)) {
            return;
        }
        super.installPlugin(options, callback);
    }

    @JavascriptInterface
    @Override
    public void getInstalledPluginVersion(String options, String callback) {
        if (!isPageAllowed(options)) {
            return;
        }
        super.getInstalledPluginVersion(options, callback);
    }

    /** True when the current page's host may call the plugin that the options name. */
    private boolean isPageAllowed(String options) {
        String url = mLogContext != null ? mLogContext.getUrl() : null;
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        boolean allowed = PInvokeWhiteListUtils.checkJsPkgAndHostFromJson(mContext, options, host);
        if (DEBUG && !allowed) {
            Log.d(TAG, "refused: host=" + host + " options=" + options);
        }
        return allowed;
    }

    @Override
    protected void onProgressInHost(String callbackName, String data) {
        if (mProgressListener != null) {
            mProgressListener.callJavascript(callbackName, data);
        }
    }

    @Override
    protected void onResultInHost(String callbackName, String result) {
        if (mResultCallback != null) {
            mResultCallback.callResultJavascript(callbackName, result);
        }
    }

    /**
     * The host's arguments of a page's plugin call: the page URL ("website_url"), the light app id
     * ("app_id"), and whether the app is a VIP one and opens in a new window.
     */
    @Override
    protected Object[] parseInvokePluginOptionsInHost(String options) {
        try {
            JSONObject json = new JSONObject(options);
            return PluginArgsHelper.pack(json.optString("website_url", ""), json.optString("app_id", null), "web",
                    json.optBoolean("app_is_vip", false), json.optBoolean("use_new_window", false), false, 2, null);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "parseInvokePluginOptionsInHost", e);
            }
            return null;
        }
    }
}
