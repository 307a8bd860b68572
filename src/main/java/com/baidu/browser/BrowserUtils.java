/*
 * Static helpers for the browser: detaching a view from its parent, turning a Message's url entry
 * into a loadable URL, and reading the hf_redirect_url_switch config value.
 */
package com.baidu.browser;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.config.QuickConfig;

/**
 * Utility methods for the browser
 */
public final class BrowserUtils {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    /**
     * Removes the web view from its parent only when APIUtils.isLollipop() is true and the parent
     * is a ViewGroup; otherwise, or for a null view, nothing happens.
     */
    public static void detachWebView(BdSailorWebView webView) {
        if (APIUtils.isLollipop() && webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
        }
    }

    /**
     * Same rule as detachWebView, for any view.
     */
    public static void detachView(View view) {
        if (APIUtils.isLollipop() && view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static String getUrlFromMsg(Message message) {
        String uri = "";
        if (message != null) {
            Bundle bundle = message.getData();
            Object obj = bundle.get("url");
            if (obj != null) {
                uri = obj.toString();
                if (uri.startsWith("search://") || uri.startsWith("addwidget://")) {
                    uri = BrowserLauncher.buildSearchUrl(uri);
                }
            }
        }
        if (DEBUG) {
            Log.v("BrowserUtils", "getUrlFormMsg url:" + uri);
        }
        return uri;
    }

    /**
     * 检查HF请求的redirect_url参数开关是否开启
     */
    public static boolean isHfRedirectUrlEnabled() {
        // The second argument, true, is the value used when hf_redirect_url_switch has no stored
        // setting.
        return QuickConfig.getInstance().getBoolean("hf_redirect_url_switch", true);
    }
}
