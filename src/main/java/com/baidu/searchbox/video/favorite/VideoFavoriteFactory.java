/*
 * Builds a favorite from one JSON object and keeps the local favorites database in step with it.
 * The JSON video id is looked up in the favorites and play history stores. An unknown id gets a
 * new item filled from the JSON and the play history, and that item is added to the database. A
 * known id keeps its stored item, refreshes the fields listed below and saves it. Both paths then
 * copy the JSON finish and subscribe flags onto the returned item.
 */
package com.baidu.searchbox.video.favorite;

import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.history.VideoPlayHistoryManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoFavoriteFactory {
    public static VideoFavoriteItem parseFavoriteFromJson(String source) {
        // Defaults apply when a key is missing or the JSON fails to parse: strings stay empty and
        // ints stay 0. Invalid JSON therefore still reaches the database lookups with the default
        // id.
        String videoId = "", cate = "", updatetime = "", title = "",
                actor = "", url = "", poster_img = "";
        int isfinish = 0, issubscribe = 0, type = 0;
        String curepisode = "", maxepisode = "";
        try {
            JSONObject videoJson = new JSONObject(source);
            cate = videoJson.optString("cate");
            videoId = videoJson.optString("vid");
            updatetime = videoJson.optString("updatetime");
            title = videoJson.optString("title");
            isfinish = videoJson.optInt("isfinish");
            issubscribe = videoJson.optInt("issubscribe");
            curepisode = videoJson.optString("curepisode");
            maxepisode = videoJson.optString("maxepisode");
            actor = videoJson.optString("actor");
            url = videoJson.optString("detail_url");
            poster_img = videoJson.optString("poster_img");
            type = videoJson.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VideoFavoriteItem favoriteItem = VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).queryFavorite(videoId);
        VideoPlayHistoryItemInfo historyItemInfo = VideoPlayHistoryDBControl.getInstance(SearchBoxApp.getAppContext()).getHistoryById(videoId);
        // Stays 0 for movie and for any category not listed below; tvplay gives 1, tvshow 3, and
        // comic or cartoon 4.
        int sourceType = 0;

        if (favoriteItem == null) {
            if (TextUtils.equals(cate, "movie")) {
                sourceType = 0;
            } else if (TextUtils.equals(cate, "tvplay")) {
                sourceType = 1;
            } else if (TextUtils.equals(cate, "tvshow")) {
                sourceType = 3;
            } else if (TextUtils.equals(cate, "comic") || TextUtils.equals(cate, "cartoon")) {
                sourceType = 4;
            }

            favoriteItem = new VideoFavoriteItem();
            favoriteItem.setId(videoId);

            // Play hint text comes from the history manager for this one id, and only the first
            // entry is used, when the array has one.
            String[] videoPlayHistoryArray = VideoPlayHistoryManager.getInstance(SearchBoxApp.getAppContext()).getPlayHintTexts(new String[] {videoId});

            if (videoPlayHistoryArray.length > 0 ) {
                favoriteItem.setPlayProgress(videoPlayHistoryArray[0]);
            }

            // Start time and lengths come from the play history entry when there is one, otherwise
            // from fixed zero values.
            if (historyItemInfo != null) {
                favoriteItem.setStartPlayTime(historyItemInfo.getStartPlayTime());
                favoriteItem.setVideoCurLength(historyItemInfo.getVideoCurLength());
                favoriteItem.setVideoTotalLength(historyItemInfo.getVideoTotalLength());
            } else {
                favoriteItem.setStartPlayTime(0L);
                favoriteItem.setVideoCurLength("00:00:00");
                favoriteItem.setVideoTotalLength("0");
            }

            // curepisode sets both the played episode and the updated episode of a new item. For
            // example, "12" sets both to 12, and an empty string leaves both at 0.
            if (!TextUtils.isEmpty(curepisode)) {
                favoriteItem.setPlayerEpisodes(Integer.parseInt(curepisode));
            }
            favoriteItem.setIconUrl(poster_img);
            favoriteItem.setSourceType(sourceType);
            favoriteItem.setTitle(title);
            if (!TextUtils.isEmpty(maxepisode)) {
                favoriteItem.setTotalEpisodes(Integer.parseInt(maxepisode));
            }
            if (!TextUtils.isEmpty(curepisode)) {
                favoriteItem.setUpdateEpisodes(Integer.parseInt(curepisode));
            }
            if (!TextUtils.isEmpty(updatetime)) {
                // Stored as received with no scaling, e.g. "12133125" becomes 12133125L.
                favoriteItem.setUpdateTime(Long.parseLong(updatetime));
            }
            favoriteItem.setUrl(url);
            if (!TextUtils.isEmpty(actor)) {
                // A non-empty actor string gets the localized actors label as a prefix; an empty
                // one is stored empty.
                actor = SearchBoxApp.getAppContext().getString(R.string.video_favorite_actors) + actor;
            }
            favoriteItem.setActors(actor);
            favoriteItem.setFavoriteType(type);
            // This database call runs before the finish and subscribe flags below are applied.
            VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).addFavorite(favoriteItem, true);

        } else {
            // An existing favorite keeps its stored fields, and only progress, episodes, update
            // time and isUpdate 1 are refreshed. These reads assume a history entry exists and
            // that non-empty episode and time strings are numeric.
            String[] videoPlayHistoryArray = VideoPlayHistoryManager.getInstance(SearchBoxApp.getAppContext()).getPlayHintTexts(new String[] {videoId});
            favoriteItem.setPlayProgress(videoPlayHistoryArray[0]);
            if (!TextUtils.isEmpty(curepisode)) {
                favoriteItem.setUpdateEpisodes(Integer.parseInt(curepisode));
            }
            if (!TextUtils.isEmpty(updatetime)) {
                favoriteItem.setUpdateTime(Long.parseLong(updatetime));
            }
            if (!TextUtils.isEmpty(maxepisode)) {
                favoriteItem.setTotalEpisodes(Integer.parseInt(maxepisode));
            }
            favoriteItem.setIsUpdate(1);
            VideoFavoriteDBControl.getInstance(SearchBoxApp.getAppContext()).updateFavorite(favoriteItem);
        }

        // Applied on both paths from this JSON and replaces any values the stored item had; a
        // missing key sets 0.
        favoriteItem.setIsFinish(isfinish);
        favoriteItem.setIsSubscribe(issubscribe);
        return favoriteItem;
    }

}
