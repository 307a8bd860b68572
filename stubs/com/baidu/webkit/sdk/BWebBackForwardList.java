/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import java.util.ArrayList;
import java.util.List;

/** A copy of a web view's history. */
public class BWebBackForwardList {
    private final List<BWebHistoryItem> mItems = new ArrayList<BWebHistoryItem>();
    private final int mCurrentIndex;

    public BWebBackForwardList(List<BWebHistoryItem> items, int currentIndex) {
        if (items != null) {
            mItems.addAll(items);
        }
        mCurrentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getSize() {
        return mItems.size();
    }

    public BWebHistoryItem getItemAtIndex(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public BWebHistoryItem getCurrentItem() {
        return getItemAtIndex(mCurrentIndex);
    }
}
