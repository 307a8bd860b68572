/*
 * Turns a bind result into a small JSON object and sends it to a named page callback through
 * WalletJavascriptInterface.notifyCallback.
 */
package com.baidu.searchbox.wallet;

import org.json.JSONException;
import org.json.JSONObject;

class BindResultCallback implements WalletManager.BindResultListener {
    
    final WalletJavascriptInterface jsInterface;
    final String callback;
    BindResultCallback(WalletJavascriptInterface jsInterface, String callback) {
        this.jsInterface = jsInterface;
        this.callback = callback;
    }

    @Override
    public void onBindResult(int status, String msg) {
        JSONObject jo = new JSONObject();
        try {
            // The status is stored as a string, so status 0 becomes "status":"0".
            jo.put("status", String.valueOf(status));
            jo.put("info", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 以转义后的JS字符串传给回调
        jsInterface.notifyCallback(callback, JSONObject.quote(jo.toString()));
    }
}
