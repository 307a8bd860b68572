/*
 * Holds one chapter's title, content and source, plus delivery details such as a CDN flag, CDN
 * URL, expiry, frequency and status, built from server JSON by parse. parse reads every key with
 * an opt getter and a default, so any non-null object yields an instance and missing keys never
 * fail. The catalog is not filled by parse; only setCatalog sets it.
 */
package com.baidu.searchbox.story.data;

import org.json.JSONObject;

public class ChapterInfo {
    private String mTitle;
    private String mContent;
    private String source;
    private boolean cdn = false;
    private String cdnUrl = "";
    /**
     * Defaults to -1 for constructed instances, but parse passes optInt's default of 0. A parsed
     * chapter without expire_time therefore reports 0, not -1.
     */
    private int expireTime  = -1;
    /**
     * Defaults to 100, the same value parse uses when status_code is missing.
     */
    private int mStatus = 100;
    private String encrypt = "0";
    private String mFree = "1";
    private int frequency;
    private ChapterCatalog catalog;

    public ChapterInfo() {

    }

    public ChapterInfo(String title, String content, String source) {
        this.mTitle = title;
        this.mContent = content;
        this.source = source;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setCdn(boolean isCdn) {
        this.cdn = isCdn;
    }

    public boolean isCdn() {
        return cdn;
    }

    public void setCdnUrl(String url) {
        this.cdnUrl = url;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setExpireTime(int expire_time) {
        this.expireTime = expire_time;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getSource() {
        return source;
    }
    
    public ChapterCatalog getCatalog() {
        return catalog;
    }
    
    public void setCatalog(ChapterCatalog catalog) {
        this.catalog = catalog;
    }

    public static ChapterInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // optString returns an empty string, not null, when title, content or ctsrc is missing.
        ChapterInfo info = new ChapterInfo(json.optString("title"), json.optString("content"),
                json.optString("ctsrc"));

        info.setEncrypt(json.optString("encrypt", "0"));
        info.setStatus(json.optInt("status_code", 100));
        info.setFrequency(json.optInt("freq", 0));
        // A missing or non-boolean is_cdn leaves the flag false.
        info.setCdn(json.optBoolean("is_cdn", false));
        info.setCdnUrl(json.optString("content_url"));
        info.setExpireTime(json.optInt("expire_time"));
        return info;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ChapterInfo:[");
        sb.append("Title=");
        sb.append(mTitle);
        sb.append(", Content=");
        // Null content prints as "null". Content longer than 20 characters is cut to its first 20,
        // so a 500-character chapter shows only 20 characters in the log.
        sb.append(mContent == null ? "null" : (mContent.length() > 20 ? mContent.substring(0, 20) : mContent));
        sb.append(", Source=");
        sb.append(source);
        sb.append(", isCDN=");
        sb.append(cdn);
        sb.append(", CDNUrl=");
        sb.append(cdnUrl);
        sb.append("]");
        return sb.toString();
    }
}
