package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * Wraps a platform WebHistoryItem. getScreenshot and getVisibleTitleHeight never consult it and
 * always return null and 0.
 */
class WebHistoryItemOrig extends BWebHistoryItem {
    private WebHistoryItem mItem = null;

    WebHistoryItemOrig(WebHistoryItem item) {
        mItem = item;
    }

    /**
     * The clone gets its own wrapper around mItem.clone(), so it does not share this wrapper.
     */
    protected BWebHistoryItem clone() {
        WebHistoryItem clonedItem = mItem.clone();
        return new WebHistoryItemOrig(clonedItem);
    }

    public Object getCustomData() {
        return mItem.getCustomData();
    }

    public Bitmap getFavicon() {
        return mItem.getFavicon();
    }

    public int getId() {
        return mItem.getId();
    }

    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    public Picture getScreenshot() {
        return null;
    }

    public String getTitle() {
        return mItem.getTitle();
    }

    public String getTouchIconUrl() {
        return mItem.getTouchIconUrl();
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    public int getVisibleTitleHeight() {
        return 0;
    }

    public void setCustomData(Object data) {
        mItem.setCustomData(data);
    }
}
