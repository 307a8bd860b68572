/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter.args;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.webkit.BdWebView;

/** A page entered the view's history, or was reloaded. */
public class BdUpdateVisitedHistoryEventArgs extends BdSailorEventArgs<BdWebView> {

    private final String mUrl;

    private final boolean mReload;

    public BdUpdateVisitedHistoryEventArgs(BdWebView view, String url, boolean isReload) {
        super(view);
        mUrl = url;
        mReload = isReload;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isReload() {
        return mReload;
    }
}
