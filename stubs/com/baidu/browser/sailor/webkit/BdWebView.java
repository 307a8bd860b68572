/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor.webkit;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.sailor.BdSailorWebView;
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
}
