package com.baidu.searchbox.video.plugin.model;

/**
 * One video handed to and from the player plugin: titles, urls, local path and the play
 * progress, which the plugin reports as strings.
 */
public class BdVideo {
    private String mTitle;
    private String mShowTitle;
    private String mSourceUrl;
    private String mPlayUrl;
    private String mDownloadKey;
    private String mDownloadUrl;
    private String mLocalSavePath;
    private String mCurrentLength;
    private String mTotalLength;
    private String mReserve;
    private String mExt;
    private int mType;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getShowTitle() {
        return mShowTitle;
    }

    public void setShowTitle(String showTitle) {
        mShowTitle = showTitle;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        mPlayUrl = playUrl;
    }

    public String getDownloadKey() {
        return mDownloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        mDownloadKey = downloadKey;
    }

    /** Url a download of this video fetches; null when the plugin gave none. */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getLocalSavePath() {
        return mLocalSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        mLocalSavePath = localSavePath;
    }

    /** Played length as the plugin writes it (a number in a string). */
    public String getCurrentLength() {
        return mCurrentLength;
    }

    public void setCurrentLength(String currentLength) {
        mCurrentLength = currentLength;
    }

    /** Whole length as the plugin writes it (a number in a string). */
    public String getTotalLength() {
        return mTotalLength;
    }

    public void setTotalLength(String totalLength) {
        mTotalLength = totalLength;
    }

    /** Episode number of a series, such as "12" or "2016-08-01". */
    public String getReserve() {
        return mReserve;
    }

    public void setReserve(String reserve) {
        mReserve = reserve;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "BdVideo{title=" + mTitle + ", sourceUrl=" + mSourceUrl + ", playUrl=" + mPlayUrl
                + ", current=" + mCurrentLength + ", total=" + mTotalLength + ", type=" + mType + "}";
    }
}
