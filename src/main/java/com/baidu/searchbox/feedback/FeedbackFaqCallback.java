/*
 * Runs once the feedback plugin is ready: on success it builds the base parameters for the source,
 * sets currentview to 0 and opens the plugin's FAQ activity.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ final class FeedbackFaqCallback implements InvokeCallback {

    final String from;

    FeedbackFaqCallback(String from) {
        this.from = from;
    }

    @Override
    public void onResult(int errCode, String responseString) {
        // A non-zero code skips opening the page and reports nothing.
        if (errCode == 0) {
            JSONObject params = FeedbackPlugin.buildBaseParams(from, null);

            try {
                // If this put fails, the page still opens with the base parameters alone.
                params.put("currentview", 0);
            } catch (JSONException e) {
                if (FeedbackPlugin.DEBUG) {
                    e.printStackTrace();
                }
            }

            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(),
                    "com.baidu.ufosdk",
                    "toFeedbackFaqActivity",
                    "searchbox:",
                    params.toString(), null, null);
        }
    }
}
