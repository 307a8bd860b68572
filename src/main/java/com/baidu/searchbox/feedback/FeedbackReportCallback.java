/*
 * Opens the plugin's single-item report page after initialisation succeeds. It adds the entrance
 * type, item id, template, cuid, video info and optional ads info to the base parameters and
 * passes the caller's listener on.
 */
package com.baidu.searchbox.feedback;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.UrlProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ final class FeedbackReportCallback implements InvokeCallback {

    final String from;
    final String type;
    final String nid;
    final String template;
    final String adsInfo;
    final InvokeListener listener;

    FeedbackReportCallback(String from, String type, String nid,
                           String template, String adsInfo, InvokeListener listener) {
        this.from = from;
        this.type = type;
        this.nid = nid;
        this.template = template;
        this.adsInfo = adsInfo;
        this.listener = listener;
    }

    @Override
    public void onResult(int errCode, String responseString) {
        if (errCode == 0) {
            JSONObject params = FeedbackPlugin.buildBaseParams(from, null);
            try {
                // The key is spelled currentView here, unlike currentview in the FAQ and video
                // callbacks; the plugin receives exactly this spelling.
                params.put("currentView", 1);
                params.put("entrance", type);
                params.put("nid", nid);
                params.put("tpl", template);
                String uid = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getUid();
                params.put("cuid", uid);

                String videoInfo = FeedbackPlugin.getVideoInfo();
                // getVideoInfo returns a string, so video_info holds an escaped JSON string, not a
                // nested object.
                params.put("video_info", videoInfo);

                if (!TextUtils.isEmpty(adsInfo)) {
                    params.put("ads_info", adsInfo);
                }
            } catch (JSONException e) {
                // On failure the remaining fields are skipped, the trace prints whether or not
                // DEBUG is set, and the page still opens.
                e.printStackTrace();
            }

            // The listener goes into a one-element array, even when it is null.
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(),
                    "com.baidu.ufosdk",
                    "toFeedbackReportActivity",
                    "searchbox:",
                    params.toString(), null, new InvokeListener[]{listener});
        }
    }
}
