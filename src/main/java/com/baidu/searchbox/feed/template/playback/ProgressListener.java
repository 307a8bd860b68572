package com.baidu.searchbox.feed.template.playback;

/**
 * The playback progress listener
 */
public interface ProgressListener {

    /**
     * Reports the playback progress
     */
    void onProgress(int status, float percentage, int progress, String feedId);

}
