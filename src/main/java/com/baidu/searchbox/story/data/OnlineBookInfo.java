/*
 * Extends BaseBookInfo with online-listing data: content type, novel source, chapter id, extra
 * info, response time and its own current chapter. parse builds one from a listing JSON object. It
 * requires gid, lastchaptitle and lastupdate, stores coverImage as the URL and keeps downloadInfo
 * only when it is non-empty. Any failure is logged and yields null. The four-argument constructor
 * writes straight into the parent's protected fields.
 */
package com.baidu.searchbox.story.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineBookInfo extends BaseBookInfo {
    /**
     * Defaults to 1; parse does not change it.
     */
    private int contentType = 1;
    private String novelSrc;
    /**
     * Shadows BaseBookInfo's private currentChapter. The overridden accessors below use this
     * field, so setCurrentChapter on this type never touches the parent's copy.
     */
    private String currentChapter;
    private String chapterId;

    private String extraInfo;
    public OnlineBookInfo() {
        super();

    }

    /**
     * Stores selectURL in mUrl. parse passes coverImage here, so getUrl returns the cover image
     * string.
     */
    public OnlineBookInfo(long gid, String lastChapter,long updateTime, String selectURL) {
        this.gid = gid;
        latestChapter = lastChapter;
        mUpdateTime = updateTime;
        mUrl = selectURL;
    }

    public int getContentType() {
        return contentType;

    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    private long responseTime;

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public String getCurrentChapter() {
        return currentChapter;
    }

    @Override
    public void setCurrentChapter(String currentChapter) {
        this.currentChapter = currentChapter;
    }

    public String getNovelSrc() {
        return novelSrc;
    }

    public void setNovelSrc(String novelSrc) {
        this.novelSrc = novelSrc;
    }

    public static OnlineBookInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        OnlineBookInfo onlineBookInfo = null;

        try {
            // gid is read as a string and then parsed, so "12345" works, while "12.5" or "" throws
            // NumberFormatException, which is caught below and gives null.
            long gid = Long.parseLong(json.getString("gid"));
            String lastchaptitle = json.getString("lastchaptitle");
            // lastupdate is required; if it is missing or non-numeric, a JSONException is thrown
            // and the result is null.
            long lastUpdate = json.getLong("lastupdate");
            String coverImage = json.optString("coverImage");
            String downloadInfo = json.optString("downloadInfo");

            onlineBookInfo = new OnlineBookInfo(gid, lastchaptitle, lastUpdate, coverImage);
            // An empty or missing downloadInfo leaves the field null instead of storing an empty
            // string.
            if (!TextUtils.isEmpty(downloadInfo)) {
                onlineBookInfo.setDownloadInfo(downloadInfo);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Non-null only if all three required reads and the gid parse succeeded.
        return onlineBookInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnlineBookInfo:[");
        sb.append("gid=");
        sb.append(gid);
        sb.append(", LatestChapter=");
        sb.append(latestChapter);
        sb.append(", CurrentChapter=");
        sb.append(currentChapter);
        sb.append(", Author=");
        sb.append(author);
        sb.append(", DownloadInfo=");
        // downloadInfo is private in the parent, so it is read through the getter.
        sb.append(getDownloadInfo());
        sb.append(", NovelName=");
        sb.append(novelName);
        sb.append(", NovelSrc=");
        sb.append(novelSrc);
        sb.append(", NovelUpdateTime=");
        sb.append(novelUpdateTime);
        sb.append(", ResponseTime=");
        sb.append(responseTime);
        sb.append(", UpdateTime=");
        sb.append(mUpdateTime);
        sb.append(", CoverUrl=");
        // For parsed instances, mUrl holds the cover image, which is why it is labeled CoverUrl.
        sb.append(mUrl);
        sb.append(", contentType=");
        sb.append(contentType);
        sb.append("]");
        return sb.toString();
    }
}
