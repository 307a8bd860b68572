package com.baidu.searchbox.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.util.Utility;

import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * "Bdbox_android_send_intent": lets the app's own pages open an Android intent or run an app
 * command. Pages of other sites get false and nothing happens.
 */
public class SendIntentJavaScriptInterface implements NoProGuard {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_send_intent";
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "SendIntentJS";

    private final BdSailorWebView mWebView;
    private CommonLogBuilder.LogContext mLogContext;
    /** Which screen hosts the page (0 the browser, 1 the novel detail page). */
    private int mFrom;

    public SendIntentJavaScriptInterface(BdSailorWebView webView) {
        mWebView = webView;
    }

    public SendIntentJavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
        mLogContext = new CommonLogBuilder.LogContextImpl(owner, "SendIntentJavaScriptInterface");
        return this;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public int getFrom() {
        return mFrom;
    }

    private boolean isTrusted() {
        return BrowserUtils.isTrustedWebView(mWebView);
    }

    /**
     * Starts the intent in {"intent": "..."}, given as an intent: URI or any other URI.
     *
     * @return whether an activity was started
     */
    @JavascriptInterface
    public boolean sendIntent(String params) {
        new CommonLogBuilder(mLogContext).methodName("sendIntent").param("params", params).log();
        if (!isTrusted() || TextUtils.isEmpty(params)) {
            return false;
        }
        try {
            String uri = new JSONObject(params).getString("intent");
            Intent intent = uri.startsWith("intent:")
                    ? Intent.parseUri(uri, Intent.URI_INTENT_SCHEME) : Intent.parseUri(uri, 0);
            // A page may only open activities, never pick a component of another app by name.
            intent.setComponent(null);
            intent.setSelector(null);
            Context context = mWebView.getContext();
            return Utility.startActivitySafely(context, intent);
        } catch (URISyntaxException e) {
            if (DEBUG) {
                Log.w(TAG, "bad intent uri", e);
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "sendIntent failed", e);
            }
        }
        return false;
    }

    /** Runs an app command (its JSON form); true when it ran. */
    @JavascriptInterface
    public boolean invokeCommand(String command) {
        new CommonLogBuilder(mLogContext).methodName("invokeCommand").param("command", command).log();
        if (!isTrusted() || TextUtils.isEmpty(command)) {
            return false;
        }
        return Utility.invokeCommand(mWebView.getContext(), command);
    }
}
