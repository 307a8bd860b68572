/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor.webkit;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;

/** The kernel web view inside a BdSailorWebView. */
public class BdWebView extends BWebView {
    private final BdSailorWebView mSailorWebView;

    public BdWebView(Context context, AttributeSet attrs, BdSailorWebView sailorWebView) {
        super(context, attrs);
        mSailorWebView = sailorWebView;
    }

    /** The BdSailorWebView that holds this view. */
    public BdSailorWebView getSailorWebView() {
        return mSailorWebView;
    }

    private int mErrorCode;

    private String mLoadingUrl;

    private boolean mLoaded;

    private final SecureProcessor mSecureProcessor = new SecureProcessor();

    private final PageSession mPageSession = new PageSession(this);

    /** The view itself, which knows its BdSailorWebView. */
    public BdWebView getViewDelegate() {
        return this;
    }

    public SecureProcessor getSecureProcessor() {
        return mSecureProcessor;
    }

    public PageSession getPageSession() {
        return mPageSession;
    }

    /** The kernel settings of the view as the page client reads them. */
    public WebSettingsExt getWebSettings() {
        return new WebSettingsExt();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void notifyPageStarted(String url) {
        mLoadingUrl = url;
        mErrorCode = 0;
        mLoaded = false;
    }

    public void notifyPageFinished() {
        mLoadingUrl = null;
    }

    public void notifyPageLoadSuccess() {
        mLoaded = true;
    }

    public void notifyReceivedError(String failingUrl) {
        mLoaded = false;
    }

    /** The view's ad-block switch, from the kernel's extra settings. */
    public final class WebSettingsExt {
        public boolean getADblockEnabledExt() {
            return mSailorWebView != null && mSailorWebView.getSettingsExt().getAdBlockEnabledExt();
        }
    }

    /**
     * The kernel's check of the pages for unsafe content. The platform engine has no such check:
     * it keeps no state and intercepts no request.
     */
    public static final class SecureProcessor {
        public void syncState() {
        }

        public BWebResourceResponse interceptRequest(BdWebView view, String url) {
            return null;
        }
    }
}
