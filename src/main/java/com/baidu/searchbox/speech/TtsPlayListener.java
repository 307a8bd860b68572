package com.baidu.searchbox.speech;

import com.baidu.searchbox.tts.TtsSpeakListener;

/**
 * The speech events that a reading-aloud caller handles. It is a {@link TtsSpeakListener}, so it
 * can be handed to the TTS plug-in; the plug-in's events are forwarded to the names below, and a
 * finish or an error both end in {@link #onSpeechStop} (code 0 for a normal finish).
 */
public interface TtsPlayListener extends TtsSpeakListener {

    void onSynthesizeProgress(String utteranceId, int progress);

    void onSpeechPrepared(String utteranceId);

    void onSpeechProgress(String utteranceId, int progress);

    void onSpeechStop(String utteranceId, int code, String message);

    @Override
    default void onSynthesizeDataArrived(String utteranceId, int progress) {
        onSynthesizeProgress(utteranceId, progress);
    }

    @Override
    default void onSpeechProgressChanged(String utteranceId, int progress) {
        onSpeechProgress(utteranceId, progress);
    }

    @Override
    default void onSpeechFinish(String utteranceId) {
        onSpeechStop(utteranceId, 0, null);
    }

    @Override
    default void onError(String utteranceId, int errorCode, String errorMessage) {
        onSpeechStop(utteranceId, errorCode, errorMessage);
    }
}
