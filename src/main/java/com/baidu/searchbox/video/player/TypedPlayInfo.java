/*
 * Play info that also carries the player type, vid, album id, episode and source type. Players
 * stamp the player type just before playback. DefaultPlayer's history code reads the source type
 * to choose its uri.
 */
package com.baidu.searchbox.video.player;

/**
 * 扩展通用播放信息类型，增加额外的播放相关信息
 */
public class TypedPlayInfo extends VideoPlayInfo {

    private int mPlayerType;
    private String mVid;
    private String mAlbumId;
    private String mEpisode;
    // 视频信息的来源类型
    private int mSourceType;

    // 支持扩展的播放信息，用于支持确定来源类型，播放器类型
    public TypedPlayInfo(String pageUri, String videoWebUri, String videoLocalUri, String title,
                         String videoProgress, String videoLength, int playerType, String vid,
                         String albumId, String Episode, int sourceType, String from) {
        super(pageUri, videoWebUri, videoLocalUri, title, videoProgress, videoLength, from);
        this.mPlayerType = playerType;
        this.mVid = vid;
        this.mAlbumId = albumId;
        this.mEpisode = Episode;
        this.mSourceType = sourceType;
    }

    // 播放器类型未知，不填充播放进度与总时长
    public TypedPlayInfo(String pageUri, String videoWebUri, String videoLocalUri, String title,
                         String vid, String albumId, String Episode, int sourceType, String from) {
        // Passes null progress and length and player type -1. The real type is set later through
        // setPlayerType.
        this(pageUri, videoWebUri, videoLocalUri, title, null, null, -1, vid,
                albumId, Episode, sourceType, from);
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    /**
     * Callers pass a PlayerType ordinal, for example 2 for the default player.
     */
    public void setPlayerType(int playerType) {
        this.mPlayerType = playerType;
    }

    public String getVid() {
        return mVid;
    }

    public String getEpisode() {
        return mEpisode;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public int getSourceType() {
        return mSourceType;
    }
}
