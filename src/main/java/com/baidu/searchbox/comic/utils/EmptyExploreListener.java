/*
 * Gives a web view an ExploreViewListener whose callbacks all do nothing, so scroll,
 * selection-search, long-press and error-page events are ignored.
 */
package com.baidu.searchbox.comic.utils;

import android.view.View;

import com.baidu.browser.explore.ExploreViewListener;
import com.baidu.webkit.sdk.BWebView;

final class EmptyExploreListener implements ExploreViewListener {
    @Override
    public View onCreateCustomErrorPage(int type) {
        return null;
    }

    @Override
    public void onExploreViewScrollChanged(int l, int t, int oldL, int oldT) {
        // Do nothing
    }

    @Override
    public void onShowErrorPage() {

    }

    @Override
    public void onSelectionSearch(String s) {
        // Do nothing
    }

    @Override
    public void onLongPress(BWebView.BHitTestResult webViewHitTestResult) {
        // Do nothing
    }
}
