/*
 * Builds the dislike options for a feed item from JSON, filling in defaults so the result always
 * has an action id and at least one tag. It also wraps that result into a FeedRemoveRequest. The
 * default tag's text comes from a string resource read through the application context.
 */
package com.baidu.searchbox.feed.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.FeedResources;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DislikeInfo {

    public String actionId;

    public List<TagItem> tagList;

    public DislikeInfo() {
        tagList = new ArrayList<>();
    }

    public static DislikeInfo fromJson(JSONObject jsonObject) {
        // Never returns null; a null jsonObject still receives the defaults below.
        DislikeInfo dislikeInfo = new DislikeInfo();
        if (jsonObject != null) {
            dislikeInfo.actionId = jsonObject.optString("action_id");
            JSONArray array = jsonObject.optJSONArray("tag_list");
            if (array != null && array.length() > 0) {
                for (int i = 0, end = array.length(); i < end; i++) {
                    // optJSONObject yields null for elements that are not objects, and
                    // TagItem.fromJson returns null for that, so such elements are skipped.
                    TagItem tagItem = TagItem.fromJson(array.optJSONObject(i));
                    if (tagItem != null) {
                        dislikeInfo.tagList.add(tagItem);
                    }
                }
            }
        }
        // A missing key (optString gives "") and an explicit empty value both fall back to
        // "dislike".
        if (TextUtils.isEmpty(dislikeInfo.actionId)) {
            dislikeInfo.actionId = "dislike";
        }
        if (dislikeInfo.tagList == null || dislikeInfo.tagList.isEmpty()) {
            Context context = FeedRuntime.getAppContext();
            // Example: a null or tag-less input ends with actionId "dislike" and one TagItem whose
            // name is the resource string and whose id is null.
            dislikeInfo.tagList.add(new TagItem(context.getString(FeedResources.StringRes.page_dislike_default_item)));
        }
        return dislikeInfo;
    }

    public static FeedRemoveRequest buildRemoveRequest(DislikeInfo mDislikeInfo, String itemId, String tabId, String channelId) {
        FeedRemoveRequest request = new FeedRemoveRequest();
        request.from = "";
        request.itemId = itemId;
        request.tabId = tabId;
        request.ext = channelId;
        // from is set to "" and channelId is carried in ext; a null dislike info is replaced by
        // the default set from fromJson(null).
        request.dislikeInfo = (mDislikeInfo != null) ? mDislikeInfo : DislikeInfo.fromJson(null);
        return request;
    }
}
