/*
 * Handles the subscribe reply in the login flow by filling resultJson and resultSink, then calls
 * notifyResult once on every path so the waiting side always hears back.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class LoginUidCallback implements ImSdkManager.SubscribeCallback {
    final UtilsJavaScriptInterface jsInterface;
    final JSONObject resultJson;
    final UtilsJavaScriptInterface.CallbackResult resultSink;

    LoginUidCallback(UtilsJavaScriptInterface jsInterface, JSONObject resultJson, UtilsJavaScriptInterface.CallbackResult resultSink) {
        this.jsInterface = jsInterface;
        this.resultJson = resultJson;
        this.resultSink = resultSink;
    }

    @Override
    public void onSubscribeResult(int requestId, long requestResult) {
        try {
            // requestId 0 is the success case. If putting puid throws after setResult(true), the
            // catch sets the result back to false.
            if (requestId == 0) {
                resultJson.put("st", 1);
                resultSink.setResult(true);
                resultJson.put("puid", Utility.getAccountUid(SearchBoxApp.getAppContext()));
            } else {
                resultSink.setResult(false);
            }
        } catch (JSONException e2) {
            resultSink.setResult(false);
        }
        resultSink.notifyResult();
    }
}
