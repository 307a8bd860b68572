package com.baidu.searchbox.account.webview;

import android.app.Activity;
import android.webkit.WebSettings;

import com.baidu.sapi2.SapiWebView;

/**
 * Prepares the sign-in service's web view of an account screen: its pages run scripts and keep
 * their state in DOM storage.
 */
public final class SapiWebViewHelper {
    private SapiWebViewHelper() {
    }

    public static void setUp(Activity activity, SapiWebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
