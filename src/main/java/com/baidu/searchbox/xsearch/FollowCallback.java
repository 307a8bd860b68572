/*
 * Turns a subscribe handler response into a small JSON answer and passes it, with the page's
 * callback name, to the owning JavaScript interface; a null result counts as a failure.
 */
package com.baidu.searchbox.xsearch;

import com.baidu.searchbox.launcher.UserSubscribeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the subscription page whether a follow went through: status "0" on success, "1" else.
 */
class FollowCallback implements UserSubscribeHandler.ResponseCallback {
    final UserSubscribeJavaScriptInterface owner;
    final String callback;

    FollowCallback(UserSubscribeJavaScriptInterface owner, String callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(UserSubscribeHandler.SubscribeResult result) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", result != null && result.success ? "0" : "1");
            owner.answerFollow(json, callback);
        } catch (JSONException e) {
            // On a JSON error the answer is dropped, so the page gets no reply.
            e.printStackTrace();
        }
    }
}
