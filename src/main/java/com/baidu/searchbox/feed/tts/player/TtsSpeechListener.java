/*
 * Receives per-utterance speech events that TtsPlayer forwards from the engine, each keyed by
 * utteranceId.
 */
package com.baidu.searchbox.feed.tts.player;

/**
 * 语音状态改变监听器
 *
 */
public interface TtsSpeechListener {
    void onSpeechStart(String utteranceId);
    void onSpeechProgress(String utteranceId, int progress);
    void onSpeechFinish(String utteranceId);
    void onError(String utteranceId, int code, String message);
}
