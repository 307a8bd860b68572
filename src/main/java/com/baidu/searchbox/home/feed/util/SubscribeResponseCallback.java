/*
 * Completes a subscribe request by sending the result to the page callback, as {"status":"0"} on
 * success and {"status":"1"} otherwise. It uses the owner's widened askToExecuteJavaScript to do
 * so.
 */
package com.baidu.searchbox.home.feed.util;

import com.baidu.searchbox.launcher.UserSubscribeHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeResponseCallback implements UserSubscribeHandler.ResponseCallback{
    
    final FeedDetailJavaScriptInterface owner;
    final String callBackId;
    
    SubscribeResponseCallback(FeedDetailJavaScriptInterface owner, String callBackId) {
        this.owner = owner;
        this.callBackId = callBackId;
    }

    @Override
    public void onResponse(UserSubscribeHandler.SubscribeResult result) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", result.success ? "0" : "1");
            owner.askToExecuteJavaScript(json, callBackId);
           } catch (JSONException e) {
               e.printStackTrace();
        }
    }
}
