package com.baidu.searchbox.sociality.star.webjs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.sociality.star.model.StarInfo;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Bdbox_android_star" object of the star pages: the page hands the star's info (group id,
 * name, online count) to the native page, which joins the group chat with it.
 */
public class StarJavaInterface extends BaseJavaScriptInterface {

    private static final String TAG = "StarJavaInterface";

    /** The name under which the star pages add it (StarBrowserBaseActivity, the light browser). */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_star";

    private final StarInfoCallback mCallback;

    /** Receives the star's info from the page, on the UI thread. */
    public interface StarInfoCallback {
        void onStarInfo(StarInfo starInfo);
    }

    /** Made by LightBrowserJsInterfaceFactory; without a callback the info is dropped. */
    public StarJavaInterface(Context context, LightBrowserWebView webView) {
        this(context, null, webView);
    }

    public StarJavaInterface(Context context, StarInfoCallback callback, BdSailorWebView webView) {
        super(context, webView);
        mCallback = callback;
    }

    /**
     * The page's star info as JSON, for example
     * {"gid":"123","star_name":"name","online_num":10,"star_id":"9"}. Malformed JSON is ignored.
     */
    @JavascriptInterface
    public void setStarInfo(String json) {
        if (DEBUG) {
            Log.d(TAG, "setStarInfo " + json);
        }
        if (mCallback == null || TextUtils.isEmpty(json)) {
            return;
        }
        final StarInfo info = new StarInfo();
        try {
            JSONObject obj = new JSONObject(json);
            info.mGid = obj.optString("gid");
            info.mStarName = obj.optString("star_name");
            info.onlineNum = obj.optInt("online_num");
            info.starId = obj.optString("star_id");
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return;
        }
        Utility.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onStarInfo(info);
            }
        });
    }
}
