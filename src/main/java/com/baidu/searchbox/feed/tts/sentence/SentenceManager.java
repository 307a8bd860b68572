/*
 * Singleton that plays a feed item one piece at a time through FeedTtsController. setFeedModel
 * creates the TtsContentLoader. start then asks for the first piece with an empty id. Each
 * finished utterance comes back through SpeechEventRelay, whose id asks the loader for the
 * following piece, until the loader reports an end or an error. Outcomes go to the single
 * SentenceListener, and player state changes arrive through PlayerStateRelay. voiceType and
 * speechType are read at each request, so a change applies from the next piece.
 */
package com.baidu.searchbox.feed.tts.sentence;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tts.FeedTtsController;
import com.baidu.searchbox.feed.tts.content.TtsContentLoader;
import com.baidu.searchbox.feed.tts.content.TtsContentLoader.TtsResult;
import com.baidu.searchbox.feed.tts.player.TtsPlayer;
import com.baidu.searchbox.feed.tts.player.TtsPlayerListener;
import com.baidu.searchbox.feed.tts.player.TtsSpeechListener;

/**
 * 自动播放模块实际功能实现类
 *
 */
public class SentenceManager {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static SentenceManager instance;

    private int voiceType = 0;
    private int speechType = 0;

    /* package */TtsContentLoader sentenceProvider;

    /* package */SentenceListener listener;

    /**
     * The relay fields are set by their initializers before this body runs, so the registered
     * listeners are never null.
     */
    private SentenceManager() {
        FeedTtsController.getInstance().addPlayerListener(playerListener);
        FeedTtsController.getInstance().addFeedListener(speechListener);
    }

    /**
     * Built lazily. After release clears the instance, the next call builds a new manager and
     * registers fresh relays.
     */
    public static SentenceManager getInstance() {
        if (instance == null) {
            synchronized (SentenceManager.class) {
                if (instance == null) {
                    instance = new SentenceManager();
                }
            }
        }

        return instance;
    }

    /**
     * 播放下一段语音
     *
     * @param lastTtsId 上一段语音的utteranceId，初次播放时为空串
     */
    /* package */final void handleNextTtsData(String lastTtsId) {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "handleNextTTSData, lastTtsId = " + lastTtsId);
            Log.d("FeedTTSSentenceManager", "handleNextTTSData, mSpeechType=" + speechType + "##" + "VoiceType=" + voiceType);
        }

        // With no feed set, playback ends at once with RESULT_END and a null feed.
        if (null == sentenceProvider) {
            if (null != listener) {
                listener.onSentenceDone(SentenceListener.RESULT_END, null);
            }
            return;
        }

        // There are four outcomes: a null result ends with RESULT_END; STATUS_OK with speech
        // speaks it; STATUS_END finishes with RESULT_FINISH; and any other status, or STATUS_OK
        // without speech, ends with RESULT_END.
        TtsResult ttsResult = sentenceProvider.getNextTtsData(lastTtsId, voiceType, speechType);
        if (ttsResult == null) {
            if (null != listener) {
                //默认非正常结束
                listener.onSentenceDone(SentenceListener.RESULT_END, sentenceProvider.feedItem);
            }
        } else if (ttsResult.status == TtsResult.STATUS_OK && ttsResult.speech != null) {
            if (DEBUG) {
                Log.d("FeedTTSSentenceManager", "Get next tts data, data = " + ttsResult.speech.text);
            }
            FeedTtsController.getInstance().speak(ttsResult.speech);
        } else if (ttsResult.status == TtsResult.STATUS_END) {
            //播放结束
            if (DEBUG) {
                Log.d("FeedTTSSentenceManager", "Fail to get next tts data, status = REACH_END");
            }
            if (null != listener) {
                listener.onSentenceDone(SentenceListener.RESULT_FINISH, sentenceProvider.feedItem);
            }
        } else {
            //非正常结束
            if (DEBUG) {
                Log.d("FeedTTSSentenceManager", "Fail to get next tts data, status = DATA_ERROR");
            }
            if (null != listener) {
                listener.onSentenceDone(SentenceListener.RESULT_END, sentenceProvider.feedItem);
            }
        }
    }

    /**
     * release all
     */
    public void release() {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "release() " + (instance != null));
        }
        FeedTtsController.getInstance().removePlayerListener(playerListener);
        FeedTtsController.getInstance().removeFeedListener(speechListener);
        FeedTtsController.release();

        listener = null;
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 主动触发第一段TTS的播放
     */
    public void start() {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "start");
        }

        // The current utterance is stopped first so listeners get onStopInternal rather than a
        // stop with a reason.
        FeedTtsController.getInstance().stopInternal();
        handleNextTtsData("");
    }

    public void stop() {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "stop");
        }
        FeedTtsController.getInstance().stop();
    }

    public void resume() {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "resume");
        }
        FeedTtsController.getInstance().resume();
    }

    public void pause() {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "pause");
        }
        FeedTtsController.getInstance().pause();
    }

    public boolean isPlaying() {
        return FeedTtsController.getInstance().getPlayerStatus() == TtsPlayer.STATUS_SPEAKING;
    }

    /**
     * A null item is ignored and the previous loader kept. A new item replaces the loader, so the
     * next request starts from that item's data.
     */
    public void setFeedModel(FeedItem item) {
        if (null != item) {
            sentenceProvider = new TtsContentLoader(item);
        }
    }

    /**
     * The new type is used from the next handleNextTtsData request onward.
     */
    public void setVoiceType(int type) {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "setVoiceType, voiceType = " + voiceType);
        }
        this.voiceType = type;
    }

    public void setSpeechType(int type) {
        if (DEBUG) {
            Log.d("FeedTTSSentenceManager", "setSpeechType, speechType = " + type);
        }
        this.speechType = type;
    }


    /**
     * Created once per manager and held so that release can unregister the same objects.
     */
    private TtsPlayerListener playerListener = new PlayerStateRelay(this);
    private TtsSpeechListener speechListener = new SpeechEventRelay(this);

    /**
     * Only one listener is kept, and a new one replaces the previous one.
     */
    public void setListener(SentenceListener listener) {
        this.listener = listener;
    }

    /**
     * 语段状态改变监听器
     *
     */
    public static interface SentenceListener {

        /**
         * 每段TTS播放完毕的回调
         *
         * @param result 播放结果值
         */
        void onSentenceDone(int result, FeedItem feed);

        /**
         * 播放器状态改变回调
         *
         * @param playerStatus 播放器状态
         * @param stopStatus   停止策略
         */
        void onPlayStateChanged(int playerStatus, int stopStatus, FeedItem feed);

        /**
         * 全部播放完毕
         */
        int RESULT_FINISH = 0;

        /**
         * 非正常结束
         */
        int RESULT_END = 1;
    }
}
