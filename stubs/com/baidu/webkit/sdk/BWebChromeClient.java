/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Browser-chrome events of a BWebView (dialogs, progress, title, custom views, file choosers).
 * Each method does what a web view does when no client overrides it.
 */
public class BWebChromeClient {

    /** Told when a full-screen custom view should go. */
    public interface BCustomViewCallback {
        void onCustomViewHidden();
    }

    /** What a page's file input asks for; read from the platform's parameters when given. */
    public static class BFileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;
        public static final int MODE_SAVE = 3;

        private final WebChromeClient.FileChooserParams mParams;

        public BFileChooserParams(Object params) {
            mParams = params instanceof WebChromeClient.FileChooserParams
                    ? (WebChromeClient.FileChooserParams) params : null;
        }

        public int getMode() {
            return mParams != null ? mParams.getMode() : MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return mParams != null ? mParams.getAcceptTypes() : new String[0];
        }

        public boolean isCaptureEnabled() {
            return mParams != null && mParams.isCaptureEnabled();
        }

        public CharSequence getTitle() {
            return mParams != null ? mParams.getTitle() : null;
        }

        public String getFilenameHint() {
            return mParams != null ? mParams.getFilenameHint() : null;
        }

        public Intent createIntent() {
            if (mParams != null) {
                return mParams.createIntent();
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            return intent;
        }

        public static Uri[] parseResult(int resultCode, Intent data) {
            return WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }
    }

    public void onProgressChanged(BWebView view, int newProgress) {
    }

    public void onReceivedTitle(BWebView view, String title) {
    }

    public void onReceivedIcon(BWebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(BWebView view, String url, boolean precomposed) {
    }

    public void onShowCustomView(View view, BCustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation,
            BCustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onCreateWindow(BWebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        return false;
    }

    public void onRequestFocus(BWebView view) {
    }

    public void onCloseWindow(BWebView window) {
    }

    public boolean onJsAlert(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsConfirm(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsPrompt(BWebView view, String url, String message, String defaultValue,
            BJsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(BWebView view, String url, String message, BJsResult result) {
        return false;
    }

    public boolean onJsTimeout() {
        return true;
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
            long estimatedDatabaseSize, long totalQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            BWebStorage.BQuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }

    public void onGeolocationPermissionsShowPrompt(String origin,
            BGeolocationPermissions.BCallback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onConsoleMessage(BConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(),
                    consoleMessage.sourceId());
        }
        return false;
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(BValueCallback<String[]> callback) {
    }

    public void openFileChooser(BValueCallback<Uri> uploadFile) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
    }

    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile);
    }

    public void openFileChooser(BValueCallback<Uri> uploadFile, String acceptType,
            String capture) {
        openFileChooser(uploadFile, acceptType);
    }

    public boolean onShowFileChooser(BWebView webView, BValueCallback<Uri[]> filePathCallback,
            BFileChooserParams fileChooserParams) {
        return false;
    }

    public void setInstallableWebApp() {
    }

    public void setupAutoFill(Message msg) {
    }
}
