/*
 * Common base for the video players: it keeps the context and play info passed at construction,
 * and it reports a "play" event. Subclasses call super.play() when they want that report.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.video.stats.VideoEventReporter;

public abstract class BasePlayer implements IVideoPlayer {
    /**
     * Process-wide counter for plugin player ids. It starts at 1. DefaultPlayer.createPluginPlayer
     * copies it into its own id and then increments it.
     */
    public static int sPlayerId = 1;
    protected Context mContext;
    protected VideoPlayInfo mPlayInfo;

    private static final boolean DEBUG = AppRuntime.DEBUG;

    public BasePlayer(Context context, VideoPlayInfo playInfo) {
        this.mContext = context;
        this.mPlayInfo = playInfo;
    }

    @Override
    public void play() {
        // With no play info there is nothing to report.
        if (mPlayInfo == null) {
            return;
        }
        VideoEventReporter.reportPlayEvent("play", "", mPlayInfo);
    }

    public VideoPlayInfo getPlayInfo() {
        return mPlayInfo;
    }
    public static int getPlayerId() {
        return sPlayerId;
    }



}
