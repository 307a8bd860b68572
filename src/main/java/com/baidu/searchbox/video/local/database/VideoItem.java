/*
 * Mutable holder for one video file path, compared by identity.
 */
package com.baidu.searchbox.video.local.database;

public final class VideoItem {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
