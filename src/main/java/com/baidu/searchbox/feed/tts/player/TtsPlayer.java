/*
 * Wraps the TtsPluginInvoker speech engine and keeps a status code plus two listener lists. The
 * constructor configures the engine and then registers the init callback. speak goes through
 * callSpeak, which hands the text to the engine with SynthesisCallback for speech events and
 * SpeakResultCallback for the request result. A nonzero errorCode in that result triggers
 * speakFallback. Control methods call the engine, set status and notify player listeners. Engine
 * speech events reach speech listeners. release clears the listeners and drops the engine, after
 * which most calls become no-ops.
 */
package com.baidu.searchbox.feed.tts.player;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.tts.TtsPluginInvoker.InitCallback;
import com.baidu.searchbox.tts.SpeechCallback;
import com.baidu.searchbox.util.Utility;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsPlayer {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * 初始状态
     */
    public final static int STATUS_IDLE = 0;

    /**
     * 播放状态
     */
    public final static int STATUS_SPEAKING = 1;

    /**
     * 暂停状态
     */
    public final static int STATUS_PAUSE = 2;

    /**
     * 停止状态
     */
    public final static int STATUS_STOP = 3;

    /**
     * 内部停止状态
     */
    public final static int STATUS_STOP_INTERNAL = 4;

    /**
     * 打断状态
     */
    public final static int STATUS_INTERRUPT = 5;

    /**
     * 废弃状态
     */
    public final static int STATUS_RELEASE = 6;

    /**
     * 异常状态
     */
    public final static int STATUS_ERROR = 7;

    /**
     * -1 matches no voice type, so the first callSpeak always builds speaker params. For example,
     * speak(…,0) sends params and stores 0, a second speak(…,0) sends null, and speak(…,1) sends
     * params again. onInterrupt sets it back to -1.
     */
    private int lastVoiceType = -1;

    /**
     * Written directly by each control method and callback with no transition check. For example,
     * pause sets STATUS_PAUSE even from STATUS_IDLE.
     */
    private int status = STATUS_IDLE;

    private SynthesisCallback synthesisCallback;

    private EngineInitListener engineListener;

    /**
     * Left package-private so InterruptNotifier can iterate it. Listeners are notified in the
     * order they were added.
     */
    LinkedList<TtsPlayerListener> playerListeners;

    private LinkedList<TtsSpeechListener> speechListeners;

    /**
     * One instance is reused for every request, and callSpeak overwrites its fields each time, so
     * a result always retries the arguments of the most recent speak.
     */
    private SpeakResultCallback speakCallback = new SpeakResultCallback();

    /**
     * release sets this to null. After that, the null checks in speak, resume, pause, stop,
     * stopInternal and setEngineListener skip the engine call and the listener notifications.
     */
    private TtsPluginInvoker speechEngine = TtsPluginInvoker.getInstance("112");

    /**
     * configureEngine runs first, so initEngine and the pitch and speed params are issued before
     * the init callback is registered.
     */
    public TtsPlayer() {
        configureEngine();
        init();
    }

    private void init() {
        synthesisCallback = new SynthesisCallback();
        engineListener = new EngineInitListener();
        setEngineListener(engineListener);

        playerListeners = new LinkedList<TtsPlayerListener>();
        speechListeners = new LinkedList<TtsSpeechListener>();
    }

    private void configureEngine() {
        speechEngine.initEngine("112", "2", null);
        speechEngine.setParam("MIX_MODE", "HIGH_SPEED_SYNTHESIZE", null);
        speechEngine.setParam("PITCH", "5", null);
        speechEngine.setParam("SPEED", "5", null);
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * 添加播放状态监听器
     *
     * @param listener
     */
    public void addPlayerListener(TtsPlayerListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "addTTSPlayerListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // event.
        if (listener != null && !playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    /**
     * 移除播放状态监听器
     *
     * @param listener
     */
    public void removePlayerListener(TtsPlayerListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "removeTTSPlayerListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        // Removing a listener that was never added does nothing.
        if (listener != null) {
            playerListeners.remove(listener);
        }
    }

    /**
     * 添加语音监听器
     *
     * @param listener
     */
    public void addSpeechListener(TtsSpeechListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "addTTSSpeechListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (listener != null && !speechListeners.contains(listener)) {
            speechListeners.add(listener);
        }
    }

    /**
     * 删除语音监听器
     *
     * @param listener
     */
    public void removeSpeechListener(TtsSpeechListener listener) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "removeTTSSpeechListener() "
                    + (listener != null ? listener.getClass().getName() : "null"));
        }
        if (listener != null) {
            speechListeners.remove(listener);
        }
    }

    /**
     * 播放器开始播放文本
     *
     * @param utteranceId id
     * @param text        文本
     * @param voiceType   音色类型
     */
    public void speak(String utteranceId, String text, int voiceType) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "speak() utteranceId: " + utteranceId + " text: " + text
                    + " voiceType: " + voiceType);
        }
        // synthesisCallback is the SpeechCallback handed to the engine, which is how engine speech
        // events reach speechListeners.
        if (speechEngine != null) {
            callSpeak(utteranceId, text, synthesisCallback, voiceType);
        }
    }

    /**
     * Holds the arguments of the latest request so that onResult can repeat them through
     * speakFallback.
     */
    private class SpeakResultCallback implements InvokeCallback {

        public String utteranceId;
        public String text;
        public SpeechCallback listener;
        public int voiceType;

        /**
         * voiceType is not cleared, so it keeps the value from the last request.
         */
        public void reset() {
            utteranceId = "";
            text = "";
            listener = null;
        }

        @Override
        public void onResult(int code, String result) {
            if (DEBUG) {
                Log.d("FeedTTSPlayer", "SpeakMethodCallback onResult i: " + code + " s: " + result);
            }

            // For example, a result of {"content":{"errorCode":3}} triggers the fallback, while
            // errorCode 0 does nothing. Text that is not JSON, or that lacks content or errorCode,
            // throws JSONException, which is caught, and no fallback happens.
            try {
                JSONObject jsonObj = new JSONObject(result);
                // errorCode 非 0 时重新请求播放
                if (speechEngine != null && jsonObj.getJSONObject("content").getInt("errorCode") != 0) {
                    // The fallback always carries full speaker params, whatever lastVoiceType
                    // says.
                    speechEngine.speakFallback(utteranceId, text, null, listener, buildSpeakerParams(voiceType));

                    reset();
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void callSpeak(String utteranceId, String text, SpeechCallback listener, int voiceType) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "callSpeak() utteranceId: " + utteranceId + " text: "
                    + text + " voiceType: " + voiceType);
        }

        // The fields are stored before the engine call so that a result callback arriving during
        // or after it sees this request.
        speakCallback.utteranceId = utteranceId;
        speakCallback.text = text;
        speakCallback.listener = listener;
        speakCallback.voiceType = voiceType;
        // Speaker params go out only when the voice type differs from the previous call; otherwise
        // null is passed.
        if (lastVoiceType == voiceType) {
            speechEngine.speak(utteranceId, text, speakCallback, listener, null);
        } else {
            String params = buildSpeakerParams(voiceType);
            speechEngine.speak(utteranceId, text, speakCallback, listener, params);
        }
        lastVoiceType = voiceType;

        // Status and onStart change as soon as the text is handed over, before any engine speech
        // event or request result arrives.
        status = STATUS_SPEAKING;
        for (TtsPlayerListener l : playerListeners) {
            l.onStart();
        }
    }

    /**
     * 构建发音人参数
     *
     * @param voiceType 音色类型
     * @return json参数
     */
    private String buildSpeakerParams(int voiceType) {
        // voiceType 1 gives speaker 3 with the special lib id, and 0 gives speaker 0 with the
        // default lib id. Any other value, such as 2, gives speaker 0 and no speechLibId key.
        JSONObject json = new JSONObject();
        try {
            if (voiceType == 1) {
                json.put("speaker", 3);
            } else {
                json.put("speaker", 0);
            }
            if (voiceType == 1) {
                json.put("speechLibId", TtsPluginInvoker.getSpecialSpeechLibId());
            } else if (voiceType == 0) {
                json.put("speechLibId", TtsPluginInvoker.getDefaultSpeechLibId());
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * 删除请求的音频数据
     */
    public void cancelSynthesis() {
        // No engine null check here. The listener argument is a one-element array whose only entry
        // is null.
        speechEngine.cancelSynthesis(null, new InvokeListener[]{null});
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "resume()");
        }
        if (speechEngine != null) {
            speechEngine.resume(null);
            // Only PAUSE moves to SPEAKING. In any other state the status is kept, yet onResume
            // still reaches every listener.
            if (status == STATUS_PAUSE) {
                if (DEBUG) {
                    Log.d("FeedTTSPlayer", "resume() and set to speak status");
                }
                status = STATUS_SPEAKING;
            }
            for (TtsPlayerListener l : playerListeners) {
                l.onResume();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "resume()");
        }
        if (speechEngine != null) {
            speechEngine.pause(null);
            // STATUS_PAUSE is set and onPause fires whatever the previous status was.
            status = STATUS_PAUSE;
            for (TtsPlayerListener l : playerListeners) {
                l.onPause();
            }
        }
    }

    /**
     * 停止播放
     *
     * @param stopStatus 停止策略
     */
    public void stop(int stopStatus) {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "stop() reason: " + stopStatus);
        }
        if (speechEngine != null) {
            speechEngine.stop(null);
            // Differs from stopInternal only in the status stored and the callback used, and only
            // this one passes a stop reason to listeners.
            status = STATUS_STOP;
            for (TtsPlayerListener l : playerListeners) {
                l.onStop(stopStatus);
            }
        }
    }

    /**
     * 内部停止播放
     */
    public void stopInternal() {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "stopInternal()");
        }
        if (speechEngine != null) {
            speechEngine.stop(null);
            status = STATUS_STOP_INTERNAL;
            for (TtsPlayerListener l : playerListeners) {
                l.onStopInternal();
            }
        }
    }

    /**
     * 错误状态
     */
    public void onError() {
        // Called by SynthesisCallback.onError before speech listeners are told, so they see
        // STATUS_ERROR.
        status = STATUS_ERROR;
    }

    /**
     * 释放引擎资源
     */
    public void release() {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "release()");
        }
        // The lists are cleared even when the engine is already gone. STATUS_RELEASE is set only
        // by the first call.
        playerListeners.clear();
        speechListeners.clear();
        if (speechEngine != null) {
            speechEngine.release(null);
            speechEngine = null;

            status = STATUS_RELEASE;
        }
    }

    /**
     * 被打断
     */
    public void onInterrupt() {
        if (DEBUG) {
            Log.d("FeedTTSPlayer", "onInterrupt");
        }
        status = STATUS_INTERRUPT;
        // Resetting the voice type makes the next speak send speaker params again.
        lastVoiceType = -1;
    }

    /**
     * 引擎初始化失败时在主线程通知打断
     */
    class EngineInitListener implements InitCallback {

        /**
         * With a private constructor, only TtsPlayer creates it, which binds getPlayer to that
         * player.
         */
        private EngineInitListener() { }

        TtsPlayer getPlayer() {
            return TtsPlayer.this;
        }

        @Override
        public void onInitResult(boolean success) {
            // A successful init does nothing. A failure posts InterruptNotifier to the UI thread
            // instead of notifying on the callback's thread.
            if (!success) {
                Utility.runOnUiThread(new InterruptNotifier(this));
            }
        }

    }

    /**
     * The three synthesis events are ignored. The speech start, progress, finish and error events
     * are forwarded to every speech listener in order.
     */
    private class SynthesisCallback implements SpeechCallback {

        @Override
        public void onSynthesisStart(String utteranceId) {

        }

        @Override
        public void onSynthesisProgress(String utteranceId, int progress) {

        }

        @Override
        public void onSynthesisEnd(String utteranceId) {

        }

        @Override
        public void onSpeechStart(String utteranceId) {
            if (DEBUG) {
                Log.d("FeedTTSPlayer", "onSpeechStart() utteranceId: " + utteranceId);
            }
            for (TtsSpeechListener l : speechListeners) {
                l.onSpeechStart(utteranceId);
            }
        }

        @Override
        public void onSpeechProgress(String utteranceId, int progress) {
            for (TtsSpeechListener l : speechListeners) {
                l.onSpeechProgress(utteranceId, progress);
            }
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            if (DEBUG) {
                Log.d("FeedTTSPlayer", "onSpeechFinish() utteranceId: " + utteranceId);
            }
            for (TtsSpeechListener l : speechListeners) {
                l.onSpeechFinish(utteranceId);
            }
        }

        @Override
        public void onError(String utteranceId, int code, String message) {
            if (DEBUG) {
                Log.d("FeedTTSPlayer", "onError() utteranceId: " + utteranceId + " errno: " + code
                        + " msg: " + message);
            }
            TtsPlayer.this.onError();
            for (TtsSpeechListener l : speechListeners) {
                l.onError(utteranceId, code, message);
            }
        }
    }

    /**
     * 设置引擎监听器
     *
     * @param listener
     */
    public void setEngineListener(InitCallback listener) {
        // After release, the engine is null and the listener is silently not registered.
        if (speechEngine != null) {
            speechEngine.setInitCallback(listener);
        }
    }

}
