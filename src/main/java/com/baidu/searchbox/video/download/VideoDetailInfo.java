/*
 * Adds to the inherited download info a video's format names, its episodes and whether the server
 * has more episodes. Both lists start empty and have no setters, so they are filled through the
 * live references their getters return; the download page appends later pages to getEpisodes() in
 * place.
 */
package com.baidu.searchbox.video.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个视频详细信息包含的内容，比VideoDownloadInfo多了剧集列表，formatlist等
 */
public class VideoDetailInfo extends VideoDownloadInfo {
    // 格式列表列表
    private List<String> formats = new ArrayList<String>();
    private String mSiteName;
    private String logo;
    // 剧集列表
    private List<VideoEpisodeItem> episodes = new ArrayList<VideoEpisodeItem>();

    /**
     * False unless the response says otherwise.
     */
    private boolean hasMore;

    public String getSiteName() {
        return mSiteName;
    }

    public void setSiteName(String siteName) {
        mSiteName = siteName;
    }

    public List<String> getFormats() {
        return formats;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<VideoEpisodeItem> getEpisodes() {
        return episodes;
    }

    /**
     * Carries the newest server answer; the download page overwrites it after appending each later
     * page.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
