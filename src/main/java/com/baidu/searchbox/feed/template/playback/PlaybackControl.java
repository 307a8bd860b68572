package com.baidu.searchbox.feed.template.playback;

/**
 * The playback controller interface
 */
public interface PlaybackControl {

    /**
     * Start the playback
     */
    void startPlayback();

    /**
     * Stop the playback
     */
    void stopPlayback();

    /**
     * Whether the playback can be paused
     */
    boolean isPausable();

    /**
     * Whether playing or not
     */
    boolean isPlaying();
}
