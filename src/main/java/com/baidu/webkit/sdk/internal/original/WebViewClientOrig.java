/*
 * Adapts platform WebViewClient callbacks to the app's BWebViewClient, passing the generic
 * BWebView from construction in place of the platform WebView. Auth, SSL and client-certificate
 * handlers are wrapped in SDK types, and intercepted responses are unwrapped back to platform
 * objects. Error codes are converted through a static mapping table shared by all instances. Page
 * starts, and navigations the app does not override, also start an asynchronous URL security check
 * against the current page, or against its referer when no URL is known yet.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.daemon.UrlSecurityCheckTask;

class WebViewClientOrig extends WebViewClient {
    private static final String LOG_TAG = "WebViewClientOrig"; //$NON-NLS-1$

    private BWebViewClient mAppClient;
    private BWebView mWebViewGeneric;
    /**
     * Fallback passed to the error-code conversion; each constructor sets it to -1.
     */
    private int mDefaultErrorCode;
    /**
     * Shared by every instance and filled once, by the first client constructed.
     */
    private static IntegerMappingDatas sMappingDatas = new IntegerMappingDatas();
    private static boolean sDataLoaded = false;

    public WebViewClientOrig(WebViewOrig view, BWebViewClient client) {
        mWebViewGeneric = view.getGenericWebView();
        mAppClient = client;
        // Must run before any error callback, since onReceivedError reads both the table and
        // mDefaultErrorCode.
        createErrorMappingDatas();
    }

    private void createErrorMappingDatas() {
        mDefaultErrorCode = -1;
        if (!sDataLoaded) {
            // Codes -1 through -15 map to themselves, so a platform code of -6 reaches the app as
            // -6; other codes are converted with -1 given as the default.
            sMappingDatas.addMapping(-1, -1);
            sMappingDatas.addMapping(-2, -2);
            sMappingDatas.addMapping(-3, -3);
            sMappingDatas.addMapping(-4, -4);
            sMappingDatas.addMapping(-5, -5);
            sMappingDatas.addMapping(-6, -6);
            sMappingDatas.addMapping(-7, -7);
            sMappingDatas.addMapping(-8, -8);
            sMappingDatas.addMapping(-9, -9);
            sMappingDatas.addMapping(-10, -10);
            sMappingDatas.addMapping(-11, -11);
            sMappingDatas.addMapping(-12, -12);
            sMappingDatas.addMapping(-13, -13);
            sMappingDatas.addMapping(-14, -14);
            sMappingDatas.addMapping(-15, -15);
            sDataLoaded = true;
        }
    }
    
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        mAppClient.doUpdateVisitedHistory(mWebViewGeneric, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mAppClient.onFormResubmission(mWebViewGeneric, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        mAppClient.onLoadResource(mWebViewGeneric, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mAppClient.onPageFinished(mWebViewGeneric, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The app is notified first; the security check follows only while the generic view exists
        // and is not destroyed.
        mAppClient.onPageStarted(mWebViewGeneric, url, favicon);
        if (mWebViewGeneric != null && !mWebViewGeneric.isDestroyed()) {
            String currentUrl = mWebViewGeneric.getUrl();
            // Uses the view's current URL as context for the check and falls back to the referer
            // when the view has no URL yet.
            String newUrl = currentUrl == null ? mWebViewGeneric.getReferer() : currentUrl;
            UrlSecurityCheckTask.tryCheckUrlSecurityAsync(this.mWebViewGeneric, url, newUrl);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest handler) {
        String host = handler.getHost();
        // The platform passes the request (never null) with its host; it is wrapped as is.
        ClientCertRequestHandlerOrig wrap = new ClientCertRequestHandlerOrig(handler);
        mAppClient.onReceivedClientCertRequest(mWebViewGeneric, wrap, host);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the platform code before the app sees it, using the table built in
        // createErrorMappingDatas.
        errorCode = sMappingDatas.convertToGenericData(errorCode, mDefaultErrorCode);

        mAppClient.onReceivedError(mWebViewGeneric, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
            String realm) {
        // A null handler means the app is not told about the request at all.
        if (handler != null) {
            HttpAuthHandlerOrig wrap = new HttpAuthHandlerOrig(handler);
            mAppClient.onReceivedHttpAuthRequest(mWebViewGeneric, wrap, host, realm);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mAppClient.onReceivedLoginRequest(mWebViewGeneric, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Both the handler and the error must be present; otherwise the callback is dropped
        // without consulting the app.
        if (handler != null && error != null) {
            SslErrorHandlerOrig handlerWrap = new SslErrorHandlerOrig(handler);
            SslErrorOrig errorWrap = new SslErrorOrig(error);
            mAppClient.onReceivedSslError(mWebViewGeneric, handlerWrap, errorWrap);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mAppClient.onScaleChanged(mWebViewGeneric, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        mAppClient.onTooManyRedirects(mWebViewGeneric, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        mAppClient.onUnhandledKeyEvent(mWebViewGeneric, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Stays null when the app returns no response, which tells the platform to load the
        // resource normally.
        WebResourceResponse retObj = null;
        BWebResourceResponse response = mAppClient.shouldInterceptRequest(mWebViewGeneric, url);
        if (response != null) {
            // Unwraps the app's BWebResourceResponse; its WebKit object must be a platform
            // WebResourceResponse for this cast.
            retObj = (WebResourceResponse) response.getWebKitObj();
        }

        return retObj;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mAppClient.shouldOverrideKeyEvent(mWebViewGeneric, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;

        // 拦截对file协议下WebviewCookiesChromium.db文件的加载
        String url_lowerCase = url.toLowerCase().replaceFirst("(?s)[?#].*", "");
        if (url_lowerCase.startsWith("file://")
                && url_lowerCase.endsWith("/webviewcookieschromium.db")) {
            ret = true;
        } else {
            ret = mAppClient.shouldOverrideUrlLoading(mWebViewGeneric, url);
            // Only navigations the app leaves to the view are security-checked, using the same
            // current-URL-or-referer context as onPageStarted.
            if (!ret && mWebViewGeneric != null && !mWebViewGeneric.isDestroyed()) {
                String currentUrl = mWebViewGeneric.getUrl();
                String newUrl = currentUrl == null ? mWebViewGeneric.getReferer() : currentUrl;
                UrlSecurityCheckTask.tryCheckUrlSecurityAsync(this.mWebViewGeneric, url, newUrl);
            }
        }

        return ret;
    }
}
