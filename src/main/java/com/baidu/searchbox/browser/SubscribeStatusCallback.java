/*
 * Turns a subscription outcome for appid into a JSON status and hands it to resultSink. The
 * finally block means notifyResult runs exactly once on every path. A site is saved through
 * SiteManager only when the subscription itself succeeded.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.SubscribeItemData;
import com.baidu.searchbox.subscribes.SiteManager;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeStatusCallback implements SubscribeManager.SubscribeCallback {
    final UtilsJavaScriptInterface jsInterface;
    final String appid;
    final UtilsJavaScriptInterface.CallbackResult resultSink;

    SubscribeStatusCallback(UtilsJavaScriptInterface jsInterface, String appid, UtilsJavaScriptInterface.CallbackResult resultSink) {
        this.jsInterface = jsInterface;
        this.appid = appid;
        this.resultSink = resultSink;
    }

    @Override
    public void onSubscribeResult(boolean result, SubscribeItemData subscribeItemData) {
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("id", appid);
            if (result) {
                // st is 1 only when both the subscription and saveSite succeed, for example
                // {"id":"a1","st":1}. A failed save is reported the same way as a failed
                // subscription.
                if (SiteManager.getInstance().saveSite(subscribeItemData.getSubscribe())) {
                    jsonResult.put("st", 1);
                    resultSink.setResult(true);
                } else {
                    jsonResult.put("st", 0);
                    resultSink.setResult(false);
                }
            } else {
                jsonResult.put("st", 0);
                resultSink.setResult(false);
            }
            // The object is attached as other_param only after st is set, so the field is there
            // for both outcomes but missing if a put throws.
            resultSink.addField("other_param", jsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
            resultSink.setResult(false);
        } finally {
            resultSink.notifyResult();
        }
    }
}
