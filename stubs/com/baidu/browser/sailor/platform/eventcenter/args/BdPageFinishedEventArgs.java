/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter.args;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.webkit.BdWebView;

/** A page finished loading in a view. */
public class BdPageFinishedEventArgs extends BdSailorEventArgs<BdWebView> {

    private final String mUrl;

    public BdPageFinishedEventArgs(BdWebView view, String url) {
        super(view);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
