/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter.args;

import android.graphics.Bitmap;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.webkit.BdWebView;

/** A page started loading in a view. */
public class BdPageStartedEventArgs extends BdSailorEventArgs<BdWebView> {

    private final String mUrl;

    private final Bitmap mFavicon;

    public BdPageStartedEventArgs(BdWebView view, String url, Bitmap favicon) {
        super(view);
        mUrl = url;
        mFavicon = favicon;
    }

    public String getUrl() {
        return mUrl;
    }
}
