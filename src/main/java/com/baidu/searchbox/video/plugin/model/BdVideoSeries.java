package com.baidu.searchbox.video.plugin.model;

import java.util.List;

/**
 * A series (album) of videos sent to the player plugin, with the index of the one that plays
 * and the page settings the plugin shows (poster, cookies, recommend list, net toast).
 */
public class BdVideoSeries {
    private String mTitle;
    private String mDetailId;
    private String mCookies;
    private String mRecommendList;
    private String mPoster;
    private int mTitleSize;
    private boolean mNetToast;
    private List<BdVideo> mVideoList;
    private int mSelectedIndex;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDetailId() {
        return mDetailId;
    }

    public void setDetailId(String detailId) {
        mDetailId = detailId;
    }

    public String getCookies() {
        return mCookies;
    }

    public void setCookies(String cookies) {
        mCookies = cookies;
    }

    public String getRecommendList() {
        return mRecommendList;
    }

    public void setRecommendList(String recommendList) {
        mRecommendList = recommendList;
    }

    public String getPoster() {
        return mPoster;
    }

    public void setPoster(String poster) {
        mPoster = poster;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public boolean needNetToast() {
        return mNetToast;
    }

    public void setNetToast(boolean netToast) {
        mNetToast = netToast;
    }

    public List<BdVideo> getVideoList() {
        return mVideoList;
    }

    public void setVideoList(List<BdVideo> videoList) {
        mVideoList = videoList;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    /** The video at index, or null when the index is outside the list. */
    public BdVideo getVideoByIndex(int index) {
        if (mVideoList == null || index < 0 || index >= mVideoList.size()) {
            return null;
        }
        return mVideoList.get(index);
    }

    /** The video that plays, or null when there is none. */
    public BdVideo getSelectedVideo() {
        return getVideoByIndex(mSelectedIndex);
    }

    /** Played length of the selected video, "0" when unknown. */
    public String getCurrentLengthString() {
        BdVideo video = getSelectedVideo();
        return video == null || video.getCurrentLength() == null ? "0" : video.getCurrentLength();
    }

    /** Whole length of the selected video, "0" when unknown. */
    public String getTotalLengthString() {
        BdVideo video = getSelectedVideo();
        return video == null || video.getTotalLength() == null ? "0" : video.getTotalLength();
    }

    @Override
    public String toString() {
        return "BdVideoSeries{title=" + mTitle + ", detailId=" + mDetailId + ", selected="
                + mSelectedIndex + ", videos=" + mVideoList + "}";
    }
}
