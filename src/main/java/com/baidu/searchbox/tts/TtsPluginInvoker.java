/*
 * Routes text-to-speech requests from app code to the TTS plugin through PluginInvoker, keeping
 * one invoker per product id in a shared static map. A static activeId decides which invoker may
 * reach the plugin. Calls on an inactive invoker mostly just update its InvokerState. A speak on
 * an inactive invoker instead claims activeId, releases the plugin, tells every registered invoker
 * its new active state, and re-initialises with the stored product and mode before speaking.
 * Options in speak's JSON string become setParam calls, initTts calls or model path lookups.
 * SynthesizeListenerAdapter turns the plugin's event messages into TtsSpeakListener calls.
 */
package com.baidu.searchbox.tts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class TtsPluginInvoker {

    /**
     * In DEBUG, an empty product id throws, and several calls replace a null callback with a
     * logging one.
     */
    static final boolean DEBUG = TtsDebug.GLOBAL_DEBUG;

    /**
     * Holds one invoker per product id; getInstance creates entries and release removes them.
     * notifyAllPluginReleased walks the map in insertion order.
     */
    private static LinkedHashMap<String, TtsPluginInvoker> instances = new LinkedHashMap<String, TtsPluginInvoker>();
    /**
     * Records which product owns the plugin. "-1" lets every invoker through, "-2" (set by
     * release) blocks all of them, and any other value lets through only the invoker with that
     * product id.
     */
    private static String activeId = "-1";
    /**
     * Read once when the class loads, so AppContextHolder must already hold the app context by
     * then.
     */
    private static Context mContext = AppContextHolder.getAppContext();

    private String productId;
    /**
     * Remembered settings and callbacks. They are kept even while this invoker is inactive, so
     * that initThenSpeak can replay the product and mode.
     */
    InvokerState state = new InvokerState();
    /**
     * Set to true by a stop made while active, and reset to false at the start of each
     * callRealSpeak.
     */
    boolean mShouldStop;
    private ActiveStateListener stateListener;
    /** Told by TtsInitCallback whether the plugin's initTts succeeded. */
    InitCallback initCallback;

    private TtsPluginInvoker(String productId) {
        this.productId = productId;
        // Products "17" and "12" initialise in mode "2" with MIX_MODE at creation; other products
        // wait for an explicit initTts. Both steps are stored in state, but they reach the plugin
        // only if this invoker is active at that moment.
        if (TextUtils.equals(productId, "17") || TextUtils.equals(productId, "12")) {
            initTts(productId, "2", null);
            setParam("MIX_MODE", "HIGH_SPEED_NETWORK", null);
        }
    }

    // ========================开放调用的API==================================
    public static TtsPluginInvoker getInstance(String productId) {
        // An empty id throws in DEBUG; otherwise it falls back to "17", so the call still returns
        // an invoker.
        if (TextUtils.isEmpty(productId)) { // null or ""
            if (DEBUG) {
                throw new IllegalArgumentException("wrong product id.");
            } else {
                productId = "17";
            }
        }
        // Calling getInstance("12") twice returns the same object until release removes it. The
        // next call then builds a fresh invoker and runs the constructor's init again.
        TtsPluginInvoker invoker = instances.get(productId);
        if (invoker == null) {
            invoker = new TtsPluginInvoker(productId);
            instances.put(productId, invoker);
        }
        return invoker;
    }

    /** The invoker of a product id; the same as {@link #getInstance(String)}. */
    public static TtsPluginInvoker getInvoker(String productId) {
        return getInstance(productId);
    }

    /** The invoker of a product id; the same as {@link #getInstance(String)}. */
    public static TtsPluginInvoker forId(String productId) {
        return getInstance(productId);
    }

    /** The invoker of a product id; the same as {@link #getInstance(String)}. */
    public static TtsPluginInvoker create(String productId) {
        return getInstance(productId);
    }

    private boolean isActive() {
        // With activeId "12", invoker "12" is active and invoker "17" is not. With "-1" both are
        // active, and with "-2" neither is.
        boolean result = TextUtils.equals("-1", activeId) ? true
                : TextUtils.equals("-2", activeId) ? false : TextUtils.equals(activeId, productId);
        return result;
    }

    /**
     * 暂停播放
     */
    public void pause(InvokeCallback callback) {
        // A null callback is replaced by a logging one only in DEBUG; otherwise null is passed on
        // to the plugin.
        if (DEBUG) {
            Log.d("TTSManager", "pause() " + isActive() + " this: " + this);
            if (callback == null) {
                callback = new PauseCallback(this);
            }
        }
        // The callback is recorded even while inactive, replacing any earlier pause callback, but
        // the plugin is called only while active.
        state.callbacks.put("pause", callback);
        if (isActive()) {
            InvokeCallback invokeCallback = callback;
            PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "pause", "searchbox:", "", invokeCallback, null);
        }
    }

    /**
     * 回复播放
     */
    public void resume(InvokeCallback callback) {
        if (DEBUG) {
            Log.d("TTSManager", "resume() " + isActive() + " this: " + this);
            if (callback == null) {
                callback = new ResumeCallback(this);
            }
        }
        state.callbacks.put("resume", callback);

        // An inactive invoker's resume stops here after recording the callback; it does not claim
        // activeId the way speak does.
        if (isActive()) {
            InvokeCallback invokeCallback = callback;
            PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "resume", "searchbox:", "", invokeCallback, null);
        }
    }

    /**
     * 停止播放
     */
    public void stop(InvokeCallback callback) {
        if (DEBUG) {
            Log.d("TTSManager", "stop() " + isActive() + " this: " + this);
            if (callback == null) {
                callback = new StopCallback(this);
            }
        }
        state.callbacks.put("stop", callback);
        if (isActive()) {
            // Marked before the plugin call; callRealSpeak clears it again.
            mShouldStop = true;
            PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "stop", "searchbox:", "", callback, null);
        }
    }

    /** Stops the playback; the same as {@link #stop(InvokeCallback)}. */
    public void stopPlayback(InvokeCallback callback) {
        stop(callback);
    }

    /**
     * Stops what this invoker reads when the page leaves it or the voice search takes the audio;
     * the same as {@link #stop(InvokeCallback)}.
     */
    public void invoke(InvokeCallback callback) {
        stop(callback);
    }

    /**
     * 释放。
     */
    public void release(InvokeCallback callback) {
        if (DEBUG) {
            Log.d("TTSManager", "release() " + isActive() + " this: " + this);
            if (callback == null) {
                callback = new ReleaseCallback(this);
            }
        }
        // The entry is removed from the map even when inactive, so a later getInstance for this id
        // builds a new invoker. The plugin itself is released only if this invoker was active.
        instances.remove(productId);

        if (isActive()) {
            // Setting "-2" makes every invoker inactive until a speak claims activeId again.
            activeId = "-2";
            invokeRelease(callback);
        }
    }

    private void invokeRelease(InvokeCallback callback) {
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "release", "searchbox:", "", callback, null);
    }

    /**
     * 以默认参数开始播放文字。
     */
    public void speak(String utteranceId, String text, InvokeCallback callback, TtsSpeakListener synthesizerListener) {
        speak(utteranceId, text, callback, synthesizerListener, null);
    }

    /**
     * 播放文字
     */
    public void speak(String utteranceId, String text, InvokeCallback callback,
                      TtsSpeakListener synthesizerListener, String anyObjectAsJSonString) {
        if (DEBUG) {
            Log.d("TTSManager", "speak() text: " + text + " isActive: " + isActive() + " this: " + this);
            if (callback == null) {
                callback = new SpeakCallback(this);
            }
        }

        // On the inactive path, activeId is set first, because notifyAllPluginReleased compares
        // each id against it. For example, with activeId "17", a speak on "12" sets activeId to
        // "12". The plugin is then released, invoker "17" is told false and "12" is told true, and
        // the speak waits for re-initialisation.
        if (!isActive()) {
            activeId = productId;
            invokeRelease(null);
            notifyAllPluginReleased();
            initThenSpeak(utteranceId, text, callback, synthesizerListener, anyObjectAsJSonString);
        } else {
            // Already active, which includes the "-1" case, where this line pins activeId to this
            // product. The text is spoken straight away without re-initialising.
            activeId = productId;
            callRealSpeak(utteranceId, text, callback, synthesizerListener, anyObjectAsJSonString);
        }
    }


    /**
     * 实际执行播放文字的步骤
     */
    final void callRealSpeak(String utteranceId, String text, InvokeCallback callback, TtsSpeakListener synthesizerListener,
                             String anyObjectAsJSonString
    ) {
        if (DEBUG) {
            Log.d("TTSManager", "callRealSpeak() utteranceId: " + utteranceId);
        }
        mShouldStop = false;

        JSONObject json = null;
        // An empty string skips all options. Malformed JSON becomes an empty object, so
        // applySpeakOptions then changes nothing.
        if (!TextUtils.isEmpty(anyObjectAsJSonString)) {
            try {
                json = new JSONObject(anyObjectAsJSonString);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            applySpeakOptions(json);
        }

        // setSpeechSynthesizerListener drops the adapter if this invoker is not active at this
        // point.
        if (synthesizerListener != null) {
            setSpeechSynthesizerListener(null, new InvokeListener[]{new SynthesizeListenerAdapter(synthesizerListener)});
        }

        // state.speechLibId persists across calls. Once an option has set a non-empty model id,
        // later speaks also go through TtsPlayTask on TaskScheduler instead of calling the plugin
        // directly.
        if (!TextUtils.isEmpty(state.speechLibId)) {
            TaskScheduler.executeTask(new TtsPlayTask(this, utteranceId, text, callback), "TTSLoadModel");
        } else {
            invokeSpeak(utteranceId, text, callback);
        }
    }


    /**
     * 执行外调
     */
    final void invokeSpeak(String utteranceId, String text, InvokeCallback callback) {
        // The message is {"utteranceId":id,"text":text}, with an empty id left out. The plugin is
        // called whatever the active state.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(utteranceId)) {
                json.put("utteranceId", utteranceId);
            }
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String msg = json.toString();
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "speak", "searchbox:", msg, callback, null);
    }

    /**
     * 初始化之后立即播放文字
     */
    public void initThenSpeak(String utteranceId, String text, InvokeCallback callback, TtsSpeakListener synthesizerListener,
                              String anyObjectAsJSonString) {
        // 只有已知 productId 与 ttsMode 时才初始化，初始化回调中再播放文字
        if (!TextUtils.isEmpty(state.productId) && !TextUtils.isEmpty(state.ttsMode)) {
            // state.productId and ttsMode are filled by any earlier initTts, including the
            // constructor's for products "17" and "12". If they were never set, the request ends
            // here: nothing is spoken and the callback is never invoked.
            TtsParamsCallback speakAfterInit = new TtsParamsCallback(this, utteranceId, text, callback, synthesizerListener, anyObjectAsJSonString);
            initTts(state.productId, state.ttsMode, speakAfterInit);
        }
    }


    /**
     * 应用其他可选参数
     */
    private void applySpeakOptions(JSONObject json) {
        if (json != null) {
            // A speechLibId of "5" or "6" is replaced by the stored female or male model id; any
            // other value is kept as given.
            if (json.has("speechLibId")) {
                state.speechLibId = json.optString("speechLibId");
                if (state.speechLibId.equals("5")) {
                    state.speechLibId = TtsPluginInvoker.getFemaleModelId();
                } else if (state.speechLibId.equals("6")) {
                    state.speechLibId = TtsPluginInvoker.getMaleModelId();
                }
            }
            // Checked after speechLibId, so a gender of "female" or "male" overrides it; other
            // genders leave it unchanged.
            if (json.has("gender")) {
                if ("female".equals(json.optString("gender"))) {
                    state.speechLibId = TtsPluginInvoker.getFemaleModelId();
                } else if ("male".equals(json.optString("gender"))) {
                    state.speechLibId = TtsPluginInvoker.getMaleModelId();
                }
            }
            // Runs after the model id is settled, because type 2 looks up model paths for
            // state.speechLibId. Both handled types first release the plugin. Type 0 re-inits in
            // mode "2" with MIX_MODE, type 2 re-inits in mode "1" with both model file paths, and
            // any other type does nothing.
            if (json.has("type")) {
                if (json.optInt("type") == 0) {
                    invokeRelease(null);
                    // Uses the invoker registered for state.productId, created if absent;
                    // getInstance's empty-id rule applies.
                    TtsPluginInvoker instance = TtsPluginInvoker.getInstance(state.productId);
                    instance.initTts(state.productId, "2", null);
                    setParam("MIX_MODE", "HIGH_SPEED_NETWORK", null);
                } else if (json.optInt("type") == 2) {
                    invokeRelease(null);
                    TtsPluginInvoker instance = TtsPluginInvoker.getInstance(state.productId);
                    // Each path lookup returns null unless the plugin answers synchronously, and a
                    // null path is left out of the init message.
                    instance.initTts(state.productId,
                            "1",
                            getTextModelFilePath(state.productId, state.speechLibId, null),
                            getSpeechModelFilePath(state.productId, state.speechLibId, null),
                            null);
                }
            }
            // Each remaining option becomes a setParam call, so it is stored in state.params and
            // sent to the plugin while active.
            if (json.has("speaker")) {
                setParam("SPEAKER", json.optString("speaker"), null);
            }
            if (json.has("speed")) {
                setParam("SPEED", json.optString("speed"), null);
            }
            if (json.has("pitch")) {
                setParam("PITCH", json.optString("pitch"), null);
            }
            if (json.has("pid")) {
                setParam("PRODUCT_ID", json.optString("pid"), null);
            }
        }
    }

    // =============key value===============

    public static void setMaleModelId(String maleModelId) {
        TtsPluginInvoker.setPreference("maleModelId", maleModelId);
    }

    public static String getMaleModelId() {
        // An id that was never set reads as "". When such an id reaches state.speechLibId,
        // callRealSpeak takes the direct invokeSpeak path.
        return TtsPluginInvoker.getPreference("maleModelId", "");
    }

    public static void setFemaleModelId(String femaleModelId) {
        TtsPluginInvoker.setPreference("femaleModelId", femaleModelId);
    }

    public static String getFemaleModelId() {
        return TtsPluginInvoker.getPreference("femaleModelId", "");
    }

    private static void setPreference(String key, String value) {
        SharedPreferences settings = null;
        // Written to the private "tts_config" preferences with apply. The disk write is
        // asynchronous, but readers in this process see the new value at once.
        settings = AppContextHolder.getAppContext().getSharedPreferences("tts_config", Context.MODE_PRIVATE);
        settings.edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String defValue) {
        SharedPreferences settings = null;
        settings = AppContextHolder.getAppContext().getSharedPreferences("tts_config", Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }


    /**
     * 初始化
     */
    public void initTts(String productId, String ttsMode, InvokeCallback callback) {
        // Passes null model paths. JSONObject.put with a null value removes the key, so both path
        // keys are absent from the message.
        initTts(productId, ttsMode, null, null, callback);
    }

    public void initTts(String productId, String ttsMode, String textModeFilePath, String speechModeFilePath, InvokeCallback callback) {
        if (DEBUG) {
            Log.d("TTSManager", "initTts() prodcutId: " + productId + " isActive: " + isActive());
        }
        // Unlike the other calls, a null callback is always replaced here, with TtsInitCallback,
        // whatever DEBUG says.
        if (callback == null) {
            callback = new TtsInitCallback(this);
        }

        // Stored before the active check, so initThenSpeak can later re-init an inactive invoker
        // with the same product and mode.
        state.productId = productId;
        state.ttsMode = ttsMode;
        state.callbacks.put("initTts", callback);

        if (isActive()) {
            JSONObject object = new JSONObject();
            try {
                object.put("productId", productId);
                object.put("ttsMode", ttsMode);
                object.put("textModelPath", textModeFilePath);
                object.put("speechModelPath", speechModeFilePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "initTts", "searchbox:", object.toString(), callback, null);
        }
    }


    /**
     * tts 播放的各种参数。
     */
    public void setParam(String paramKey, String paramValue, InvokeCallback callback) {
        if (DEBUG) {
            Log.d("TTSManager", "setParam() paramKey: " + paramKey + " paramValue: " + paramValue + " isActive: " + isActive());
            if (callback == null) {
                callback = new TtsSetParamCallback(this);
            }
        }

        // Stored even while inactive, and only the latest value per key is kept.
        state.params.put(paramKey, paramValue);

        if (isActive()) {
            JSONObject object = new JSONObject();
            try {
                object.put("paramKey", paramKey);
                object.put("paramValue", paramValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "setParam", "searchbox:", object.toString(), callback, null);
        }
    }


    /**
     * 监听播放事件。
     */
    public void setSpeechSynthesizerListener(InvokeCallback callback, InvokeListener[] synthesizerListener) {
        // Listeners given while inactive are logged and dropped, not stored for later.
        if (!isActive()) {
            Log.e("TTSManager", "setSpeechSynthesizerListener listeners: " + synthesizerListener);
            return;
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "setSpeechSynthesizerListener", "searchbox:", "", callback, synthesizerListener);
    }


    public void loadModel(String textModelPath, String speechModelPath, InvokeCallback callback) {
        // Unlike speak or setParam, the model calls from here down go to the plugin whatever the
        // active state.
        JSONObject object = new JSONObject();
        try {
            object.put("textModelPath", textModelPath);
            object.put("speechModelPath", speechModelPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "loadModel", "searchbox:", object.toString(), callback, null);
    }

    public void getInstanceModel(String productId, InvokeCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "getInstanceModel", "searchbox:", object.toString(), callback, null);
    }

    public void download(String productId, String modelId, InvokeCallback callback, InvokeListener[] modelDownloadListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
            object.put("modelId", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "download", "searchbox:", object.toString(), callback, modelDownloadListener);
    }

    public void getServerDefaultModels(String productId, InvokeCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "getServerDefaultModels", "searchbox:", object.toString(), callback, null);
    }

    public void getLocalModelsAvailable(String productId, String speaker, String gender, InvokeCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
            object.put("speaker", speaker);
            object.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "getLocalModelsAvailable", "searchbox:", object.toString(), callback, null);
    }

    /**
     * 获取声音文件的abspath接口
     */
    public String getSpeechModelFilePath(String productId, String modelId, InvokeCallback callback) {
        // The path can be read here only if SpeechModelPathCallback runs before invokePlugin
        // returns; otherwise the method returns null.
        final String[] result = new String[1];
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
            object.put("modelId", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeCallback pathCallback = new SpeechModelPathCallback(this, result);
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "getSpeechModelFileAbsPath", "searchbox:", object.toString(), pathCallback, null);
        if (TtsPluginInvoker.DEBUG) {
            Log.d("TTSManager", "getTextModelFileAbsPath() pid: " + productId + " modelId: " + modelId + " textPath: " + result[0]);
        }
        return result[0];
    }

    /**
     * 获取文本文件的abspath接口
     * 此接口必须同步返回结果
     */
    public String getTextModelFilePath(String productId, String modelId, InvokeCallback callback) {
        // Uses the same one-slot array as getSpeechModelFilePath. It returns the data path from a
        // code-0 reply delivered during invokePlugin, and null otherwise.
        final String[] result = new String[1];

        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
            object.put("modelId", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InvokeCallback pathCallback = new TextModelPathCallback(this, result);
        PluginInvoker.invokePlugin(mContext, "com.baidu.searchbox.tts.plugin", "getTextModelFileAbsPath", "searchbox:", object.toString(), pathCallback, null);
        if (TtsPluginInvoker.DEBUG) {
            Log.d("TTSManager", "getTextModelFileAbsPath() pid: " + productId + " modelId: " + modelId + " textPath: " + result[0]);
        }
        return result[0];
    }


    /**
     * Per-invoker record of the last initTts product and mode, the chosen model id, every
     * parameter set, and the latest callback per action name ("pause", "resume", "stop",
     * "initTts"). Both maps keep insertion order and replace values by key.
     */
    class InvokerState {

        public String ttsMode;
        public String speechLibId;
        public String productId;
        public LinkedHashMap<String, String> params = new LinkedHashMap<>();
        public LinkedHashMap<String, InvokeCallback> callbacks = new LinkedHashMap<>();

        private InvokerState() {
        }
    }


    public void setStateListener(ActiveStateListener listener) {
        stateListener = listener;
    }

    /**
     * Turns plugin event messages into TtsSpeakListener calls. For example,
     * {"methodName":"onSpeechProgressChanged","content":{"utteranceId":"u1","progress":40}}
     * becomes onSpeechProgressChanged("u1", 40).
     */
    private static class SynthesizeListenerAdapter implements InvokeListener {
        private TtsSpeakListener listener;

        public SynthesizeListenerAdapter(TtsSpeakListener listener) {
            this.listener = listener;
        }

        @Override
        public String onExecute(String data) {
            if (DEBUG) {
                Log.d("TTSManager", "onExecute " + data);
            }
            if (listener != null) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Unknown method names are ignored, and missing numbers read as 0. A message
                    // without a content object throws a JSONException, which is printed, and the
                    // listener is not called.
                    String whichMethod = json.optString("methodName");
                    if (whichMethod.equals("onSynthesizeStart")) {
                        this.listener.onSynthesizeStart(json.getJSONObject("content").optString("utteranceId"));
                    } else if (whichMethod.equals("onSynthesizeDataArrived")) {
                        this.listener.onSynthesizeDataArrived(json.getJSONObject("content").optString("utteranceId"), json.getJSONObject("content").optInt("progress"));
                    } else if (whichMethod.equals("onSynthesizeFinish")) {
                        this.listener.onSynthesizeFinish(json.getJSONObject("content").optString("utteranceId"));
                    } else if (whichMethod.equals("onSpeechStart")) {
                        this.listener.onSpeechStart(json.getJSONObject("content").optString("utteranceId"));
                    } else if (whichMethod.equals("onSpeechProgressChanged")) {
                        this.listener.onSpeechProgressChanged(json.getJSONObject("content").optString("utteranceId"), json.getJSONObject("content").optInt("progress"));
                    } else if (whichMethod.equals("onSpeechFinish")) {
                        this.listener.onSpeechFinish(json.getJSONObject("content").optString("utteranceId"));
                    } else if (whichMethod.equals("onError")) {
                        this.listener.onError(json.getJSONObject("content").optString("utteranceId"), json.getJSONObject("content").optInt("errorCode"), json.getJSONObject("content").optString("errorMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Always returns null to the plugin.
            return null;
        }
    }

    private void notifyActiveState(boolean isActive) {
        // Does nothing when no ActiveStateListener was set.
        if (stateListener != null) {
            stateListener.onActiveStateChanged(isActive);
        }
    }


    private void notifyAllPluginReleased() {
        if (DEBUG) {
            Log.d("TTSManager", "notifyAllPluginReleased() instances : " + instances);
        }
        // Only invokers still in the map are told; one removed by release gets no notice.
        if (!instances.isEmpty()) {
            Set<String> keys = instances.keySet();
            for (String id : keys) {
                TtsPluginInvoker invoker = instances.get(id);
                // The value is true only for the invoker whose id equals the new activeId.
                invoker.notifyActiveState(TextUtils.equals(id, activeId));
            }
        }
    }

    /** The name the feed player uses for {@link #initTts(String, String, InvokeCallback)}. */
    public void initEngine(String productId, String ttsMode, InvokeCallback callback) {
        initTts(productId, ttsMode, callback);
    }

    /** The feed player's retry with speaker params: the same as the five-argument speak. */
    public void speakFallback(String utteranceId, String text, InvokeCallback callback,
                              TtsSpeakListener listener, String anyObjectAsJSonString) {
        speak(utteranceId, text, callback, listener, anyObjectAsJSonString);
    }

    /** Replaces the synthesizer listeners, so that no more audio events arrive for the request. */
    public void cancelSynthesis(InvokeCallback callback, InvokeListener[] listeners) {
        setSpeechSynthesizerListener(callback, listeners);
    }

    public void setInitCallback(InitCallback callback) {
        initCallback = callback;
    }

    /** The default (female) model id, speaker 0. */
    public static String getDefaultSpeechLibId() {
        return getFemaleModelId();
    }

    /** The special (male) model id, speaker 3. */
    public static String getSpecialSpeechLibId() {
        return getMaleModelId();
    }

    /** Loads the plugin by asking it for the product's instance model; code 0 means loaded. */
    public void loadPlugin(String productId, InvokeCallback callback) {
        getInstanceModel(productId, callback);
    }

    /**
     * Plain aliases for the plugin model queries, taking the same arguments.
     */
    public void getLocalModels(String productId, String speaker, String gender, InvokeCallback callback) {
        getLocalModelsAvailable(productId, speaker, gender, callback);
    }

    public void downloadModel(String productId, String modelId, InvokeCallback callback, InvokeListener[] listeners) {
        download(productId, modelId, callback, listeners);
    }

    public void getServerModels(String productId, InvokeCallback callback) {
        getServerDefaultModels(productId, callback);
    }

    /** Told once the plugin answers initTts. */
    public interface InitCallback {
        void onInitResult(boolean success);
    }

    /**
     * Told through notifyActiveState, during a speak on an inactive invoker, whether this invoker
     * now holds the plugin.
     */
    public interface ActiveStateListener {
        void onActiveStateChanged(boolean isActive);
    }
}
