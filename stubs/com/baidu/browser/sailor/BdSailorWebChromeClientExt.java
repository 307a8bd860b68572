/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import com.baidu.webkit.sdk.BFeaturePermissions;

/** The kernel's extra chrome events (text selection, magnifier, full screen). */
public class BdSailorWebChromeClientExt {

    public void copyTextExt(BdSailorWebView webview, String content) {
    }

    public void doTextSearchExt(BdSailorWebView webview, String selectStr) {
    }

    public void doTextTranslateExt(BdSailorWebView webview, String selectStr) {
    }

    public void hideMagnifierExt(BdSailorWebView view, int cx, int cy) {
    }

    public void hideSelectionActionDialogExt(BdSailorWebView webview) {
    }

    public void moveMagnifierExt(BdSailorWebView view, int startX, int startY, int width, int height) {
    }

    public boolean needNotifyNativeExitFullScreenExt(BdSailorWebView webview) {
        return false;
    }

    public void notifyClickWhenLoadExt(BdSailorWebView webview) {
    }

    public void notifyClientStatusExt(BdSailorWebView webview, int status) {
    }

    public void onFeaturePermissionsHidePromptExt(BdSailorWebView webview) {
    }

    public void onFeaturePermissionsShowPromptExt(BdSailorWebView webview, String origin, String resource, BFeaturePermissions.BCallback callback) {
    }

    public void onNativeElementEnterFullScreenExt(BdSailorWebView webview) {
    }

    public void onNativeElementExitFullScreenExt(BdSailorWebView webview) {
    }

    public void onSetLoadURLExt(BdSailorWebView view, String url) {
    }

    public void performLongClickExt(BdSailorWebView view, int type, String url, String title, int touchX, int touchY) {
    }

    public void showMagnifierExt(BdSailorWebView view, int startX, int startY, int width, int height) {
    }

    public void showSelectionActionDialogExt(BdSailorWebView webview, int topViewY, int bottomViewY, int leftViewX, int rightViewX, String selectionString) {
    }
}
