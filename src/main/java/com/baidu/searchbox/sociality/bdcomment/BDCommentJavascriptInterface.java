/*
 * Bridges page JavaScript to the native comment UI under the name in JAVASCRIPT_INTERFACE_NAME.
 * initCommentParams forwards the raw parameter string, while showCommentBox parses it and posts a
 * ShowCommentBoxTask to the UI thread. Both reach the CommentToolbarCallback set through
 * setmCommentInitToolbarCallback.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class BDCommentJavascriptInterface extends BaseJavaScriptInterface {
    private static final String TAG = "BDCommentJSInterface";
    CommentToolbarCallback mCommentInitToolbarCallback;

    public BDCommentJavascriptInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
    }

    public void setmCommentInitToolbarCallback(CommentToolbarCallback callback) {
        mCommentInitToolbarCallback = callback;
    }

    /**
     * 初始化相关参数，由js调用。
     */
    @JavascriptInterface
    public void initCommentParams(String paramsString, String callback) {
        // Runs on the JavaScript bridge thread and needs the toolbar callback set beforehand; the
        // string is passed on unparsed.
        mCommentInitToolbarCallback.onInitParams(paramsString);
    }

    @JavascriptInterface
    public void showCommentBox(String paramsString, String callback) {
        if (AppRuntime.DEBUG) {
            Log.i(TAG, "called showCommentBox");
        }

        // Missing keys become "" or 0, so {"type":1} yields parent_id "", rename "" and type 1;
        // malformed JSON is only logged.
        try {
            JSONObject params = new JSONObject(paramsString);
            String parentId = params.optString("parent_id");
            int type = params.optInt("type");
            String rename = params.optString("rename");

            // JavaScript calls arrive off the UI thread, so the UI work is posted there.
            Utility.runOnUiThread(new ShowCommentBoxTask(this, parentId, rename, type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_comment";
}
