/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import com.baidu.webkit.sdk.BClientCertRequestHandler;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebResourceResponse;

/** Page events of a BdSailorWebView. Each method does what a web view does with no client. */
public class BdSailorWebViewClient {

    public void doUpdateVisitedHistory(BdSailorWebView view, String url, boolean isReload) {
    }

    public void onFormResubmission(BdSailorWebView view, Message dontResend, Message resend) {
        if (dontResend != null) {
            dontResend.sendToTarget();
        }
    }

    public void onLoadResource(BdSailorWebView view, String url) {
    }

    public void onPageFinished(BdSailorWebView view, String url) {
    }

    public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
    }

    public void onReceivedClientCertRequest(BdSailorWebView view, BClientCertRequestHandler handler, String host_and_port) {
        handler.cancel();
    }

    public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpAuthRequest(BdSailorWebView view, BHttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    public void onReceivedLoginRequest(BdSailorWebView view, String realm, String account, String args) {
    }

    public void onReceivedSslError(BdSailorWebView view, BSslErrorHandler handler, BSslError error) {
        handler.cancel();
    }

    public void onScaleChanged(BdSailorWebView view, float oldScale, float newScale) {
    }

    public void onUnhandledKeyEvent(BdSailorWebView view, KeyEvent event) {
    }

    public BWebResourceResponse shouldInterceptRequest(BdSailorWebView webview, String url) {
        return null;
    }

    public boolean shouldOverrideKeyEvent(BdSailorWebView view, KeyEvent event) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
        return false;
    }
}
