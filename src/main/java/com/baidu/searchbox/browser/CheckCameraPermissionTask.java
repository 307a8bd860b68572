/*
 * Answers a page's camera-permission query by checking CAMERA for the interface's activity and
 * passing a JSON status to the page's callback through postLoadJavaScript, but only when the web
 * view passes isTrustedWebView or its url passes isTrustedUrl.
 */
package com.baidu.searchbox.browser;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckCameraPermissionTask implements Runnable {
    final UtilsJavaScriptInterface jsInterface;
    final String callback;

    CheckCameraPermissionTask(UtilsJavaScriptInterface jsInterface, String callback) {
        this.jsInterface = jsInterface;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (jsInterface.mBWebView != null) {
            if (BrowserUtils.isTrustedWebView(jsInterface.mBWebView) || BrowserUtils.isTrustedUrl(jsInterface.mBWebView.getUrl())) {
                int hasPermission = 0;
                // Before Marshmallow hasPermission stays 0, so the page is told the permission is
                // granted.
                if (APIUtils.hasMarshMallow()) {
                    hasPermission = jsInterface.mActivity.checkSelfPermission("android.permission.CAMERA");
                }
                if (UtilsJavaScriptInterface.DEBUG) {
                    Log.d("UtilsJS", "checkCameraPermission hasPermission=" + hasPermission);
                }
                // Android's PERMISSION_GRANTED is 0, so a granted permission gives status 3 and
                // any other value gives 0; the reply reads '{"status":3}', and the single quotes
                // make it a JS string literal.
                int status = (hasPermission == 0) ? 3 : 0;
                JSONObject result = new JSONObject();
                try {
                    result.put("status", status);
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
