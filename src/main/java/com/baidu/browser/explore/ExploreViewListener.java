package com.baidu.browser.explore;

import android.view.View;

import com.baidu.webkit.sdk.BWebView;

/**
 * Told by a browser web view (BdExploreView, LightBrowserWebView) about its page: the error page
 * to show, scrolling, text selection search and long presses.
 */
public interface ExploreViewListener {
    /** A view to show in place of the page for this error, or null for the default one. */
    View onCreateCustomErrorPage(int errorCode);

    void onExploreViewScrollChanged(int left, int top, int oldLeft, int oldTop);

    void onShowErrorPage();

    void onSelectionSearch(String selection);

    void onLongPress(BWebView.BHitTestResult result);
}
