/*
 * JavaScript bridge, registered under JAVASCRIPT_INTERFACE_NAME, through which a barcode result
 * page reports a recognised product. product parses the page's JSON and adds the URL that the
 * owning BdWindow currently shows. It then passes the object to the imageSearchUpdateHistory
 * plugin method to save it in the recognition history.
 */
package com.baidu.searchbox.barcode;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.plugins.helper.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫一扫
 */
public class BarcodeResultJSInterface implements NoProGuard {

    /**
     * 供JS调用的JAVASCRIPT_INTERFACE_NAME
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_barcode";

    private static final String TAG = "BarcodeResultJSInterface";
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String TAG_NAME = "name";
    private static final String TAG_URL = "url";

    private final BdWindow mBdWindow;

    public BarcodeResultJSInterface(BdWindow window) {
        mBdWindow = window;
    }

    /**
     * JS回调，保存二维码识别历史
     */
    @JavascriptInterface
    public void product(String s) {
        if (DEBUG) {
            Log.i(TAG, "BarcodeResultJSInterface.product(product=" + s + ")");
        }

        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only objects with a non-empty name are recorded; an object without name, or with
                // {"name":""}, is dropped without any message.
                if (jsonObject.has(TAG_NAME) && !TextUtils.isEmpty(jsonObject.optString(TAG_NAME, ""))) {
                    // put replaces any url the page sent, so the saved URL is always the window's
                    // current one.
                    jsonObject.put(TAG_URL, mBdWindow.getCurrentUrl());
                    // No callback is passed, so the plugin's answer is ignored.
                    PluginInvoker.invoke(mBdWindow.getContext(), "imageSearchUpdateHistory", "searchbox:", jsonObject.toString(), null);
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged, and only in debug builds; the call has no other
                // effect.
                if (DEBUG) {
                    Log.i(TAG, "wrong js callback: JSONException->" + e);
                }

            }

        } else {
            if (DEBUG) {
                Log.i(TAG, "wrong js callback: Bdbox_android_barcode.product()");
            }
        }
    }
}
