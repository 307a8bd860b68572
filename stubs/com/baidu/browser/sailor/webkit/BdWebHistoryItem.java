/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor.webkit;

import android.graphics.Bitmap;

import com.baidu.webkit.sdk.BWebHistoryItem;

/** One entry of a BdSailorWebView's history. */
public class BdWebHistoryItem {
    private final BWebHistoryItem mItem;

    public BdWebHistoryItem(BWebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    public String getTitle() {
        return mItem.getTitle();
    }

    public Bitmap getFavicon() {
        return mItem.getFavicon();
    }
}
