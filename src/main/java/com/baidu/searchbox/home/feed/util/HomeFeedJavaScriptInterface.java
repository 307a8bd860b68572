/*
 * Home-feed bridge whose single page method lets the page confirm it runs inside the feed by
 * posting {"isFeed":1} to the given callback.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.common.log.CommonLogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedJavaScriptInterface extends FeedDetailBaseJavaScript {

    private static final String TAG = "HomeFeedJS";
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_feed";

    public HomeFeedJavaScriptInterface(Context context, BdSailorWebView bdSailorWebView) {
        super(context, bdSailorWebView);
    }

    @JavascriptInterface
    public void isFeed(String callBack) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("isFeed");
        logBuilder.setArgument(callBack);
        logBuilder.log();

        // Without a callback name nothing is posted. The JSON is sent as a plain string through
        // postLoadJavaScript, not in the errno result shape.
        if (TextUtils.isEmpty(callBack)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("isFeed", 1);
            postLoadJavaScript(callBack, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
