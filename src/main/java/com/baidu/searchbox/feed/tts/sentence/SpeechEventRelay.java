/*
 * Passes engine speech events into SentenceManager. A finished utterance requests the next piece,
 * and an error ends playback with RESULT_END. Start and progress are ignored.
 */
package com.baidu.searchbox.feed.tts.sentence;

import android.util.Log;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tts.player.TtsSpeechListener;

/* package */class SpeechEventRelay implements TtsSpeechListener {

    final SentenceManager sentenceManager;

    SpeechEventRelay(SentenceManager sentenceManager) {
        this.sentenceManager = sentenceManager;
    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechProgress(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String lastTtsId) {
        if (SentenceManager.DEBUG) {
            Log.d("FeedTTSSentenceManager", "FeedTTSSpeechListener onSpeechFinish, lastTtsId = " + lastTtsId);
        }
        // The finished id tells the loader which piece comes next, which keeps the chain of
        // utterances going.
        sentenceManager.handleNextTtsData(lastTtsId);
    }

    @Override
    public void onError(String utteranceId, int code, String message) {
        if (SentenceManager.DEBUG) {
            Log.d("FeedTTSSentenceManager", "FeedTTSSpeechListener onError");
        }
        // The feed is null if no item was ever set.
        FeedItem feed = sentenceManager.sentenceProvider == null ? null : sentenceManager.sentenceProvider.feedItem;
        if (null != sentenceManager.listener) {
            sentenceManager.listener.onSentenceDone(SentenceManager.SentenceListener.RESULT_END, feed);
        }
    }
}
