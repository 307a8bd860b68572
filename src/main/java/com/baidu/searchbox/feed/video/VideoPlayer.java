/*
 * Abstract player contract: a caller attaches a container, sets a data source given as a map from
 * integer keys to strings, registers callbacks and then drives play, end, mute and position
 * queries.
 */
package com.baidu.searchbox.feed.video;

import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * 视频播放器接口
 */
public abstract class VideoPlayer {

    /**
     * 设置视频承载容器
     */
    public abstract void setVideoViewHolder(FrameLayout frameLayout);

    /**
     * 播放
     */
    public abstract void play();

    /**
     * 停止
     */
    public abstract void end();

    /**
     * 切换音量
     */
    public abstract boolean toggleMute(boolean isMute);

    /**
     * 获取播放进度
     */
    public abstract int getCurrentPosition();

    /**
     * 获取视频播放总时长
     */
    public abstract int getDuration();

    /**
     * 设置视频数据
     */
    public abstract void setDataSource(HashMap<Integer, String> hashMap);

    /**
     * 设置视频更新回调
     */
    public abstract void setPlayerCallback(PlayerCallback callback);

    /**
     * Registers the listener that is told when the playing source changes.
     */
    public abstract void setSourceListener(SourceListener callback);

    public interface PlayerCallback {
        /**
         * 当视频播放完成之后回调
         */
        void onEnded();

        /**
         * 当视频暂停播放的时候回调
         */
        void onPaused();

        /**
         * 当视频开始播放的时候回调
         */
        void onPlayed();

        /**
         * 播放器出现错误的时候回调
         *
         * @param errorCode 播放出错类型
         */
        void onError(int errorCode);

        /**
         * Passes a player info code together with an accompanying object of any type.
         */
        void onInfo(int what, Object object);
    }

    public interface SourceListener {

        /**
         * Receives the clarity value of the new source.
         */
        void onSourceChanged(String clarity);
    }
}
