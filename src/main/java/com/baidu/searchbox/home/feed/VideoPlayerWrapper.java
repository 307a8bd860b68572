/*
 * Implements the feed's VideoPlayer by delegating each call to a BdVideoPlayerProxy created in the
 * constructor. Each method checks the proxy for null; getters return 0 and toggleMute returns
 * false when it is missing. Callbacks are wrapped in VideoPlayerEventAdapter or
 * PlayerCallbackAdapter before reaching the proxy.
 */
package com.baidu.searchbox.home.feed;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.searchbox.feed.video.VideoPlayer;
import com.baidu.searchbox.video.pageplay.BdVideoPlayerProxy;

import java.util.HashMap;

public class VideoPlayerWrapper extends VideoPlayer {
    private BdVideoPlayerProxy player;

    public VideoPlayerWrapper(Context context) {
        player = new BdVideoPlayerProxy(context);
    }

    @Override
    public void end() {
        if (null != player) {
            player.end();
        }
    }

    @Override
    public void setVideoViewHolder(FrameLayout layout) {
        if (null != player) {
            player.setVideoViewHolder(layout);
        }
    }

    @Override
    public void setPlayerCallback(final PlayerCallback playerCallback) {
        // A null callback is ignored, so any listener set earlier stays attached.
        if (null != player && null != playerCallback) {
            player.setListener(new VideoPlayerEventAdapter(this, playerCallback));
        }
    }

    @Override
    public void play() {
        if (null != player) {
            player.play();
        }
    }

    @Override
    public void setDataSource(HashMap<Integer, String> parmas) {
        if (null != player) {
            player.setDataSource(parmas);
        }
    }

    @Override
    public boolean toggleMute(boolean mute) {
        // The mute flag is passed to goBackOrForground and its result returned as is.
        return null != player ? player.goBackOrForground(mute) : false;
    }

    @Override
    public int getDuration() {
        return null != player ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return null != player ? player.getCurrentPosition() : 0;
    }

    @Override
    public void setSourceListener(final SourceListener callback) {
        if (null != player && null != callback) {
            player.setPlayerCallback(new PlayerCallbackAdapter(this, callback));
        }
    }
}
