/*
 * Runs as a bound Android service that owns one TtsPlayer and the app's audio focus for it.
 * Clients bind, call LocalBinder.getService, and then use speak, pause, resume, stop and the
 * listener methods, which all pass straight to the player. speak asks for audio focus when it is
 * not held, and the inner focus listener then pauses, resumes or stops the player as focus
 * changes. The listener and speak share hasAudioFocus and pausedByFocusLoss. onDestroy releases
 * the player and sets it to null, so every later call does nothing and getStatus reports
 * STATUS_IDLE.
 */
package com.baidu.searchbox.feed.tts.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.tts.sentence.TtsData;

/**
 * 语音播放服务
 */
public class FeedTTSService extends Service {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private AudioManager mAudioManager;
    private AudioFocusListener audioFocusListener;
    private TtsPlayer player;

    /**
     * Set true when a request is granted or focus is regained, and false only on permanent loss.
     * Transient losses leave it true, so speak does not ask again during a transient loss.
     */
    private boolean hasAudioFocus;
    private boolean pausedByFocusLoss; // 是否原先在播语音的情况下丢失的焦点

    private LocalBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        if (DEBUG) {
            Log.d("FeedTTSService", "onCreate()");
        }
        init();
    }

    /**
     * Runs from onCreate, so the binder, player and focus listener all exist before any client can
     * bind.
     */
    private void init() {
        binder = new LocalBinder();
        player = new TtsPlayer();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder and therefore the same service instance and player.
        return binder;
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Log.d("FeedTTSService", "onDestroy()");
        }

        // Pending synthesis is cancelled before the engine is released. The null afterwards turns
        // every delegating method into a no-op.
        if (player != null) {
            player.cancelSynthesis();
            player.release();
            player = null;
        }
        // Runs even when the player was already gone, so a focus request made by speak is always
        // handed back.
        mAudioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    /**
     * 获取播放器的当前状态
     *
     * @return 播放器的当前状态
     */
    public int getStatus() {
        // Once onDestroy has cleared the player, this reports STATUS_IDLE and not STATUS_RELEASE.
        return player != null ? player.getStatus() : TtsPlayer.STATUS_IDLE;
    }

    /**
     * 播放TTS音频
     *
     * @param data 需要播放的TTS信息
     */
    public void speak(TtsData data) {
        // A null item is ignored, and so is any call after destroy.
        if (data == null || player == null) {
            return;
        }

        if (DEBUG) {
            Log.d("FeedTTSService", "speak() mHasAudioFocus: " + hasAudioFocus);
        }
        // 没有音频焦点时申请焦点
        if (!hasAudioFocus) {
            // The text is spoken whether or not the request is granted. A refusal only leaves
            // hasAudioFocus false, so the next speak asks again.
            int result = mAudioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }

        // The item's three fields are passed unchanged, and the player decides whether speaker
        // params must be resent.
        player.speak(data.utteranceId, data.text, data.voiceType);
    }

    /**
     * 从停止/暂停状态回复TTS音频播放
     */
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * 暂停TTS音频播放
     */
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 停止TTS音频播放
     *
     * @param stopStatus 停止的策略
     */
    public void stop(int stopStatus) {
        // stopStatus reaches TtsPlayerListener.onStop unchanged. The focus listener passes
        // STOP_PASSIVE here.
        if (player != null) {
            player.stop(stopStatus);
        }
    }

    /**
     * 停止TTS音频播放
     */
    public void stopInternal() {
        // Stops the engine like stop, but listeners receive onStopInternal and no stop reason.
        if (player != null) {
            player.stopInternal();
        }
    }

    /**
     * 添加播放器的监听器
     *
     * @param listener 需要添加的监听器
     */
    public void addPlayerListener(TtsPlayerListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSService", "addTTSPlayerListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (player != null) {
            player.addPlayerListener(listener);
        }
    }

    /**
     * 删除播放器的监听器
     *
     * @param listener 需要删除的监听器
     */
    public void removePlayerListener(TtsPlayerListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSService", "removeTTSPlayerListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (player != null) {
            player.removePlayerListener(listener);
        }
    }

    /**
     * 添加语音的监听器
     *
     * @param listener 需要添加的监听器
     */
    public void addSpeechListener(TtsSpeechListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSService", "addTTSSpeechListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (player != null) {
            player.addSpeechListener(listener);
        }
    }

    /**
     * 删除语音的监听器
     *
     * @param listener 需要删除的监听器
     */
    public void removeSpeechListener(TtsSpeechListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSService", "removeTTSSpeechListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (player != null) {
            player.removeSpeechListener(listener);
        }
    }

    /**
     * Registered by the first speak that requests focus, and removed in onDestroy. For example,
     * while speaking, LOSS_TRANSIENT pauses and sets the flag, and the later GAIN sees
     * STATUS_PAUSE and resumes. If the user had paused first, the status is PAUSE rather than
     * SPEAKING at the loss, the flag stays false, and GAIN does nothing.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (DEBUG) {
                Log.d("FeedTTSService", "onAudioFocusChange() " + focusChange);
            }

            // pausedByFocusLoss marks a pause caused by a transient focus loss, so that regaining focus never
            // undoes a pause the user made.
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasAudioFocus = true;
                // Resume only if a transient loss caused the pause and the player is still paused. The flag
                // is cleared either way.
                if (pausedByFocusLoss) {
                    // If something else stopped the player while focus was away, the status is no
                    // longer PAUSE and playback is not restarted.
                    if (getStatus() == TtsPlayer.STATUS_PAUSE) {
                        resume();
                    }
                    pausedByFocusLoss = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                hasAudioFocus = false;
                // Clearing the flag stops a later GAIN from resuming after a permanent loss has
                // stopped playback.
                pausedByFocusLoss = false;
                stop(TtsPlayerListener.STOP_PASSIVE);
                break;
            // Transient loss and the duck case pause, and only while speaking. Other changes
            // fall to default and are ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (getStatus() == TtsPlayer.STATUS_SPEAKING) {
                    pause();
                    pausedByFocusLoss = true;
                }
                break;
            default:
                break;
            }

        }

    }

    /**
     * The service is returned directly, so callers run its methods on their own thread, not
     * through IPC.
     */
    public class LocalBinder extends Binder {
        public FeedTTSService getService() {
            return FeedTTSService.this;
        }
    }

}
