/*
 * Holds one play-history record, with a plain getter and setter per column that the insert and
 * update tasks write. Lengths are kept as decimal strings defaulting to "0", and isPlayFinished
 * and isDisplayable parse them to decide whether an item is finished or should be shown. toUrlMd5
 * turns a url into the key VideoPlayHistoryManager uses to look a stored record up.
 */
package com.baidu.searchbox.video.history;

import android.text.TextUtils;

import com.baidu.searchbox.util.Utility;

public class VideoPlayHistoryItemInfo {

    public VideoPlayHistoryItemInfo() {

    }

    private String mId;
    private String mTitle;
    private String mUrl;
    private String playProgress;
    /**
     * Sort key for HistoryItemComparator, written to the endplaytime column; 0 means unset and is
     * never written by the tasks.
     */
    private long startPlayTime;
    private int mSourceType;
    /**
     * Defaults of "0" keep both length checks parseable until a setter replaces them; a setter can
     * still store null.
     */
    private String videoCurLength = "0";
    private String videoTotalLength = "0";
    private String mVid;
    private String videoType;
    private String idx;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(long startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    public String getVideoCurLength() {
        return videoCurLength;
    }

    public void setVideoCurLength(String length) {
        this.videoCurLength = length;
    }

    public String getVideoTotalLength() {
        return videoTotalLength;
    }

    public void setVideoTotalLength(String length) {
        this.videoTotalLength = length;
    }

    /**
     * Returns null for a null or empty url instead of hashing, so callers get no key rather than a
     * digest of empty input.
     */
    public static String toUrlMd5(String url) {
        return TextUtils.isEmpty(url) ? null : Utility
                .toMd5(url.getBytes(), false);
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    /**
     * True only when both lengths parse, the current length is positive, and it equals the total,
     * e.g. "120" and "120"; "0" and "0", or a null or non-numeric length whose parse throws and is
     * caught, give false.
     */
    public boolean isPlayFinished() {
        try {
            long currentLength = Long.valueOf(videoCurLength);
            long totalLength = Long.valueOf(videoTotalLength);
            if (currentLength > 0 && currentLength == totalLength) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "VideoPlayHistoryItemInfo [mTitle=" + mTitle + ", mUrl=" + mUrl
                + ", mPlayProgress=" + playProgress + ", mStartPlayTime="
                + startPlayTime + ", mSourceType=" + mSourceType + ", mId="
                + mId + ", mVideoCurLength=" + videoCurLength
                + ", mVideoTotalLength=" + videoTotalLength + ", mVid=" + mVid
                + ", mVideoType=" + videoType + ", mIdx=" + idx + "]";
    }

    /**
     * Short-circuits left to right, so the current length is parsed only after url, title and
     * progress are non-empty, and then a null or non-numeric value throws NumberFormatException
     * out of this method. The total-length checks are exact string matches, so "00" passes while
     * "0" does not.
     */
    public boolean isDisplayable() {
        return !TextUtils.isEmpty(getUrl())
                && !TextUtils.isEmpty(getTitle())
                && !TextUtils.isEmpty(getPlayProgress())
                && Long.valueOf(getVideoCurLength()) != 0
                && !TextUtils.equals(getVideoTotalLength(), "14")
                && !TextUtils.equals(getVideoTotalLength(), "15")
                && !TextUtils.equals(getVideoTotalLength(), "30")
                && !TextUtils.equals(getVideoTotalLength(), "-1")
                && !TextUtils.equals(getVideoTotalLength(), "0");
    }
}
