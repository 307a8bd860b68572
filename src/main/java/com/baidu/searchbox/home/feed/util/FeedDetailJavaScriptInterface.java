/*
 * Feed-detail bridge that lets the page fetch a context JSON string set by the host, start a
 * subscribe request through UserSubscribeHandler, and pull speed log data. Subscribe results come
 * back asynchronously via SubscribeResponseCallback; the other two methods answer within the call.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.launcher.UserSubscribeHandler;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.speedflow.HomeSpeedLoggerHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailJavaScriptInterface extends FeedDetailBaseJavaScript {
    protected static final String TAG = FeedDetailJavaScriptInterface.class
            .getSimpleName();
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_feed";
    /**
     * Set by the host through setmContextJsonStr before the page asks for it in getContextInfo.
     */
    private String mContextJsonStr;

    public FeedDetailJavaScriptInterface(Context context, LightBrowserWebView lightbrowser) {
        super(context, lightbrowser);
    }

    public void setmContextJsonStr (String mContextJsonStr) {
        this.mContextJsonStr = mContextJsonStr;
    }

    @JavascriptInterface
    public void getContextInfo(String callback_id) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("getContextInfo");
        logBuilder.setArgument(callback_id);
        logBuilder.log();

        JSONObject json = new JSONObject();
        try {
            json.putOpt("errno", "1");
            json.putOpt("errmsg", "success");
            // The string is URI-encoded so it travels as a single value inside data; the page must
            // decode it.
            json.putOpt("data", Uri.encode(mContextJsonStr));
            askToExecuteJavaScript(json, callback_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void follow(String userInfo, String callback_id) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("follow");
        logBuilder.addParam("option", userInfo);
        logBuilder.addParam("callback", callback_id);

        logBuilder.log();

        // Without a callback id, without user info, or with no context, nothing is sent and no
        // callback fires. Malformed JSON also returns early below.
        if (TextUtils.isEmpty(callback_id) || TextUtils.isEmpty(userInfo) || mContext == null) {
            return;
        }

        UserSubscribeHandler.SubscribeParams params = UserSubscribeHandler.getInstance(mContext).createParams();
        try {
            JSONObject userJson = new JSONObject(userInfo);
            // Page fields map as baiduId to subId, type to action and source to source; missing
            // fields become empty strings through optString.
            params.subId = userJson.optString("baiduId");
            params.action = userJson.optString("type");
            params.source = userJson.optString("source");
            if (SearchBoxApp.DEBUG) {
                Log.i(TAG, "request id ==> " + params.subId + " request " +
                        "action ==> " + params.action + " request source ==> " +params.source);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The reply arrives later through SubscribeResponseCallback with the same callback id.
        UserSubscribeHandler.getInstance(mContext).subscribe(params, new SubscribeResponseCallback(this, callback_id));
    }

    @JavascriptInterface
    public void getSpeedLogData(final String callback) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("getSpeedLogData");
        logBuilder.addParam("callback", callback);
        logBuilder.log();
        // If no speed logger exists, nothing is posted to the callback.
        if (HomeSpeedLoggerHolder.getInstance(mContext) != null) {
            postLoadJavaScript(callback, HomeSpeedLoggerHolder.getInstance(mContext).getLogData());
        }
    }
}
