/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter.args;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;

/** A step of showing a page (first layout, first paint, ...) in a view. */
public class BdWebPageEventArgs<T> extends BdSailorEventArgs<T> {

    private final String mUrl;

    public BdWebPageEventArgs(T view, String url) {
        super(view);
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
