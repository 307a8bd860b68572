/*
 * Base play info: page uri, remote and local video uris, title, progress, length and source. The
 * fields are protected, so same-package players such as DefaultPlayer read mPageUri and
 * mVideoLocalUri directly. A null local uri makes the players choose playback mode 1 and fall back
 * to other uris for history.
 */
package com.baidu.searchbox.video.player;

/**
 * 通用的视频播放信息类型
 */
public class VideoPlayInfo {
    // 当前视频所在的PageUrl
    protected String mPageUri;
    // 视频的远程uri
    protected String mVideoWebUri;
    // 视频的本地uri
    protected String mVideoLocalUri;
    // 视频标题
    protected String mTitle;
    // 视频播放进度
    protected String mVideoProgress;
    // 视频总长度
    protected String mVideoLength;
    // 视频来源
    protected String mVideoFrom;

    public VideoPlayInfo(String pageUri, String videoWebUri, String videoLocalUri, String title,
                         String videoProgress, String videoLength, String from) {
        this.mPageUri = pageUri;
        this.mVideoWebUri = videoWebUri;
        this.mVideoLocalUri = videoLocalUri;
        this.mTitle = title;
        this.mVideoProgress = videoProgress;
        this.mVideoLength = videoLength;
        this.mVideoFrom = from;
    }

    // 无本地uri，播放进度和总长度置为 "0"
    public VideoPlayInfo(String pageUri, String videoWebUri, String title, String videoFrom) {
        // The short form sets progress and length to the string "0" rather than null, unlike
        // TypedPlayInfo's short constructor.
        this(pageUri, videoWebUri, null, title, "0", "0", videoFrom);
    }

    public String getPageUri() {
        return mPageUri;
    }

    public String getVideoWebUri() {
        return mVideoWebUri;
    }

    public String getVideoLocalUri() {
        return mVideoLocalUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoFrom() {
        return mVideoFrom;
    }

    @Override
    public String toString() {
        // Every field is printed, including progress and length, which have no getters here.
        return "VideoPlayInfo{" +
                "mPageUri='" + mPageUri + '\'' +
                ", mVideoWebUri='" + mVideoWebUri + '\'' +
                ", mVideoLocalUri='" + mVideoLocalUri + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mVideoProgress='" + mVideoProgress + '\'' +
                ", mVideoLength='" + mVideoLength + '\'' +
                ", mVideoFrom='" + mVideoFrom + '\'' +
                '}';
    }
}
