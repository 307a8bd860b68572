/*
 * Describes one catalog entry: chapter title, source, cid, content offsets, free and encrypt
 * flags, update time and purchase value. parse builds it from JSON; it requires ctsrc and title
 * and fills the rest from optional keys with defaults. ChapterCatalog.parse calls it for each
 * entry and drops null results. NovelChapterSourceInfo extends it and sets source and title
 * through the two-argument constructor.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelCatalogItem {
    private String mChapterTitle;
    private String source;
    private String cid;
    private int contentOffsetStart;
    private int contentOffsetEnd;
    /**
     * Stored as a string. isFree treats only exactly "1" as free, so "0", null or "true" all count
     * as not free.
     */
    private String mFree = "1";
    private long mUpdateTime = 0;
    private int mPurchase = 0;
    private String encrypt = "0";

    public NovelCatalogItem() {

    }

    public NovelCatalogItem(String source, String title) {
        this.source = source;
        this.mChapterTitle = title;
    }

    public int getPurchase() {
        return mPurchase;
    }

    public void setPurchase(int purchase) {
        this.mPurchase = purchase;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public String getFree() {
        return mFree;
    }

    public boolean isFree() {
        // The constant is on the left so that a null mFree returns false instead of throwing.
        return ("1").equals(mFree);
    }

    public void setFree(String free) {
        this.mFree = free;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChapterTitle() {
        return mChapterTitle;
    }

    public void setChapterTitle(String title) {
        this.mChapterTitle = title;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String mCid) {
        this.cid = mCid;
    }

    public int getContentOffsetStart() {
        return contentOffsetStart;
    }

    public void setContentOffsetStart(int start) {
        this.contentOffsetStart = start;
    }

    public int getContentOffsetEnd() {
        return contentOffsetEnd;
    }

    public void setContentOffsetEnd(int end) {
        this.contentOffsetEnd = end;
    }
    
    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public static NovelCatalogItem parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        NovelCatalogItem item = null;
        try {
            // getString throws when ctsrc or title is missing, before item is assigned, so the
            // method then returns null.
            item = new NovelCatalogItem(json.getString("ctsrc"), json.getString("title"));
            // The explicit null default keeps a missing cid as null rather than the empty string
            // optString would otherwise return.
            item.setCid(json.optString("cid", null));
            // Both offsets default to 0 when absent.
            item.setContentOffsetStart(json.optInt("contentOffsetStart", 0));
            item.setContentOffsetEnd(json.optInt("contentOffsetEnd", 0));
            item.setFree(json.optString("free", "1"));
            item.setEncrypt(json.optString("encrypt", "0"));
            // optLong keeps the full 64-bit update_time; a missing key gives 0.
            item.setUpdateTime(json.optLong("update_time", 0));
            item.setPurchase(json.optInt("purchase", 0));
        } catch (JSONException e) {
            // Only the two getString calls can throw here, so a logged error always means a null
            // result.
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CatalogItem:[");
        sb.append("ChapterTitle=");
        sb.append(mChapterTitle);
        sb.append(", Source=");
        sb.append(source);
        sb.append(", Cid=");
        sb.append(cid);
        sb.append("]");
        return sb.toString();
    }

}
