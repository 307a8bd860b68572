/*
 * Shared base for the feed page bridges. It holds one optional visibility listener and exposes two
 * page-callable methods that forward to it. It also widens askToExecuteJavaScript so helper
 * classes in this package can return JSON results to a page callback.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.home.feed.FeedVisibilityListener;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;

import org.json.JSONObject;

public class FeedDetailBaseJavaScript extends BaseJavaScriptInterface {

    protected static final String TAG = FeedDetailBaseJavaScript.class.getSimpleName();
    protected FeedVisibilityListener mFeedDetailCommonCallBack;

    public FeedDetailBaseJavaScript(Context context, BdSailorWebView sailor) {
        super(context, sailor);
    }

    /** Same as the base, open to the callbacks of this package (SubscribeResponseCallback). */
    @Override
    protected void askToExecuteJavaScript(JSONObject result, String callbackName) {
        super.askToExecuteJavaScript(result, callbackName);
    }

    /**
     * Replaces any earlier listener; passing null turns both page methods below into no-ops.
     */
    protected void setNetWorkErrorCallBack(FeedVisibilityListener mErrorDetailCallBack) {
        mFeedDetailCommonCallBack = mErrorDetailCallBack;
    }

    /**
     * Called from the page. A network-error view request is forwarded as onFeedVisible, and
     * hideLoadingView maps to onFeedHidden.
     */
    @JavascriptInterface
    public void showNetWorkErrorView() {
        if (mFeedDetailCommonCallBack != null) {
            mFeedDetailCommonCallBack.onFeedVisible();
        }
    }
    @JavascriptInterface
    public void hideLoadingView() {
        if (mFeedDetailCommonCallBack != null) {
            mFeedDetailCommonCallBack.onFeedHidden();
        }
    }
}
