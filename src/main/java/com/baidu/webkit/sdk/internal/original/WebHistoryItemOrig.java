/*
 * Presents a platform WebHistoryItem through the SDK's BWebHistoryItem type. Plain fields are read
 * directly, while custom data, the touch icon and cloning go through ReflectUtils calls on
 * WebHistoryItem's declared methods.
 */
package com.baidu.webkit.sdk.internal.original;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.webkit.WebHistoryItem;

import com.baidu.webkit.sdk.BWebHistoryItem;
import com.baidu.webkit.sdk.internal.ReflectUtils;

class WebHistoryItemOrig extends BWebHistoryItem {
    private WebHistoryItem mItem = null;

    WebHistoryItemOrig(WebHistoryItem item) {
        mItem = item;
    }

    protected BWebHistoryItem clone() {
        // Clones through WebHistoryItem's declared clone method, reached reflectively, and wraps
        // the returned item in a fresh adapter.
        WebHistoryItem clonedItem = ReflectUtils.invokeDeclaredWithResult(WebHistoryItem.class, mItem, "clone", null, null, mItem);
        return new WebHistoryItemOrig(clonedItem);
    }

    public Object getCustomData() {
        return ReflectUtils.invokeDeclaredWithResult(WebHistoryItem.class, mItem, "getCustomData", null, null, null);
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

    /**
     * Fixed result: no screenshot is read from the platform item.
     */
    public Picture getScreenshot() {
        return null;
    }

    public String getTitle() {
        return mItem.getTitle();
    }

    public String getTouchIconUrl() {
        return ReflectUtils.invokeDeclaredWithResult(WebHistoryItem.class, mItem, "getTouchIconUrl", null, null, (String) null);
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    /**
     * Fixed at zero; nothing is read from the wrapped item.
     */
    public int getVisibleTitleHeight() {
        return 0;
    }

    public void setCustomData(Object data) {
        // The explicit Object parameter type lets ReflectUtils match the declared
        // setCustomData(Object) method.
        ReflectUtils.invoke(WebHistoryItem.class, mItem, "setCustomData", new Class[] { Object.class }, new Object[] { data });
    }
}
