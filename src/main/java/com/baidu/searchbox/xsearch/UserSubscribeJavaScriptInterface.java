/*
 * Exposes follow and showSoftInput to page script; UserSubscribeCenterActivity registers this
 * object as Bdbox_android_feed. follow turns the page's JSON into subscribe parameters and hands
 * them to UserSubscribeHandler with a FollowCallback that holds the page's callback name.
 * answerFollow returns a result to that callback through askToExecuteJavaScript. showSoftInput
 * shows or hides the keyboard depending on a key in its JSON.
 */
package com.baidu.searchbox.xsearch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.home.feed.util.FeedDetailBaseJavaScript;
import com.baidu.searchbox.launcher.UserSubscribeHandler;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSubscribeJavaScriptInterface extends FeedDetailBaseJavaScript {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_feed";
    private static final String TAG = "UserSubscribeJS";

    public UserSubscribeJavaScriptInterface(Context context, BdSailorWebView view) {
        super(context, view);
    }

    @JavascriptInterface
    public void follow(String json, String callback) {
        // Every call is logged with both arguments before any check, so rejected calls are logged
        // too.
        new CommonLogBuilder(mLogContext).setAction("follow").addParam("option", json).addParam("callback", callback).log();
        // An empty callback or JSON, or a null context, makes the method return without
        // subscribing.
        if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(json) || mContext == null) return;
        final UserSubscribeHandler.SubscribeParams params = UserSubscribeHandler.getInstance(mContext).createParams();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for missing fields. Malformed JSON is only printed,
            // and subscribe still runs with the parameters as createParams returned them.
            params.subId = jsonObject.optString("baiduId");
            params.action = jsonObject.optString("type");
            params.source = jsonObject.optString("source");
            if (SearchBoxApp.DEBUG) {
                Log.i(TAG, "request id ==> " + params.subId + " request action ==> " + params.action + " request source ==> " + params.source);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserSubscribeHandler.getInstance(mContext).subscribe(params, new FollowCallback(this, callback));
    }

    /** Answers the page's follow request through its callback function. */
    void answerFollow(JSONObject result, String callback) {
        askToExecuteJavaScript(result, callback);
    }

    @JavascriptInterface
    public void showSoftInput(String json) {
        new CommonLogBuilder(mLogContext).setAction("showSoftInput").addParamName("option").log();
        // Empty JSON or a null context returns early, and malformed JSON leaves key empty, so
        // neither case changes the keyboard.
        if (TextUtils.isEmpty(json) || mContext == null) return;
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            key = jsonObject.optString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key "0" forces the keyboard open. Key "1" hides it only when the context is an Activity,
        // because its decor view supplies the window token. Any other key does nothing.
        if (TextUtils.equals("0",key)) {
            Utility.forceToggleSoftInput(mContext, true);
        } else if (TextUtils.equals("1",key) && mContext instanceof Activity) {
            Utility.forceHiddenSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView().getWindowToken());
        }
    }
}
