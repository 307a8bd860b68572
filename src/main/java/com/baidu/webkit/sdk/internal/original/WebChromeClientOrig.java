/*
 * Adapts the platform's WebChromeClient callbacks to an application-supplied BWebChromeClient.
 * Each override wraps any platform object the app may act on, such as JS results, value callbacks,
 * quota updaters, geolocation and custom-view callbacks, console messages and window transports,
 * in an SDK wrapper, and keeps null as null. It forwards that wrapper with the generic BWebView
 * captured at construction instead of the platform WebView argument. Whatever the app client
 * returns goes straight back to the platform, and the client and view are set once in a
 * constructor and not changed afterwards.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

public class WebChromeClientOrig extends WebChromeClient {

    /**
     * Receiver of every forwarded callback; no null check is made before calling it, so it must be
     * non-null by the time the platform calls in.
     */
    private BWebChromeClient mAppClient;
    /**
     * Generic view handed to the app in place of the platform WebView; it stays null when the
     * single-argument constructor is used, so the app then receives a null view.
     */
    private BWebView mWebViewGeneric;

    /**
     * Lets the app dismiss a custom view through the SDK interface; it is only created around a
     * non-null platform callback, so the forwarding call always has a target.
     */
    class CustomViewCallbackOrigWrapper implements BWebChromeClient.BCustomViewCallback {
        private CustomViewCallback mCallback = null;

        public CustomViewCallbackOrigWrapper(CustomViewCallback callback) {
            mCallback = callback;
        }

        /**
         * Exposes the wrapped platform callback for code that needs the underlying object.
         */
        public Object getWebKitObj() {
            return mCallback;
        }

        @Override
        public void onCustomViewHidden() {
            mCallback.onCustomViewHidden();
        }
    }

    /**
     * Reads the generic view from the platform wrapper once, so every later callback hands the app
     * the same instance.
     */
    public WebChromeClientOrig(WebViewOrig view, BWebChromeClient appClient) {
        mWebViewGeneric = view.getGenericWebView();
        mAppClient = appClient;
    }

    public WebChromeClientOrig(BWebChromeClient appClient) {
        mAppClient = appClient;
    }

    public Bitmap getDefaultVideoPoster() {
        return mAppClient.getDefaultVideoPoster();
    }

    public View getVideoLoadingProgressView() {
        return mAppClient.getVideoLoadingProgressView();
    }

    /**
     * A null history callback is forwarded as null rather than wrapped, the same rule each
     * wrapping method in this class follows.
     */
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        ValueCallbackOrigWrapper<String[]> wrap = callback != null
                ? new ValueCallbackOrigWrapper<>(callback)
                : null;
        mAppClient.getVisitedHistory(wrap);
    }

    /**
     * The window argument is not forwarded; the app receives the view this client was built for.
     */
    public void onCloseWindow(WebView window) {
        mAppClient.onCloseWindow(mWebViewGeneric);
    }

    /**
     * Older console signature; the raw text, line and source pass through unwrapped.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        mAppClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        ConsoleMessageOrig wrap = consoleMessage != null
                ? new ConsoleMessageOrig(consoleMessage)
                : null;
        return mAppClient.onConsoleMessage(wrap);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
            Message resultMsg) {
        // Holds the original message payload so it can be put back after the app call; it stays
        // null when there is nothing to swap, which also skips the restore.
        Object msgObjTemp = null;

        if (resultMsg != null && resultMsg.obj != null) {
            // resultMsg这个Message保存了新开窗口中传递过来的WebView,由于resultMsg
            // 需要传给应用层，而它的中包含了webkit的对象，因此需要使用相应的wrapper将其包装

            // 这里暂存原始的对象，然后替换为wrap的对象，保证应用层拿到的都是wrap对象
            msgObjTemp = resultMsg.obj;
            WebViewOrig.WebViewTransportOrig wrap =
                    new WebViewOrig.WebViewTransportOrig((WebView.WebViewTransport) resultMsg.obj);
            resultMsg.obj = wrap;
        }

        // The app sees the swapped-in transport wrapper inside resultMsg and can hand over the new
        // view through it before the original payload is restored.
        boolean retval = mAppClient.onCreateWindow(mWebViewGeneric, dialog, userGesture, resultMsg);

        if (resultMsg != null && msgObjTemp != null) {
            // 在调用完应用层的函数以后，把resultMsg还原回原样，因为这里产生了一个
            // 暂时替换的过程，应该在函数returen之前还原回去。
            resultMsg.obj = msgObjTemp;
        }

        return retval;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Same quota-updater wrapper as the app-cache callback below uses, so the app answers both
        // through BQuotaUpdater.
        WebStorageOrig.QuotaUpdaterOrigWrapper wrap = quotaUpdater != null
                ? new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater)
                : null;
        mAppClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize,
                totalUsedQuota, wrap);
    }

    public void onGeolocationPermissionsHidePrompt() {
        mAppClient.onGeolocationPermissionsHidePrompt();
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        GeolocationPermissionsOrig.CallbackOrigWrapper wrap = callback != null
                ? new GeolocationPermissionsOrig.CallbackOrigWrapper(callback)
                : null;
        mAppClient.onGeolocationPermissionsShowPrompt(origin, wrap);
    }

    public void onHideCustomView() {
        mAppClient.onHideCustomView();
    }

    /**
     * The three dialog callbacks share this shape: the result is wrapped so the app can confirm or
     * cancel, and the app's boolean is returned to say whether it handled the dialog.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        JsResultOrig wrap = result != null
                ? new JsResultOrig(result)
                : null;
        return mAppClient.onJsAlert(mWebViewGeneric, url, message, wrap);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        JsResultOrig wrap = result != null
                ? new JsResultOrig(result)
                : null;
        return mAppClient.onJsBeforeUnload(mWebViewGeneric, url, message, wrap);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        JsResultOrig wrap = result != null
                ? new JsResultOrig(result)
                : null;
        return mAppClient.onJsConfirm(mWebViewGeneric, url, message, wrap);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        // Prompt results get their own wrapper, separate from the plain JsResult one used by the
        // other dialogs.
        JsPromptResultOrig wrap = result != null
                ? new JsPromptResultOrig(result)
                : null;
        return mAppClient.onJsPrompt(mWebViewGeneric, url, message, defaultValue, wrap);
    }

    @Override
    public boolean onJsTimeout() {
        return mAppClient.onJsTimeout();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mAppClient.onProgressChanged(mWebViewGeneric, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        WebStorageOrig.QuotaUpdaterOrigWrapper wrap = quotaUpdater != null
                ? new WebStorageOrig.QuotaUpdaterOrigWrapper(quotaUpdater)
                : null;
        mAppClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, wrap);
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        mAppClient.onReceivedIcon(mWebViewGeneric, icon);
    }

    public void onReceivedTitle(WebView view, String title) {
        mAppClient.onReceivedTitle(mWebViewGeneric, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        mAppClient.onReceivedTouchIconUrl(mWebViewGeneric, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        mAppClient.onRequestFocus(mWebViewGeneric);
    }

    /**
     * The view to show is passed unwrapped; only the callback gets an SDK wrapper so the app can
     * later hide the view.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        CustomViewCallbackOrigWrapper wrap = callback != null
                ? new CustomViewCallbackOrigWrapper(callback)
                : null;
        mAppClient.onShowCustomView(view, requestedOrientation, wrap);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        CustomViewCallbackOrigWrapper wrap = callback != null
                ? new CustomViewCallbackOrigWrapper(callback)
                : null;
        mAppClient.onShowCustomView(view, wrap);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {

        // The callback is wrapped only when present, but the chooser parameters are wrapped
        // unconditionally, so even a null params object reaches the app inside a
        // BFileChooserParams.
        ValueCallbackOrigWrapper<Uri[]> wrap = filePathCallback != null
                ? new ValueCallbackOrigWrapper<>(filePathCallback)
                : null;
        BWebChromeClient.BFileChooserParams factory =
                new BWebChromeClient.BFileChooserParams(fileChooserParams);
        return mAppClient.onShowFileChooser(mWebViewGeneric, wrap, factory);
    }

    /**
     * Each openFileChooser overload wraps the single-Uri callback the same way and differs only in
     * the accept-type or capture strings it passes on.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        ValueCallbackOrigWrapper<Uri> wrap = filePathCallback != null
                ? new ValueCallbackOrigWrapper<>(filePathCallback)
                : null;
        mAppClient.openFileChooser(wrap);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        ValueCallbackOrigWrapper<Uri> wrap = filePathCallback != null
                ? new ValueCallbackOrigWrapper<>(filePathCallback)
                : null;
        mAppClient.openFileChooser(wrap, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType,
            String capture) {
        ValueCallbackOrigWrapper<Uri> wrap = filePathCallback != null
                ? new ValueCallbackOrigWrapper<>(filePathCallback)
                : null;
        mAppClient.openFileChooser(wrap, acceptType, capture);
    }

    public void setInstallableWebApp() {
        mAppClient.setInstallableWebApp();
    }

    /**
     * The message is forwarded as is, without wrapping its payload.
     */
    public void setupAutoFill(Message message) {
        mAppClient.setupAutoFill(message);
    }
}
