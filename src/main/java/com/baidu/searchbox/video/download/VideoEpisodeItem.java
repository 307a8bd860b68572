/*
 * Holds one episode as shown in the episode list, along with its download status and a selection
 * flag; equality and hashing use only episodeId.
 */
package com.baidu.searchbox.video.download;

public class VideoEpisodeItem {

    private String episodeId;
    private long episodeNo;
    private String episodeTitle;
    private String imgUrl;
    private String mFormat;
    private String site;

    /**
     * Download state read by VideoEpisodeAdapter: 2 draws as downloaded, 1 and 3 as in progress,
     * and any other value, including the default 0, as not downloaded.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status = 0;

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(long episodeNo) {
        this.episodeNo = episodeNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * UI selection flag; false by default and not part of equality.
     */
    private boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Two items with the same episodeId are equal whatever their other fields hold; when this
     * item's episodeId is null, equals returns false for every argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoEpisodeItem) {
            VideoEpisodeItem other = (VideoEpisodeItem)obj;
            if (episodeId != null)
                return episodeId.equals(other.getEpisodeId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return episodeId != null ? episodeId.hashCode() : 0;
    }

}
