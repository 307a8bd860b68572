/*
 * Opens an ad's click URL in NovelPayActivity when the ad region is tapped, then reports the
 * click. It reads the ad data, the click type and the hosting activity through the AdStatsRunnable
 * that installed it, so it only works once AdStatsRunnable.show has attached it.
 */
package com.baidu.searchbox.story;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelStatKeys;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class AdClickListener implements View.OnClickListener {
    final AdStatsRunnable adRunnable;

    AdClickListener(AdStatsRunnable adRunnable) {
        this.adRunnable = adRunnable;
    }

    @Override
    public void onClick(View view) {
        // A null or empty click URL makes the tap do nothing: no activity starts and no statistic
        // is sent.
        String url = this.adRunnable.adInfo.getClickUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(this.adRunnable.adCallback.activity, NovelPayActivity.class);
            i.putExtra("bdsb_light_start_url", url);
            i.addFlags(268435456);
            this.adRunnable.adCallback.activity.startActivity(i);
            // Click type 1 reports a JSON click event through UbcStatistics and returns early. Any
            // other type logs a plain event id through StatisticsHelper instead, so each tap with
            // a URL sends exactly one statistic.
            if (1 == this.adRunnable.clickType) {
                JSONObject clickJson = new JSONObject();
                try {
                    clickJson.put(NovelStatKeys.eventKey, "click");
                    clickJson.put(NovelStatKeys.adInfoKey, this.adRunnable.adInfo.getAdInfo());
                    clickJson.put(NovelStatKeys.pageIdKey, this.adRunnable.adInfo.getPageId());
                    clickJson.put(NovelStatKeys.authorIdKey, this.adRunnable.adInfo.getAuthorId());
                } catch (JSONException e) {
                    // A failed put still sends whatever fields were already filled in.
                    e.printStackTrace();
                }
                UbcStatistics.onEvent(NovelStatKeys.statPageId, clickJson.toString());
                return;
            }
            StatisticsHelper.onEvent(this.adRunnable.adCallback.activity.adClickRegion.getContext(), "014606");
        }
    }
}
