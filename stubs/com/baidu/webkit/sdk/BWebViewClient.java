/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Page events of a BWebView. Each method does what a web view does when no client overrides it.
 */
public class BWebViewClient {

    /** The result of the engine's URL security check. */
    public static class BSecurityInfo {
        private final int mLevel;
        private final String mMessage;

        public BSecurityInfo(int level, String message) {
            mLevel = level;
            mMessage = message;
        }

        public int getSecurityLevel() {
            return mLevel;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        return false;
    }

    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(BWebView view, String url) {
    }

    public void onLoadResource(BWebView view, String url) {
    }

    public BWebResourceResponse shouldInterceptRequest(BWebView view, String url) {
        return null;
    }

    public BWebResourceResponse shouldBlockRequest(BWebView view, String url) {
        return null;
    }

    public void onTooManyRedirects(BWebView view, Message cancelMsg, Message continueMsg) {
        if (cancelMsg != null) {
            cancelMsg.sendToTarget();
        }
    }

    public void onReceivedError(BWebView view, int errorCode, String description,
            String failingUrl) {
    }

    public void onFormResubmission(BWebView view, Message dontResend, Message resend) {
        if (dontResend != null) {
            dontResend.sendToTarget();
        }
    }

    public void doUpdateVisitedHistory(BWebView view, String url, boolean isReload) {
    }

    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        handler.cancel();
    }

    public void onReceivedClientCertRequest(BWebView view, BClientCertRequestHandler handler,
            String host) {
        handler.cancel();
    }

    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host,
            String realm) {
        handler.cancel();
    }

    public boolean shouldOverrideKeyEvent(BWebView view, KeyEvent event) {
        return false;
    }

    public void onUnhandledKeyEvent(BWebView view, KeyEvent event) {
    }

    public void onScaleChanged(BWebView view, float oldScale, float newScale) {
    }

    public void onReceivedLoginRequest(BWebView view, String realm, String account, String args) {
    }

    public void onFirstLayoutDid(BWebView view, String url) {
    }

    public void onFirstPaintDid(BWebView view, String url) {
    }

    public void onFirstScreenPaintFinished(BWebView view, String url) {
    }

    public void onRestoreFromPageCacheDid(BWebView view, String url) {
    }

    public void onPreloadUrlFound(BWebView view, String url) {
    }

    public void onSecurityCheckResult(BWebView view, String url, BSecurityInfo info) {
    }

    /** HTML to show in place of an error page; null keeps the engine's own. */
    public String onGetErrorContent(BWebView view, int errorCode, String description, String url) {
        return null;
    }

    public boolean shouldKeywordExtension(BWebView view, String url) {
        return false;
    }

    public boolean shouldShowSubject(BWebView view, String url, String subject, String text) {
        return false;
    }
}
