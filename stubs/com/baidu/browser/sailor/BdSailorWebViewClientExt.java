/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import android.view.View;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BWebViewClient;

/** The kernel's extra page events of a BdSailorWebView; the platform engine raises few of them. */
public class BdSailorWebViewClientExt {

    /** The native views that the kernel can show in place of page content. */
    public enum ENativeViewType {
        ERROR_PAGE_VEIEW
    }

    public void antiHijackSignExt(BdSailorWebView webView, String sysTime) {
    }

    public void onFirstLayoutDidExt(BdSailorWebView view, String url) {
    }

    public void onFirstPaintDidExt(BdSailorWebView view, String url) {
    }

    public void onFirstScreenPaintFinishedExt(BdSailorWebView view, String url) {
    }

    public void onFullScreenModeExt(BdSailorWebView view, boolean isFullScreen, int orientation, int flag) {
    }

    public String onGetErrorHtmlExt(BdSailorWebView view, int errorCode, String description, String failingUrl) {
        return null;
    }

    public void onHasVideoExt(BdSailorWebView view) {
    }

    public boolean onHideSubjectExt(BdSailorWebView view, View subjectView) {
        return false;
    }

    public boolean onKeywordExtensionExt(BdSailorWebView view, String keywords, String url) {
        return false;
    }

    public void onPageBackOrForwardExt(BdSailorWebView webView, int step) {
    }

    public void onPageCanBeScaledExt(BdSailorWebView view, boolean isPageCanBeScaled) {
    }

    public void onPageLoadTimeExt(BdSailorWebView view, String url, long timeInMillis) {
    }

    public void onPausePluginExt(BdSailorWebView view) {
    }

    public void onPlayPluginExt(BdSailorWebView view) {
    }

    public void onPreloadUrlFoundExt(BdSailorWebView view, String url) {
    }

    public void onProceededAfterSslErrorExt(BdSailorWebView view, BSslError error) {
    }

    public void onRestoreFromPageCacheDid(BdSailorWebView webview, String url) {
    }

    public void onResumePluginExt(BdSailorWebView view) {
    }

    public void onSecurityCheckResultExt(BdSailorWebView view, String url, BWebViewClient.BSecurityInfo info) {
    }

    public boolean onShowSubjectExt(BdSailorWebView view, View subjectView) {
        return false;
    }

    public void onSubjectsCollectedExt(BdSailorWebView view, boolean hasSubjects, int subjectsCount) {
    }

    public boolean onTextCopiedExt(BdSailorWebView view) {
        return false;
    }

    public void onUrlRedirectedExt(BdSailorWebView webView, String fromUrl, String toUrl) {
    }

    public boolean shouldHandleImageExt(BdSailorWebView view, String url, String mimeType, String referer, boolean isOriginSaved) {
        return false;
    }

    public boolean shouldKeywordExtensionExt(BdSailorWebView view, String keywords) {
        return false;
    }

    public boolean shouldOpenFlashExt(BdSailorWebView view, String url) {
        return false;
    }
}
