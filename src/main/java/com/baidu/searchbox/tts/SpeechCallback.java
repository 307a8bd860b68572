package com.baidu.searchbox.tts;

/**
 * The speech events under the names the feed player uses. It is a {@link TtsSpeakListener}, so it
 * can be handed to {@link TtsPluginInvoker#speak}; the listener's events are passed on by name.
 */
public interface SpeechCallback extends TtsSpeakListener {

    void onSynthesisStart(String utteranceId);

    void onSynthesisProgress(String utteranceId, int progress);

    void onSynthesisEnd(String utteranceId);

    void onSpeechProgress(String utteranceId, int progress);

    @Override
    default void onSynthesizeStart(String utteranceId) {
        onSynthesisStart(utteranceId);
    }

    @Override
    default void onSynthesizeDataArrived(String utteranceId, int progress) {
        onSynthesisProgress(utteranceId, progress);
    }

    @Override
    default void onSynthesizeFinish(String utteranceId) {
        onSynthesisEnd(utteranceId);
    }

    @Override
    default void onSpeechProgressChanged(String utteranceId, int progress) {
        onSpeechProgress(utteranceId, progress);
    }
}
