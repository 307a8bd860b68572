/*
 * URL-load callback for the picture browse activity. A load of the activity's initial URL records
 * one landing-page flow statistic that carries the nid from the feed context. Every load, matching
 * or not, then posts LoadActionRunnable so the current bitmap is checked on the UI thread.
 */
package com.baidu.searchbox.discovery.picture;

import android.text.TextUtils;

import com.baidu.searchbox.home.HomeFlowStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class PictureBrowseListener implements PictureBrowseActivity.UrlCallback {
    final PictureBrowseActivity activity;

    PictureBrowseListener(PictureBrowseActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onLoadFinished(String url) {
        if (TextUtils.equals(url, this.activity.getInitialUrl())) {
            HomeFlowStatistics.beginFlow("10");
            String nid = "";
            // A JSONException only prints its trace; nid stays empty and the flow is still
            // recorded.
            try {
                nid = new JSONObject(this.activity.feedContext).optString("nid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HomeFlowStatistics.setValue(HomeFlowStatistics.createFlowValue("landing_page", "picture_album", this.activity.getInitialUrl(), "", "feed", nid, HomeFlowStatistics.createFlowExtra(this.activity, this.activity.getInitialUrl(), this.activity.mFlowSlog)));
            HomeFlowStatistics.endFlow();
        }
        this.activity.runOnUiThread(new LoadActionRunnable(this));
    }
}
