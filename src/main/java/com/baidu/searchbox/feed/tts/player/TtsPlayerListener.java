/*
 * Callbacks that TtsPlayer sends to player listeners on start, resume, pause, stop, internal stop
 * and interrupt.
 */
package com.baidu.searchbox.feed.tts.player;

/**
 * 语音播放状态改变监听器
 *
 */
public interface TtsPlayerListener {

    //播放控制
    void onStart();
    void onResume();
    void onPause();
    /**
     * stopWay is the reason given to TtsPlayer.stop, such as STOP_PASSIVE.
     */
    void onStop(int stopWay);
    void onStopInternal();
    //打断
    void onInterrupt();

    //被打断
    int STOP_PASSIVE = 1;
}
