/*
 * Displays a loaded ad in ReaderAdvertisementActivity and records that it was shown. run calls
 * show, which stores this object as the activity's mShownAd, renders the NovelAdInfo and attaches
 * an AdClickListener that reads this object's fields later. It then reports statistics by click
 * type: type 0 sends one plain event id, while any other type sends separate "load" and "show"
 * JSON events.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.discovery.novel.NovelStatKeys;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.data.NovelAdInfo;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class AdStatsRunnable implements Runnable {
    final AdInfoResponseCallback adCallback;
    final NovelAdInfo adInfo;
    /**
     * Taken from the ad's adcp type by AdInfoResponseCallback. Value 0 picks the plain-event path
     * here, and value 1 picks the JSON path in AdClickListener.
     */
    final int clickType;

    AdStatsRunnable(AdInfoResponseCallback adCallback, NovelAdInfo adInfo, int clickType) {
        this.adCallback = adCallback;
        this.adInfo = adInfo;
        this.clickType = clickType;
    }

    /**
     * Shows the ad and sets its click listener; the activity keeps this to do it again after a
     * configuration change.
     */
    void show() {
        this.adCallback.activity.mShownAd = this;
        this.adCallback.activity.showAd(this.adInfo);
        this.adCallback.activity.adClickRegion.setOnClickListener(new AdClickListener(this));
    }

    @Override
    public void run() {
        show();
        // Type 0 uses StatisticsHelper only and skips both JSON events.
        if (this.clickType == 0) {
            StatisticsHelper.onEvent(this.adCallback.activity.adClickRegion.getContext(), "014605");
            return;
        }
        // The two payloads differ only in the event name; both carry the ad info, page id and
        // author id.
        JSONObject widJson = new JSONObject();
        JSONObject showJson = new JSONObject();
        try {
            widJson.put(NovelStatKeys.eventKey, "load");
            widJson.put(NovelStatKeys.adInfoKey, this.adInfo.getAdInfo());
            widJson.put(NovelStatKeys.pageIdKey, this.adInfo.getPageId());
            widJson.put(NovelStatKeys.authorIdKey, this.adInfo.getAuthorId());
            showJson.put(NovelStatKeys.eventKey, "show");
            showJson.put(NovelStatKeys.adInfoKey, this.adInfo.getAdInfo());
            showJson.put(NovelStatKeys.pageIdKey, this.adInfo.getPageId());
            showJson.put(NovelStatKeys.authorIdKey, this.adInfo.getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent(NovelStatKeys.statPageId, widJson.toString());
        UbcStatistics.onEvent(NovelStatKeys.statPageId, showJson.toString());
    }
}
