/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor;

import com.baidu.browser.sailor.webkit.BdWebHistoryItem;
import com.baidu.webkit.sdk.BWebBackForwardList;

/** A copy of a BdSailorWebView's history. */
public class BdSailorWebBackForwardList {
    private final BWebBackForwardList mList;

    public BdSailorWebBackForwardList(BWebBackForwardList list) {
        mList = list;
    }

    public int getCurrentIndex() {
        return mList != null ? mList.getCurrentIndex() : -1;
    }

    public int getSize() {
        return mList != null ? mList.getSize() : 0;
    }

    public BdWebHistoryItem getItemAtIndex(int index) {
        return mList != null && mList.getItemAtIndex(index) != null
                ? new BdWebHistoryItem(mList.getItemAtIndex(index)) : null;
    }

    public BdWebHistoryItem getCurrentItem() {
        return getItemAtIndex(getCurrentIndex());
    }
}
