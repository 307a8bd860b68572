/*
 * Asks the system for CAMERA on behalf of a page whose web view passes isTrustedWebView or whose
 * url passes isTrustedUrl. When a request is actually made, the callback name is kept in
 * mPermissionCallback and this task sends no reply. In every other case the page gets status 2 at
 * once through postLoadJavaScript.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class RequestCameraPermissionTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String callback;

    RequestCameraPermissionTask(UtilsJavaScriptInterface jsInterface, String callback) {
        this.jsInterface = jsInterface;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (jsInterface.mBWebView != null) {
            if (BrowserUtils.isTrustedWebView(jsInterface.mBWebView) || BrowserUtils.isTrustedUrl(jsInterface.mBWebView.getUrl())) {
                // Without an Activity, or before Marshmallow, no request is made and control falls
                // through to the immediate status 2 reply.
                if (jsInterface.mActivity != null && (jsInterface.mActivity instanceof Activity)) {
                    Activity activity = (Activity) jsInterface.mActivity;
                    String[] permissions = {"android.permission.CAMERA"};
                    if (APIUtils.hasMarshMallow()) {
                        if (activity.checkSelfPermission("android.permission.CAMERA") != 0) {
                            // Request code 101 is passed to requestPermissions. Storing the
                            // callback and returning early means this page gets no status 2 reply
                            // from this task.
                            activity.requestPermissions(permissions, 101);
                            jsInterface.mPermissionCallback = this.callback;
                            return;
                        } else if (UtilsJavaScriptInterface.DEBUG) {
                            Utility.showToast(activity, "has camera permission, do not request again");
                        }
                    }
                }
                // Reached when the permission is already granted, on devices before Marshmallow,
                // or without an Activity; the reply is '{"status":2}'.
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 2);
                } catch (JSONException e) {
                    if (UtilsJavaScriptInterface.DEBUG) {
                        e.printStackTrace();
                    }
                }
                jsInterface.postLoadJavaScript(callback, "'" + result.toString() + "'");
            }
        }
    }
}
