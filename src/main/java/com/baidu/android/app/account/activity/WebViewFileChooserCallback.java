/*
 * Passes web view file-chooser requests, with the ValueCallback that receives the chosen file, to
 * the external web view activity.
 */
package com.baidu.android.app.account.activity;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.baidu.sapi2.SapiWebView;

/**
 * Callback for the WebView file chooser; delegates to activity
 * methods handleFileChooser() / handleFileChooserForOs5().
 */
class WebViewFileChooserCallback implements SapiWebView.FileChooserCallback {

    final LoadExternalWebViewActivity activity;

    WebViewFileChooserCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onFileChooser(ValueCallback<Uri> callback) {
        activity.handleFileChooser(callback);
    }

    /**
     * This variant carries a Uri array callback and goes to the separate handleFileChooserForOs5
     * handler.
     */
    @Override
    public void onFileChooserForOSVersion5(ValueCallback<Uri[]> callback) {
        activity.handleFileChooserForOs5(callback);
    }
}
