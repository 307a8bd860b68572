/*
 * Opens the plugin's FAQ activity for video feedback once initialisation succeeds, adding the
 * screenshot path, the url, currentview 1 and the device video info to the shared parameters.
 */
package com.baidu.searchbox.feedback;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ final class FeedbackVideoCallback implements InvokeCallback {

    final String from;
    final String shotPath;
    final String url;

    FeedbackVideoCallback(String from, String shotPath, String url) {
        this.from = from;
        this.shotPath = shotPath;
        this.url = url;
    }

    @Override
    public void onResult(int errCode, String responseString) {
        if (errCode == 0) {
            // url is passed as the report status, so it lands in extrastring.extend_url.
            JSONObject params = FeedbackPlugin.buildParams(from, shotPath, url);
            try {
                // 视频反馈
                params.put("currentview", 1);
                String videoInfo = FeedbackPlugin.getVideoInfo();

                params.put("video_info", videoInfo);
            } catch (JSONException e) {
                if (FeedbackPlugin.DEBUG) {
                    e.printStackTrace();
                }
            }

            // Calls the same plugin method as the FAQ callback; only currentview and the extra
            // fields differ.
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(),
                    "com.baidu.ufosdk",
                    "toFeedbackFaqActivity",
                    "searchbox:",
                    params.toString(), null, null);
        }
    }
}
