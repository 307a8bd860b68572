/*
 * Mutable holder for a video's URL and format string, with plain getters and setters. Both fields
 * start as null.
 */
package com.baidu.searchbox.video.download;

public class VideoInfo {
    private String mFormat;
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return this.mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }
}
