/*
 * Parses one ad slot JSON object into display fields (title, first description, first image URL,
 * click URL), two ad type codes, optional ext values and a list of win-notice URLs. The only way
 * to build one is parse, which calls the private constructor. Errors never propagate; instead
 * isParsed reports whether every required part was read. A failed parse keeps any fields set
 * before the throw, so check isParsed before using the other getters.
 */
package com.baidu.searchbox.story.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelAdInfo {
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private String clickUrl;
    private int adType = 1;
    private int adcpType = 0;
    /**
     * Starts empty and is filled in place. getWinNoticeUrls returns this same list object, so
     * changes a caller makes to it show up here.
     */
    private List<String> winNoticeUrls = new ArrayList<>();
    private boolean parsed = false;
    private String authorId;

    private String pageId;

    private String adInfo;

    private NovelAdInfo(JSONObject adSlotJson) {
        // Null input yields an instance with parsed false and every field at its default.
        if (adSlotJson == null) {
            this.parsed = false;
            return;
        }

        try {
            // The defaults 1 and 0 apply when these keys are absent. They are read before anything
            // that can throw, so they survive a failed parse.
            this.adType = adSlotJson.optInt("ad_type", 1);
            this.adcpType = adSlotJson.optInt("adcp_type", 0);
            // ext is optional; without it, adInfo, pageId and authorId stay null.
            JSONObject extJson = adSlotJson.optJSONObject("ext");
            if (extJson != null) {
                this.adInfo = extJson.optString("ad_info");
                this.pageId = extJson.optString("page_id");
                this.authorId = extJson.optString("author_id");
            }
            // material_meta and the descriptions, image_srcs and win_notice_urls arrays are
            // required: if any is missing, the call throws and parsed stays false.
            JSONObject meta = adSlotJson.getJSONObject("material_meta");
            // material_meta
            this.mTitle = meta.optString("title");
            this.clickUrl = meta.optString("click_url");

            // 获取 Description
            JSONArray descriptionArray = meta.getJSONArray("descriptions");
            // Only the first entry is kept; an empty array leaves the description null without
            // failing.
            if (descriptionArray.length() > 0) {
                this.mDescription = descriptionArray.optString(0);
            }

            // 获取图片 Url
            JSONArray imageSrcs = meta.getJSONArray("image_srcs");
            if (imageSrcs.length() > 0) {
                this.mImageUrl = imageSrcs.optString(0);
            }
            JSONArray win_notice_urls = meta.getJSONArray("win_notice_urls");
            // Keeps every URL in order; for example, three entries give a list of size 3.
            for(int i = 0; i < win_notice_urls.length(); i++) {
                this.winNoticeUrls.add(win_notice_urls.optString(i));
            }
            // Reached only after every required part was read.
            parsed = true;
        } catch (JSONException e) {
            parsed = false;
        }
    }

    public List<String> getWinNoticeUrls() {
        return this.winNoticeUrls;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isParsed() {
        return parsed;
    }

    public int getAdcpType() {
        return adcpType;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public static NovelAdInfo parse(JSONObject adSlotJson) {
        return new NovelAdInfo(adSlotJson);
    }
}
