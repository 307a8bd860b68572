/*
 * Extends VideoInfo with three plain fields: a result listener, a token string and an episode id.
 * Each has a getter and a setter that store or return the value unchanged.
 */
package com.baidu.searchbox.video.download;

public class DownloadTokenHolder extends VideoInfo {
    private DownloadResultListener mListener;
    private String mToken;
    private String mEpisodeId;

    public String getEpisodeId() {
        return mEpisodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.mEpisodeId = episodeId;
    }

    public DownloadResultListener getListener() {
        return mListener;
    }

    public void setListener(DownloadResultListener listener) {
        this.mListener = listener;
    }

    public void setToken(String response) {
        this.mToken = response;
    }

    public String getToken() {
        return mToken;
    }

}
