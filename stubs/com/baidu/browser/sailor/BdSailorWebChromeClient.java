/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebStorage;

/** Browser-chrome events of a BdSailorWebView (dialogs, progress, title, custom views, files). */
public class BdSailorWebChromeClient {

    public Bitmap getDefaultVideoPoster(BdSailorWebView view) {
        return null;
    }

    public View getVideoLoadingProgressView(BdSailorWebView view) {
        return null;
    }

    public void getVisitedHistory(BdSailorWebView view, BValueCallback<String[]> callback) {
    }

    public void onCloseWindow(BdSailorWebView view) {
    }

    public boolean onConsoleMessage(BdSailorWebView view, BConsoleMessage message) {
        return false;
    }

    public boolean onCreateWindow(BdSailorWebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        return false;
    }

    public void onExceededDatabaseQuota(BdSailorWebView view, String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(currentQuota);
    }

    public void onGeolocationPermissionsHidePrompt(BdSailorWebView view) {
    }

    public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, BGeolocationPermissions.BCallback callback) {
    }

    public boolean onHideCustomView(BdSailorWebView view) {
        return false;
    }

    public boolean onJsAlert(BdSailorWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(BdSailorWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsConfirm(BdSailorWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsPrompt(BdSailorWebView view, String url, String message, String defaultValue, BJsPromptResult result) {
        return false;
    }

    public boolean onJsTimeout(BdSailorWebView view) {
        return true;
    }

    public void onProgressChanged(BdSailorWebView webview, int newProgress) {
    }

    public void onReachedMaxAppCacheSize(BdSailorWebView view, long requiredStorage, long quota, BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    public void onReceivedIcon(BdSailorWebView view, Bitmap icon) {
    }

    public void onReceivedTitle(BdSailorWebView webview, String title) {
    }

    public void onReceivedTouchIconUrl(BdSailorWebView view, String url, boolean precomposed) {
    }

    public void onRequestFocus(BdSailorWebView view) {
    }

    public boolean onShowCustomView(BdSailorWebView webView, View view, BWebChromeClient.BCustomViewCallback callback) {
        return false;
    }

    public boolean onShowCustomView(BdSailorWebView webView, View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
        return false;
    }

    public boolean onShowFileChooser(BdSailorWebView webView, BValueCallback<Uri[]> filePathCallback, BWebChromeClient.BFileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(BdSailorWebView webview, BValueCallback<Uri> uploadFilesCallback) {
        if (uploadFilesCallback != null) {
            uploadFilesCallback.onReceiveValue(null);
        }
    }

    public void openFileChooser(BdSailorWebView webview, BValueCallback<Uri> uploadFilesCallback, String acceptTypes) {
        if (uploadFilesCallback != null) {
            uploadFilesCallback.onReceiveValue(null);
        }
    }

    public void openFileChooser(BdSailorWebView webView, BValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
    }
}
