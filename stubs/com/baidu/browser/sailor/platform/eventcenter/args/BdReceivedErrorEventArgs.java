/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.eventcenter.args;

import com.baidu.browser.sailor.platform.eventcenter.BdSailorEventArgs;
import com.baidu.browser.sailor.webkit.BdWebView;

/** A page failed to load in a view. */
public class BdReceivedErrorEventArgs extends BdSailorEventArgs<BdWebView> {

    private final int mErrorCode;

    private final String mDescription;

    private final String mFailingUrl;

    /** frameName and referer may be null when the kernel does not know them. */
    public BdReceivedErrorEventArgs(BdWebView view, String frameName, String referer, int errorCode,
            String description, String failingUrl) {
        super(view);
        mErrorCode = errorCode;
        mDescription = description;
        mFailingUrl = failingUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFailingUrl() {
        return mFailingUrl;
    }
}
