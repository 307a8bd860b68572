/*
 * Runs one speech-recognition session at a time through the speech SDK's "asr" event manager and
 * turns its events into callbacks and search actions for the host app. Calls from the main thread
 * post microphone-opening, start, stop and reset tasks to one worker thread. SDK events that
 * arrive off the main thread are re-posted through TaskDispatcher, so dispatchEvent always handles
 * them on the main thread. There, the RecognitionState advances through READY, SPEAKING and
 * RECOGNITION, timeouts are armed and cancelled, and partial text feeds pre-search. On finish, the
 * result is parsed either from a single JSON payload or, on the chunked endpoint, from
 * ChunkBuffers filled during partial events, and the resulting command goes to the host search
 * callback or to a third-party callback.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.SmallUpScreenFragment;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.AsyncWorkThread;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.bean.SearchCompletedParam;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.SoundPlayer;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.UrlUtils;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.MicrophoneInputStream;
import com.baidu.util.Base64Encoder;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:负责和语音sdk打交道
 */
public class VoiceRecognitionManager implements EventListener {

    private final String logTag = "VoiceRecognitionManager";

    /**
     * Written only through setState. Only READY, SPEAKING and RECOGNITION are reported to the
     * callback, so IDLE and EXCEPTION change silently.
     */
    private RecognitionState state = RecognitionState.IDLE;

    /**
     * 应用的Context
     */
    Context appContext;

    /**
     * The lazily created single instance handed out by getInstance.
     */
    private static VoiceRecognitionManager instance;

    /**
     * Rewritten by buildRecognitionConfig at every start according to the recognition mode and
     * language, then sent as both "decoder-server.pdt" and "pid".
     */
    private int voicePid = 792;

    /**
     * Replaced at every start by buildRecognitionConfig, which picks one of two endpoints from
     * useV2Endpoint and writes the choice into the "url" key.
     */
    private String voiceUrl = "https://vse.baidu.com/echo.fcgi";

    /**
     * The worker that runs microphone release, microphone init, recognition start, stop and
     * session reset away from the main thread. It is created once in the constructor and never
     * replaced.
     */
    private AsyncWorkThread taskExecutor;

    /**
     * Created once by initEventManager with this object registered as its listener. It stays null
     * when no application context exists, and doStartInputRecognition then refuses to start.
     */
    EventManager eventManager;

    /**
     * 识别结果是否因超时而被丢弃
     */
    boolean resultDiscarded;

    /**
     * Built by stopInputRecognition together with stopFinishedTask. Of the two, stopFinishedTask
     * is the one posted to the worker.
     */
    BaseTask stopTask;

    BaseTask stopFinishedTask;

    /**
     * 识别超时的任务
     */
    BaseTask timeoutTask;

    /**
     * vad模式下尾音长时间未结束任务
     */
    private BaseTask vadTimeoutTask;

    /**
     * 异步初始化麦克风任务
     */
    RecognitionInitTask initTask;

    /**
     * asr.start任务
     */
    BaseTask recognitionTask;

    /**
     * 上次触发音量事件的时间
     */
    private long lastVolumeTime = 0;

    /**
     * A delayed TaskDispatcher task that cancelPendingTasks cancels and clears on every end,
     * finish, partial, stop and cancel.
     */
    BaseTask pendingTask;

    /**
     * 上次的音量
     */
    private double lastVolume = 0.0;

    /**
     * The last non-blank partial text used for pre-search. Repeated identical partials are
     * compared against it and skipped.
     */
    private String lastPartialText = "";
    /**
     * Set when a partial triggered a pre-search. A later "cancel" pre-search replays
     * lastPartialText only while this is true, and handleSearchCompleted clears it once a final
     * item search has been sent.
     */
    private boolean preSearchPending = false;

    /**
     * Set by cancelAfterFinish. The next finish handler consumes it and drops that one result.
     * doStartInputRecognition also resets it.
     */
    private boolean cancelOnFinish = false;
    /**
     * Reset to false at every start. When true, asr.end records extra speed steps, each partial
     * arms the VAD end timeout, and the record timeout reads the auto-record preference.
     */
    boolean vadMode = false;

    /**
     * The open microphone, shared between the worker thread that opens and closes it and other
     * threads that read it. That is why it is reached only through the synchronized accessors
     * below.
     */
    private MicrophoneInputStream microphoneStream;

    /**
     * Held weakly so a finished screen can be garbage-collected. Code reads it through
     * currentCallback, which never returns null.
     */
    private WeakReference<RecognitionCallback> callbackRef;

    /**
     * Preference key under which the server's "sids" string is stored after a successful command,
     * and read back into the next request header.
     */
    private final String sidsKey = "sids";

    /**
     * Rebuilt from scratch by buildRecognitionConfig before each asr.start and sent as that
     * event's parameters.
     */
    private JSONObject recognitionConfig;

    // v2接口分块返回的数据
    private boolean useV2Endpoint = false;
    /**
     * Chunk buffers for the chunked endpoint. initChunkBuffers creates them on asr.ready,
     * handleResultPayload appends to them, handleChunkResult reads them, and scheduleCleanup nulls
     * them.
     */
    private ChunkBuffer audioChunks;
    private ChunkBuffer baseUrlChunks;
    private ChunkBuffer cookieChunks;
    private ChunkBuffer resultChunks;
    /**
     * The final word list from a "final_result" payload, stored by extractWordText.
     * handleFinalJsonResult reports error 16 when it is null or its first entry is empty.
     */
    private JSONArray chunkItems;

    /**
     * Locks on this instance, like the setter, so a stream stored by the worker is seen by other
     * threads.
     */
    public synchronized MicrophoneInputStream getMicrophoneStream() {
        return microphoneStream;
    }

    public synchronized void setMicrophoneStream(MicrophoneInputStream stream) {
        microphoneStream = stream;
    }

    /**
     * Double-checked creation under the class lock. The first call runs the constructor, which
     * starts the worker and queues a microphone release.
     */
    public static VoiceRecognitionManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognitionManager.class) {
                if (instance == null) {
                    instance = new VoiceRecognitionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new NullRecognitionCallback whenever no live callback is registered. Identity
     * comparisons such as the ones in switchCallback and removeCallback therefore only ever match
     * a registered callback.
     */
    RecognitionCallback currentCallback() {
        if (callbackRef != null) {
            RecognitionCallback callback = callbackRef.get();
            if (callback != null) {
                return callback;
            }
        }
        // 这么做主要是为了不发生空指针异常
        return new NullRecognitionCallback(this);
    }

    /**
     * Captures the application context, starts the worker thread and queues ReleaseMicTask as its
     * first task, before any init or start task can be posted.
     */
    private VoiceRecognitionManager() {
        appContext = VoiceSearchManager.getApplicationContext();
        //释放下麦克风资源，
        taskExecutor = new AsyncWorkThread("语音sdk异步工作线程");
        taskExecutor.postTask(new ReleaseMicTask(this));
    }

    /*
     * 初始化android语音事件管理者
     */
    final void initEventManager() {
        // 使用application的context
        appContext = VoiceSearchManager.getApplicationContext();

        // The event manager is created once and this object is registered as its listener. With no
        // context it stays null, and doStartInputRecognition then does nothing.
        if (eventManager == null) {
            if (appContext != null) {
                // Registering this object routes every SDK event into onEvent.
                eventManager = EventManagerFactory.create(appContext, "asr");
                eventManager.registerListener(this);
            } else {
                // The assert only fires when assertions are enabled. Otherwise the method returns
                // with eventManager still null.
                assert false : "断言失败，mContext 这么能为空呢？";
            }
        }
    }

    /*
     * 释放麦克风资源
     */
    final void releaseMicrophone() {
        // Closes the stream, clears the field and stops Bluetooth SCO. If close throws an
        // IOException, the field stays set and SCO is not stopped, so a later call tries the close
        // again. It does nothing when no stream is open.
        try {
            if (getMicrophoneStream() != null) {
                getMicrophoneStream().close();
                setMicrophoneStream(null);
                BluetoothScoConnectionManager.getInstance().stopSco();
                AppLogger.i(logTag, "关闭了麦克风资源,线程:" + Thread.currentThread().getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.i(logTag, "关闭麦克风资源过程异常,线程:" + Thread.currentThread().getName());
        }
    }

    /*
     * 重置会话相关变量
     */
    final void scheduleCleanup() {
        // The chunk buffers are dropped at once on the calling thread, while the rest of the
        // session reset runs later on the worker through ResetSessionTask.
        clearChunkBuffers();
        taskExecutor.postTask(new ResetSessionTask(this));
    }

    /**
     * 异步初始化录音资源，耗时操作，所以异步初始化
     *
     * @param callback 上层识别回调处理器
     */

    public void asyncInitMicrophone(RecognitionCallback callback) {
        AppLogger.i(logTag, "调用了一次：asyncInitMicrophoneInputStream");
        // Off the main thread this logs and returns without registering the callback or posting
        // anything. The assert only fires when assertions are enabled.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            assert false : "断言失败，请在主线程里面执行";
            AppLogger.d(logTag, "应该在主线程发起asyncInitMicrophoneInputStream");
            return;
        }
        if (callback == null) {
            AppLogger.d(logTag, "异步初始化开始前需要一个有效的回调代理");
            return;
        }

        // The callback is switched before the duplicate check, so a repeated call still rebinds
        // the caller.
        switchCallback(callback);
        // initTask stays non-null until stopInputRecognition clears it, so any further call before
        // a stop only logs.
        if (initTask != null) {
            AppLogger.i(logTag, "上层频繁的发起了麦克初始化工作");
        } else {
            initTask = new RecognitionInitTask();
            taskExecutor.postTask(initTask);
            AppLogger.i(logTag, "话筒初始化任务请求发起成功了");
            // onReady is called as soon as the task is queued, before the microphone has actually
            // opened. The stream and error code come back later through ResultDispatchTask.
            currentCallback().onReady();
        }
    }

    /**
     * 开启语音识别，建议在UI线程开启
     *
     * @param callback 上层识别回调处理器
     * @param autoStop 传给识别任务的标志，true时以已保存的音频文件作为识别输入
     */
    public void startVoiceRecognition(RecognitionCallback callback, boolean autoStop) {
        // Resetting to IDLE sends no callback, because setState only reports READY, SPEAKING and
        // RECOGNITION.
        setState(RecognitionState.IDLE);
        AppLogger.i(logTag, "上层调用了一次：startVoiceRecognition");
        // Unlike asyncInitMicrophone, this method goes on after the off-thread check, although the
        // asyncInitMicrophone call below will then return without queuing an init task.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            assert false : "断言失败，请在主线程里面执行";
            AppLogger.d(logTag, "应该在主线程发起startVoiceRecognition");
        }
        if (callback == null) {
            return;
        }
        switchCallback(callback);
        // The event manager must exist before StartRecognitionTask runs doStartInputRecognition,
        // which returns early while it is null.
        initEventManager();
        asyncInitMicrophone(callback);

        // Queued after the init task so the worker reaches the microphone-opening task first.
        // autoStop becomes the saveAudioData flag of doStartInputRecognition.
        recognitionTask = new StartRecognitionTask(this, autoStop);
        taskExecutor.postTask(recognitionTask);
        AppLogger.i(logTag, "startVoiceRecognition加入到异步任务队列");
    }

    void doStartInputRecognition(boolean saveAudioData) {
        AppLogger.d(logTag, " startRecognition !");
        // All three are required. A failed microphone open, a missing context or a missing event
        // manager makes the start a logged no-op with no callback.
        if (getMicrophoneStream() == null || eventManager == null || appContext == null) {
            AppLogger.i(logTag, "启动开始听音任务失败了，参数没正常初始化");
            return;
        }
        buildRecognitionConfig(saveAudioData);
        // Clearing lastVolumeTime makes the first volume event of the new session only record a
        // baseline (see handleVolume).
        lastVolume = 0d;
        lastVolumeTime = 0L;

        cancelOnFinish = false;
        vadMode = false;
        VoiceSettings.getInstance(appContext).setHasUsedVoiceRecog(true);
        // An asr.cancel is sent first to abort any session the SDK still runs, so the following
        // asr.start begins clean with the freshly built config.
        eventManager.send("asr.cancel", null, null, 0, 0);
        eventManager.send("asr.start", recognitionConfig.toString(), null, 0, 0);

        StatisticProcessor.appendSpeedStep("recogStart");

        // Session status 2 is set here, 3 on asr.end and 1 after an error.
        VoiceSearchSession.getInstance().setStatus(2);

        AppLogger.i(logTag, "顺利的向语音sdk 方发送了 asr.start 消息");

        // 按钮长按时，需要切换到长按识别模式,这个需要在sdk发送asr.start消息之后再进行发送.
        if (eventManager != null && getMicrophoneStream() != null) {
            JSONObject configLongPress = null;
            try {
                configLongPress = new JSONObject();
                configLongPress.put("vad_enable_long_press.bool", true);
            } catch (JSONException e) {
                e.printStackTrace();
                configLongPress = null;
            }
            if (configLongPress != null) {
                eventManager.send("asr.config", configLongPress.toString(), null, 0, 0);
                AppLogger.i(logTag, "asr.start 时 执行了切换为长按的task");
            }
        } else {
            AppLogger.w(logTag, "asr.start 时 切换长按vad时,检测到麦克风未初始化");
        }
    }

    /**
     * Returns an InitResult whose code is 0 on success, -2 when the IOException text mentions
     * "permission", and -1 for any other failure through handleMicError. The 16000 argument is
     * passed straight to the stream constructor.
     */
    private InitResult openMicrophone() {
        MicrophoneInputStream stream = null;
        int errorCode;
        errorCode = 0;

        // 开启蓝牙的情况,标记蓝牙的状态
        VoiceSearchSession.getInstance().setCancelled(false);
        if (BluetoothScoConnectionManager.getInstance().isBluetoothScoUsable()) {
            StatisticProcessor.appendSpeedStep("blueStart");
            boolean bluetoothConnected = BluetoothScoConnectionManager.getInstance().startSco();
            StatisticProcessor.appendSpeedStep("blueEnd");
            if (bluetoothConnected) {
                VoiceSearchSession.getInstance().setCancelled(true);
            } else {
                VoiceSearchSession.getInstance().setCancelled(false);
                VgLogManager.getInstance().addLog("0005", "0609", getCallbackParams()); // 蓝牙开启失败
            }
        }
        InitResult initResult = new InitResult();
        try {
            stream = new MicrophoneInputStream(16000);
            if (stream == null) {
                errorCode = -3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            String msg = e.toString();
            if (!TextUtils.isEmpty(msg) && msg.contains("permission")) {
                AppLogger.i(logTag, "麦克风初始化失败的原因：用户没有打开麦克风权限");
                errorCode = -2;
            } else {
                errorCode = handleMicError();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            errorCode = handleMicError();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            errorCode = handleMicError();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            errorCode = handleMicError();
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = handleMicError();
        }
        initResult.setErrorCode(errorCode);
        initResult.setStream(stream);
        return initResult;
    }

    /**
     * Releases any stream that is already open, marks the state EXCEPTION without a callback
     * (setState does not report it) and returns -1 for openMicrophone to record.
     */
    private int handleMicError() {
        releaseMicrophone();
        setState(RecognitionState.EXCEPTION);
        return -1;
    }

    /**
     * Rebuilds recognitionConfig for one session. It also rewrites voicePid and voiceUrl and may
     * reset the stored language setting to 0 when the chosen dialect is not enabled.
     */
    private void buildRecognitionConfig(boolean saveAudioData) {
        try {
            recognitionConfig = new JSONObject();

            String enableNLU = "enable";
            int languageType;
            // Mode 7 forces Mandarin, turns NLU off and uses pid 795, whatever the stored language
            // is.
            if (7 == currentCallback().getRecognitionMode()) {
                voicePid = 795;
                enableNLU = "disable";
                recognitionConfig.put("language", "cmn-Hans-CN");
                languageType = 0;
            } else {
                languageType = VoiceSettings.getInstance(appContext).getLanguageType();
                // The Cantonese check comes before the mode 8/9 check, so it wins. For example,
                // languageType 1 with the option "1" in mode 8 gives pid 791, and the same mode
                // with languageType 0 gives 796.
                if (languageType == 1 && "1".equals(VoiceSettings.getInstance(appContext).getEnableOptionLangCanton())) {
                    voicePid = 791;
                } else if (8 == currentCallback().getRecognitionMode() || 9 == currentCallback().getRecognitionMode()) {
                    voicePid = 796;
                } else {
                    voicePid = 792;
                }
                // An unsupported or disabled dialect falls back to Mandarin and writes 0 back into
                // the settings. For example, languageType 2 without the Sichuan option becomes
                // type 0 with "cmn-Hans-CN", while the pid chosen above is kept.
                if (languageType == 0) {
                    recognitionConfig.put("language", "cmn-Hans-CN");
                } else if (languageType == 1) {
                    if ("1".equals(VoiceSettings.getInstance(appContext).getEnableOptionLangCanton())) {
                        AppLogger.v(logTag, " set lang canton  ");
                        recognitionConfig.put("language", "yue-Hans-CN");
                    } else {
                        VoiceSettings.getInstance(appContext).setLanguageType(0);
                        recognitionConfig.put("language", "cmn-Hans-CN");
                    }
                } else if (languageType == 2) {
                    if ("1".equals(VoiceSettings.getInstance(appContext).getEnableOptionLangSichuan())) {
                        AppLogger.v(logTag, " set sichuan  ");
                        recognitionConfig.put("language", "sichuan-Hans-CN");
                    } else {
                        VoiceSettings.getInstance(appContext).setLanguageType(0);
                        recognitionConfig.put("language", "cmn-Hans-CN");
                    }
                } else {
                    VoiceSettings.getInstance(appContext).setLanguageType(0);
                    recognitionConfig.put("language", "cmn-Hans-CN");
                }
            }

            recognitionConfig.put("decoder", 0);
            recognitionConfig.put("audio.mills-end-delay", 0);
            recognitionConfig.put("nlu", enableNLU);
            recognitionConfig.put("auth", false);
            recognitionConfig.put("decoder-server.pdt", voicePid);
            recognitionConfig.put("pid", voicePid);
            recognitionConfig.put("feedback-log", true);

            int decType = 0;
            // The endpoint is decided per session. The same flag later makes dispatchEvent create
            // chunk buffers on asr.ready and parse partial and finish events in the chunked
            // format.
            useV2Endpoint = TakeSampleUtil.isChunkHitted(appContext);
            if (useV2Endpoint) {
                voiceUrl = "https://vse.baidu.com/v2";
                decType = 1;
            } else {
                voiceUrl = "https://vse.baidu.com/echo.fcgi";
                decType = 0;
            }
            recognitionConfig.put("url", voiceUrl);
            recognitionConfig.put("dec-type", decType);

            HashMap<String, String> callbackParams = getCallbackParams();
            if (callbackParams != null) {
                String type = callbackParams.get("type");
                // Audio files are only configured for entry types other than "ime", and only when
                // the retry switch allows it. The "weak" entry type passes the weak-network flag
                // to that check.
                if (!"ime".equals(type)) {
                    boolean isWeakNetWork = "weak".equals(type);
                    // 上层记录音频文件的开关.
                    if (TakeSampleUtil.isTimeOutRetryEnable(appContext, isWeakNetWork)) {
                        // saveAudioData为true时读取已保存的音频文件，否则将本次录音写入该文件
                        if (saveAudioData) {
                            recognitionConfig.put("infile", appContext.getFilesDir().getAbsolutePath() + File.separator + "mms/micro_phone_infile.pcm");
                        } else {
                            recognitionConfig.put("outfile", appContext.getFilesDir().getAbsolutePath() + File.separator + "mms/micro_phone_infile.pcm");
                        }
                    }
                }
            }
            // The audio start time is set 200 ms before now.
            recognitionConfig.put("audio.mills", System.currentTimeMillis() - 200);

            recognitionConfig.put("decoder-server.app", "com.baidu.searchbox");

            // Type 0 builds the start log from the callback's type, btn and qid and the user id.
            HashMap realTimeData = buildRealtimeLog(0);
            recognitionConfig.put("realtime-data", new JSONObject(realTimeData).toString());

            AppLogger.v(logTag, "voiceUrl: " + voiceUrl + "---voicePid : " + voicePid + "---type: " + languageType + " mVoiceIntent = " + recognitionConfig.toString());
            String csrcUrl = VoiceSearchSession.getInstance().getCsrc();
            String sourceAppStr = csrcUrl;
            if (7 == currentCallback().getRecognitionMode()) {
                sourceAppStr = sourceAppStr + " weak|2.0.0.8";
            } else if (callbackParams != null) {
                sourceAppStr = sourceAppStr + "|8.5" + " " + callbackParams.get("type") + "|2.0.0.8";
            }
            AppLogger.e(logTag, "sourceAppStr:" + sourceAppStr);
            AppLogger.d(logTag, "begin getWiseUrl");
            String wiseUrl = VoiceSearchManager.getInstance().getVoiceSearchCallback().getWiseUrl(appContext, "http://m.baidu.com/s?tn=zbios&pu=csrc%40app_mainbox_voice");
            AppLogger.d(logTag, "end getWiseUrl");
            JSONObject jsonReq = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The stored sids string has every double quote stripped before it is parsed. If
            // parsing throws, the outer catch abandons the rest of the config, including the
            // "decoder-server.pam" header JSON.
            String sids = PrefsStore.getString(appContext, sidsKey, "[]");
            if (!TextUtils.isEmpty(sids)) {
                String tempSids = sids.replace("\"", "");
                jsonArray = new JSONArray(tempSids);
            }
            jsonReq.put(sidsKey, jsonArray);
            jsonReq.put("Content-Type", "application/json");
            jsonReq.put("CUID", VoiceRequestState.userId);
            jsonReq.put("source_app", sourceAppStr);
            jsonReq.put("Cookie", VoiceRequestState.token);
            // Adds an "extra" object with the entry parameters, the network code and, when it is
            // not zero, the IME strategy version.
            putExtraValuesIntoConfig(jsonReq);
            jsonReq.put("User-Agent", VoiceTools.getTrimmedTags());
            jsonReq.put("Referer", VoiceTools.getTrimmedQuery());
            jsonReq.put("network", VoiceTools.getNetworkTypeName(appContext));
            jsonReq.put("ftime", String.valueOf(VoiceRequestState.lastSyncTime));
            jsonReq.put("Query-String", wiseUrl);

            // 请求头中含有Cookie，不写入日志
            AppLogger.e(logTag, "VoiceRecognitionManager initRecognitionConfig = " + voiceUrl + " voicePid = " + voicePid);

            // The header values travel to the SDK as one JSON string inside the config.
            recognitionConfig.put("decoder-server.pam", jsonReq.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "extra" object. ty, btn and qid are copied from the callback parameters, so
     * missing keys are put as null and the JSON library leaves them out; abtest is always added,
     * and ime_strategy_version only when the stored version is non-zero.
     */
    private void putExtraValuesIntoConfig(JSONObject jsonReq) {
        if (jsonReq == null) {
            return;
        }
        try {
            JSONObject extraJsonObject = new JSONObject();
            HashMap<String, String> paramsFromBundle = getCallbackParams();
            if (paramsFromBundle != null) {
                String type = paramsFromBundle.get("type");
                String btn = paramsFromBundle.get("btn");
                String qid = paramsFromBundle.get("qid");
                extraJsonObject.put("ty", type);
                extraJsonObject.put("btn", btn);
                extraJsonObject.put("qid", qid);
                AppLogger.e(logTag, "extraJsonObject:" + extraJsonObject.toString());
            }
            String abTestCode = StatisticProcessor.getNetworkCode();
            extraJsonObject.put("abtest", abTestCode);

            long touchDownVersion = InputMethodDialogDao.getTouchDownVersion(appContext);
            AppLogger.i(logTag, "VoiceRecognitionManagerputExtraValuesIntoRecognitionConfigJson : " + touchDownVersion);
            if (touchDownVersion != 0) {
                extraJsonObject.put("ime_strategy_version", "" + touchDownVersion);
            }
            jsonReq.putOpt("extra", extraJsonObject);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
    }

    /**
     * 切换识别回调处理器
     */
    private void switchCallback(RecognitionCallback callback) {
        // The callback is compared by identity. A change while a recognition timeout is still
        // armed cancels it, because that timer belongs to the previous caller's session.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            assert false : "断言失败，请在主线程里面执行";
        }

        if (callback == currentCallback()) {
            return;
        }
        if (timeoutTask != null) {
            //上一个识别过程尚未结束，触发了切换识别回调的动作，属于异常场景，应该取消后台计时任务
            TaskDispatcher.getInstance().cancelTask(timeoutTask);
            timeoutTask = null;
        }
        if (callbackRef != null) {
            AppLogger.d(logTag, "切换了一次回掉");
        }

        callbackRef = new WeakReference<>(callback);
    }

    /**
     * 如果某个识别回调处理器不再需要用到语音识别功能，应该主动调用此接口解绑识别回调处理器，
     * 避免发生内存泄漏
     */
    public void removeCallback(RecognitionCallback callback) {
        // Only the callback that is currently bound is unbound. Any other argument, or null,
        // leaves the binding unchanged.
        if (currentCallback() == callback) {
            callbackRef = null;
        }
    }

    /**
     * 识别结束时取消本次结果
     */
    public void cancelAfterFinish() {
        // 判断是否是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            assert false : "断言失败，请在主线程里面执行";
        }
        // The flag is used up by the next finish event and cleared by doStartInputRecognition.
        cancelOnFinish = true;
    }

    /**
     * 结束本次识别
     *
     * @param cancel true表示直接取消结果
     */
    public void stopInputRecognition(boolean cancel) {
        // 判断是否是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            assert false : "断言失败，请在主线程里面执行";
            AppLogger.d(logTag, "应该在主线程发起stopInputRecognition");
        }
        AppLogger.i(logTag, "stopInputRecognition:" + cancel);

        // 首先结束初始化麦克风和识别的过程
        taskExecutor.cancelTask(initTask);
        initTask = null;
        taskExecutor.cancelTask(recognitionTask);
        recognitionTask = null;

        cancelPendingTasks();

        if (cancel) {
            // In "cancel" mode, preRenderSearch only acts when a partial pre-search is pending,
            // and then re-sends the last partial text.
            preRenderSearch(null, "cancel");
        }
        // 结束识别的过程
        stopTask = new StopRecognitionTask(this, cancel);
        stopFinishedTask = new PostRecognitionTask(this);
        // Finishing is left to the worker rather than done inline on the main thread.
        taskExecutor.postTask(stopFinishedTask);
    }

    /**
     * 取消本次识别
     */
    public void cancelRecognition() {
        // Unlike stopInputRecognition, this leaves initTask, recognitionTask and the recognition
        // timeout alone. It sets progress 1, clears the delayed timers and queues
        // SwitchToAutoListenTask.
        VoiceSearchSession.getInstance().setProgress(1);
        cancelPendingTasks();
        SwitchToAutoListenTask switchToAutoListenTask = new SwitchToAutoListenTask(this);
        taskExecutor.postTask(switchToAutoListenTask);
    }

    /**
     * 移除待执行的计时任务
     */
    private void cancelPendingTasks() {
        TaskDispatcher.getInstance().cancelTask(pendingTask);
        pendingTask = null;
        TaskDispatcher.getInstance().cancelTask(vadTimeoutTask);
        pendingTask = null;
    }

    /**
     * Always empty. The value is only passed along into the search parameters and the host bundle.
     */
    public String getCorpusNo() {
        return "";
    }

    public RecognitionState getState() {
        return state;
    }

    /**
     * Stores the state first and then notifies the callback, so a callback that reads getState
     * sees the new value.
     */
    void setState(RecognitionState state) {
        this.state = state;
        switch (state) {
            case READY:
            case SPEAKING:
            case RECOGNITION:
                currentCallback().onStateChanged(this.state);
                break;
            default:
                break;
        }
    }

    /**
     * 语音sdk事件回调，非主线程时切换到主线程处理
     */
    @Override
    public void onEvent(final String name, final String params, final byte[] data, final int offset, final int length) {
        // SDK events on other threads are re-posted with all their arguments so that
        // dispatchEvent, and every callback it makes, runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            TaskDispatcher.getInstance().postNow(new ProcessAudioTask(this, name, params, data, offset, length));
        } else {
            dispatchEvent(name, params, data, offset, length);
        }

    }

    final void dispatchEvent(String name, String params, byte[] data, int offset, int length) {
        AppLogger.i(logTag, "onEvent-->name:" + name + ",params:" + params);
        // The SDK's "sn" becomes the session query. A JSON error sets it to "" (see
        // handleSessionId).
        if ("asr.sn".equals(name)) {
            handleSessionId(params);
        } else if ("asr.log".equals(name)) {
            StatisticProcessor.sendUserAction(appContext, "0037", params, getCallbackParams());
            VgLogManager.getInstance().addLog("0037", params, getCallbackParams());
        } else if ("asr.ready".equals(name)) {
            AppLogger.i(logTag, "start");
            VgLogManager.getInstance().addLog("0016", "asr_ready", getCallbackParams());

            // Fresh chunk buffers at each ready replace the ones scheduleCleanup nulled, so chunks
            // from different sessions never mix.
            if (useV2Endpoint) {
                initChunkBuffers();
            }

            setState(RecognitionState.READY);
        } else if ("asr.begin".equals(name)) {
            AppLogger.i(logTag, "speaking");
            VgLogManager.getInstance().addLog("0016", "asr_begin", getCallbackParams());
            setState(RecognitionState.SPEAKING);
        } else if ("asr.end".equals(name)) {
            // Speech has ended: VAD timers are cleared, status becomes 3, RECOGNITION is reported,
            // and the recognition timeout starts counting until asr.finish.
            cancelPendingTasks();
            VoiceSearchSession.getInstance().setStatus(3);
            if (vadMode) {
                StatisticProcessor.appendSpeedStep("btnUp");
                StatisticProcessor.startStatistic(53);
            }
            StatisticProcessor.appendSpeedStep("recEnd");
            VgLogManager.getInstance().addLog("0016", "recEnd", getCallbackParams());

            setState(RecognitionState.RECOGNITION);

            scheduleRecordTimeout();

        } else if ("asr.finish".equals(name)) {
            cancelPendingTasks();
            AppLogger.d(logTag, "返回了asr.finish");

            // A finish that arrives in time disarms the recognition timeout before the result is
            // used.
            if (timeoutTask != null) {
                TaskDispatcher.getInstance().cancelTask(timeoutTask);
                timeoutTask = null;
                AppLogger.d(logTag, "取消了超时任务");
            }

            // When the result was already marked as discarded, the flag is cleared and the result
            // is ignored. This branch also skips resetting the query and scheduling cleanup.
            if (resultDiscarded) {
                resultDiscarded = false;
                AppLogger.d(logTag, "返回的搜索结果因超时而被过滤掉了");
            } else {
                StatisticProcessor.appendSpeedStep("recogEnd");
                StatisticProcessor.startStatistic(54);
                if (useV2Endpoint) {
                    handleFinalJsonResult(params);
                } else {
                    handleFinalResult(params);
                }

                // The session query is cleared and cleanup is queued only after the result
                // handlers have used the sn.
                VoiceSearchSession.getInstance().setQuery("");
                scheduleCleanup();
            }
        } else if ("asr.partial".equals(name)) {
            JSONObject jOrigin = null;
            try {
                // A parse failure leaves jOrigin null. The pre-search and both partial handlers
                // accept null and do nothing with it.
                jOrigin = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every partial restarts the VAD end timeout, so in VAD mode the timeout only fires
            // after that long without any new partial.
            scheduleVadEndTimeout();
            preRenderSearch(jOrigin, "partial");
            if (useV2Endpoint) {
                try {
                    handleResultPayload(jOrigin, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handlePartialResult(jOrigin);
            }
        } else if ("asr.volume".equals(name)) {
            handleVolume(params);
        } else if ("asr.cancel".equals(name)) {
            AppLogger.i(logTag, "asr.cancel");
        }
    }

    /**
     * Sends a pre-search for "ime" and "half" entries unless the "pre_search_enable" preference is
     * 0. A "partial" call sends only new non-blank text: partials "we", "weather", "weather"
     * search twice and skip the third. A "cancel" call sends lastPartialText once, and only if a
     * partial pre-search is pending.
     */
    final void preRenderSearch(JSONObject jOrigin, String state) {
        int preSearchSwitchable = PrefsStore.getInt(appContext, "pre_search_enable", 1);
        if (preSearchSwitchable == 0) { // 如果预搜索开关为0的话，不进行预搜索
            return;
        }
        HashMap<String, String> callbackParams = getCallbackParams();
        if (callbackParams != null) {
            String type = callbackParams.get("type");
            if ("ime".equals(type) || "half".equals(type)) { // 只有输入法和半面板需要预搜索
                List<String> bestResult = new ArrayList<String>();
                String text = "";
                if (jOrigin != null) {
                    if (useV2Endpoint) {
                        text = extractBestResult(jOrigin);
                    } else {
                        text = extractResultRecognition(jOrigin);
                    }
                }
                if ("partial".equals(state)) { // 中间结果
                    // lastPartialText is not reset when a cancel consumes the pending flag. A
                    // later partial with the same text as before is therefore skipped even in a
                    // new session.
                    if (text != null && !text.trim().isEmpty() && !lastPartialText.equals(text)) {
                        lastPartialText = text;
                        preSearchPending = true;
                    } else {
                        return;
                    }
                } else if ("cancel".equals(state)) { // 取消事件
                    if (preSearchPending) {
                        text = lastPartialText;
                        preSearchPending = false;
                    } else {
                        return;
                    }
                }
                AppLogger.d(logTag, "PreRenderSearchResult voice--->" + text);
                try {
                    // The text is URL-encoded before it goes into the search URL. If the encoding
                    // throws, the raw text is used instead.
                    String encodeText = URLEncoder.encode(text, "UTF-8");
                    text = encodeText;
                } catch (UnsupportedEncodingException e) {
                    AppLogger.e(logTag, "UnsupportedEncodingException");
                    e.printStackTrace();
                }
                bestResult.add(text);
                // 组装请求参数
                try {
                    // ts is the current millisecond time modulo 10,000,000, which keeps its last
                    // seven digits: 1700000123456 gives 123456.
                    JSONObject jsonCommand = new JSONObject(String.format("{\"mode\": \"2\",\"url\": \"search://%s?csrc=app_mainbox_voice&ts=%d\",\"append\": \"0\"}", text, System.currentTimeMillis() % 10000000));
                    UrlUtils.setUrlParam(jsonCommand, "word_state", state);
                    // 给jsoncommand里赋值csrc
                    replaceCsrcInCommand(jsonCommand);

                    AppLogger.d(logTag, "   jsonCommand--->" + jsonCommand.toString());
                    VoiceSearchManager.getInstance().getVoiceSearchCallback().executeWiseSearch(currentCallback().getContext2(), bestResult, jsonCommand, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the entry to a source: "ime" gives the keyboard source, "half" is split by btn ("home",
     * "feed", "searchResult" or "land", or anything else giving the main box), and every other
     * entry keeps the main box default. getCallbackParams never returns null, so applyCsrc always
     * runs.
     */
    private void replaceCsrcInCommand(JSONObject jsonCommand) {
        HashMap<String, String> callbackParams = getCallbackParams();
        if (callbackParams != null) {
            String entry = callbackParams.get("type");
            String btn = callbackParams.get("btn");
            String sourceApp = "app_mainbox_voice";
            if ("ime".equals(entry)) {
                sourceApp = "app_keyboard_voice";
            } else if ("half".equals(entry)) {
                if ("home".equals(btn)) {
                    sourceApp = "app_bdboxhome_voice";
                } else if ("feed".equals(btn)) {
                    sourceApp = "app_feedtop_voice";
                } else if ("searchResult".equals(btn) || "land".equals(btn)) {
                    sourceApp = "app_serchresult_voice";
                } else {
                    sourceApp = "app_mainbox_voice";
                }
            }
            UrlUtils.applyCsrc(jsonCommand, sourceApp);
        }
        AppLogger.d(logTag, "VoiceRecognitionManager replaceCsrcInCommandByEntry  command:" + jsonCommand);
    }

    /**
     * vad模式下启动尾音等待超时任务
     */
    private void scheduleVadEndTimeout() {
        cancelPendingTasks();
        if (vadMode) {
            vadTimeoutTask = new AutoModeTimeout5sTask(this);
            int time = PrefsStore.getInt(appContext, "vad_end_wait_time", 5000);
            TaskDispatcher.getInstance().postDelayed(vadTimeoutTask, time);
        }
    }

    /**
     * Replaces any leftover timeout, resets resultDiscarded for the new wait, and arms
     * RecognitionTimeoutTask. The delay comes from the auto-record or press-to-speak preference,
     * each defaulting to 8500 ms.
     */
    private void scheduleRecordTimeout() {
        if (timeoutTask != null) {
            TaskDispatcher.getInstance().cancelTask(timeoutTask);
            timeoutTask = null;
            AppLogger.d(logTag, "怎么出现了上次的超时任务还没结束？");
        }

        resultDiscarded = false;
        timeoutTask = new RecognitionTimeoutTask(this);
        long time;
        if (vadMode) {
            time = PrefsStore.getInt(appContext, "time_out_auto_record_time", 8500);
        } else {
            time = PrefsStore.getInt(appContext, "time_out_press_speak_time", 8500);
        }
        TaskDispatcher.getInstance().postDelayed(timeoutTask, time);
        AppLogger.d(logTag, "启动了超时监控任务");
    }

    /**
     * Partial text in the single-payload format goes to the callback, gets logged, and supplies
     * the session sn if none is stored yet.
     */
    private void handlePartialResult(JSONObject json) {
        if (json != null) {
            String itemText = extractItemText(json);
            currentCallback().onPartialResult(itemText);

            showPopText(itemText);

            saveSnIfEmpty(json);
        }

    }

    /**
     * The uncertainty marker is removed before logging: "weather" plus the marker plus "report" is
     * logged as "weatherreport". Text that is empty, or empty once the marker is removed, is not
     * logged.
     */
    private void showPopText(String itemText) {
        if (!TextUtils.isEmpty(itemText)) {
            if (itemText.contains("SEPARATOR_UNCERTAIN_ITEM")) {
                itemText = itemText.replaceAll("SEPARATOR_UNCERTAIN_ITEM", "");
            }
            if (!TextUtils.isEmpty(itemText)) {
                StatisticProcessor.addEncodedLog("popText", itemText);
            }
        }
    }

    /**
     * 从引擎参数中解析子错误码
     *
     * @param params 参数列表
     * @return 子错误码
     */
    private String parseSubError(String params) {
        // Returns "" when params is empty, is not JSON, or has no non-empty "sub_error". Otherwise
        // it returns that string.
        String subError = "";
        if (TextUtils.isEmpty(params))
            return subError;
        try {
            JSONObject jsonObject = new JSONObject(params);
            subError = jsonObject.optString("sub_error");
            if (!TextUtils.isEmpty(subError)) {
                return subError;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解析origin_result中的识别文本
     */
    private String extractItemText(JSONObject json) {
        // Reads origin_result.content.item[0] and appends uncertain_item[0] after the separator
        // marker. For example, item ["hello"] with uncertain_item ["hollow"] gives
        // "helloSEPARATOR_UNCERTAIN_ITEMhollow". Any missing level, and an empty item array, gives
        // "".
        String result = "";
        if (json == null) {
            return result;
        }
        JSONObject jOrigin = json.optJSONObject("origin_result");
        if (jOrigin == null) {
            return result;
        }

        JSONObject jContent = jOrigin.optJSONObject("content");
        if (jContent == null) {
            return result;
        }
        JSONArray jItem = jContent.optJSONArray("item");
        JSONArray jUncertainItem = jContent.optJSONArray("uncertain_item");

        try {
            // isNull returns true for an index past the end, so empty arrays are skipped without
            // an exception.
            if (jItem != null && !jItem.isNull(0)
                    && !TextUtils.isEmpty(jItem.get(0).toString())) {
                result = jItem.get(0).toString();
            }
            if (jUncertainItem != null && !jUncertainItem.isNull(0)) {
                String uncertainTxt = jUncertainItem.get(0).toString();
                if (!TextUtils.isEmpty(uncertainTxt)) {
                    result += "SEPARATOR_UNCERTAIN_ITEM" + uncertainTxt;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns results_recognition[0] as text, or "" when the array or its first entry is missing.
     */
    private String extractResultRecognition(JSONObject json) {
        String result = "";
        if (json != null) {
            JSONArray jItem = json.optJSONArray("results_recognition");
            if (jItem != null) {
                try {
                    if (!jItem.isNull(0)) {
                        result = jItem.get(0).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * optString returns "" when "best_result" is absent, so the result is never null.
     */
    private String extractBestResult(JSONObject json) {
        String result = "";
        if (json != null) {
            result = json.optString("best_result");
            return result;
        }
        return result;
    }

    /**
     * Each event reports the previous volume together with the milliseconds since that earlier
     * event. For example, events at t=1000 with 30 and at t=1100 with 50 make the second one call
     * onProgress(30, 100). The first event of a session only records, because start resets
     * lastVolumeTime to 0.
     */
    private void handleVolume(String params) {

        try {
            // A params string that is not JSON is ignored and leaves the previous volume and time
            // in place.
            JSONObject json = new JSONObject(params);
            double volume = json.optDouble("volume-percent", 0d);
            long curTime = System.currentTimeMillis();
            if (lastVolumeTime > 0L) {
                long diff = curTime - lastVolumeTime;
                currentCallback().onProgress(lastVolume, diff);
            }
            lastVolume = volume;
            lastVolumeTime = curTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报错误信息
     */
    public void reportError(int errorCode) {
        reportErrorWithBody(errorCode, null);
    }

    /**
     * Replays a pending pre-search, marks EXCEPTION and resolves the message, preferring
     * "sub_error" from params over the numeric code. The message is passed to onFinalResult and
     * the session status becomes 1.
     */
    void reportErrorWithBody(int errorCode, String params) {
        AppLogger.d(logTag, " VoiceRecognition Exception !  " + String.format("onError [code: %x]", errorCode));
        preRenderSearch(null, "cancel");
        setState(RecognitionState.EXCEPTION);

        String reasonCode = "";
        String errorMsg = "";

        String subError = parseSubError(params);
        if (!TextUtils.isEmpty(subError)) {
            errorMsg = ErrorCodeMapper.getInstance(appContext).getErrorMessage(subError);
            reasonCode = errorMsg + "&reasonCode=" + subError;
        } else {
            errorMsg = ErrorCodeMapper.getInstance(appContext).getErrorMessage(String.valueOf(errorCode));
            reasonCode = errorMsg;
        }

        // Code 16 always logs the fixed reason "0608" instead of the resolved message, but the
        // callback still receives the message.
        if (16 == errorCode) {
            reasonCode = "0608"; // 识别为空
        }

        // && binds tighter than ||, so codes 1 to 9 and code 16 are logged as errors. Code 12, for
        // example, reaches the callback without these logs.
        if (errorCode >= 1 && errorCode <= 9 || 16 == errorCode) {
            StatisticProcessor.sendUserAction(appContext, "0008", "error", getCallbackParams());
            VgLogManager.getInstance().addLog("0008", "error", getCallbackParams());
            // 引擎错误
            StatisticProcessor.sendUserAction(appContext, "0005", reasonCode, getCallbackParams());
            VgLogManager.getInstance().addLog("0005", reasonCode, getCallbackParams());
        }

        currentCallback().onFinalResult(errorMsg);

        VoiceSearchSession.getInstance().setStatus(1);
    }

    /**
     * Returns a list holding origin_result.content as a JSON string, or an empty list when either
     * level is missing. handleResultList then returns without any callback.
     */
    private ArrayList<String> extractOriginContent(JSONObject json) {
        ArrayList<String> result = new ArrayList<String>();
        JSONObject jOrigin = json.optJSONObject("origin_result");
        if (jOrigin != null) {
            JSONObject jContent = jOrigin.optJSONObject("content");
            if (jContent != null) {
                result.add(jContent.toString());
            }
        }
        return result;
    }

    /**
     * 解析最终返回的语音结果
     */
    private void handleResultList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        JSONObject jsonObject = null;
        // 处理无数据的语音识别返回
        if (TextUtils.isEmpty(list.get(0))) {
            currentCallback().onNluResult((JSONArray)null);
        } else {
            try {
                jsonObject = new JSONObject(list.get(0));
                JSONArray jsonArray = jsonObject.optJSONArray("item");
                if(jsonArray!=null && !TextUtils.isEmpty(jsonArray.optString(0))) {
                    VgLogManager.getInstance().addLog("0008", "success", getCallbackParams());
                    StatisticProcessor.sendUserAction(appContext, "0008", "success", getCallbackParams());
                    boolean isThirdPluginCallBackNull;
                    if (VoiceSearchSession.getInstance().getThirdPartCallback() == null) {
                        isThirdPluginCallBackNull = true;
                    } else {
                        isThirdPluginCallBackNull = false;
                    }
                    AppLogger.i(logTag, "call baike-->isThirdPluginCallBackNull1:" + isThirdPluginCallBackNull);
                    // The third-party path needs mode 7 or 8 and a registered third-party
                    // callback. It then sends every item and the first item inside a status
                    // string, replays any pending pre-search, and skips doSearch.
                    if ((7 == currentCallback().getRecognitionMode() || 8 == currentCallback().getRecognitionMode()) && (!isThirdPluginCallBackNull)) {
                        // 通用、百科
                        String data = "success=1&isFinished=1&result=" + jsonArray.optString(0);
                        String afterJsonStr = "{\"status_code\":0,\"data\":\"" + data + "\"}";
                        List<String> bestResult = new ArrayList<String>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String bestResultItem = jsonArray.optString(i);
                                bestResult.add(bestResultItem);
                            }
                        }
                        AppLogger.i(logTag, "call baike-->isFromThirdPlugin back :" + afterJsonStr);
                        preRenderSearch(null, "cancel");
                        VoiceSearchSession.getInstance().getThirdPartCallback().executeThirdSearch(appContext, bestResult, afterJsonStr);
                        // The success sound plays only when both the voice-hint setting and the
                        // small-screen switch preference equal 1.
                        if (VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getVoiceHintSwitch() == 1 && PrefsStore.getInt(VoiceSearchManager.getApplicationContext(), SmallUpScreenFragment.switchKey, 0) == 1) {
                            SoundPlayer.playSound(VoiceSearchManager.getApplicationContext(), ResourceIds.RawIds.mms_voice_voice_success);
                        }
                        currentCallback().onSpeechEnd();
                    } else {
                        currentCallback().onNluResult(jsonArray);
                        doSearch(list, jsonObject, getCorpusNo());
                    }
                }else {
                    reportError(16);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 语音识别成功，执行搜索
     *
     * @param result   语音识别结果
     * @param jsonItem item 结果
     */
    private void doSearch(List<String> result, JSONObject jsonItem, String corpusNo) {
        List<String> voiceItems = new ArrayList<String>();
        try {
            if (result != null && jsonItem != null) {
                JSONArray jsonArrayItems = jsonItem.optJSONArray("item");
                if (jsonArrayItems != null) {
                    for (int i = 0; i < jsonArrayItems.length(); i++) {
                        String jsonItemStr = jsonArrayItems.optString(i);
                        voiceItems.add(jsonItemStr);
                    }
                }
                String res = jsonItem.optString("json_res");
                JSONObject json = new JSONObject(res);
                String resultBody = json.optString("resultBody");
                if (!TextUtils.isEmpty(resultBody)) {
                    String baseUrl = json.optString("baseUrl");
                    byte[] resultBodyByte = Base64.decode(resultBody, Base64.DEFAULT);
                    String allS = new String(resultBodyByte);
                    String cookies = json.optString("Set-Cookie");

                    if (TextUtils.isEmpty(allS)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(cookies)) {
                        setWebviewCookies2(baseUrl, cookies, false);
                    }
                    // 加载base url
                    AppLogger.e(logTag, "VoiceRecognitionManager doSearch 二合一调用callback前");
                    loadBaseUrl(allS, baseUrl);
                } else {
                    String data = json.optString("data");
                    JSONObject requestJson = null;
                    JSONObject resultJsonObject = null;

                    // optString never returns null, so the decode always runs. An empty "data"
                    // fails to parse as JSON and ends in the item-search fallback.
                    if (data != null) {
                        String decodedSearchBoxData = new String(Base64Encoder.B64Decode(data.getBytes()));
                        resultJsonObject = new JSONObject(decodedSearchBoxData);
                        AppLogger.i(logTag, "String decodedData:" + decodedSearchBoxData);
                    }
                    int status = -1;
                    if (resultJsonObject != null) {
                        status = resultJsonObject.optInt("status");
                    }
                    if (status == 0) {
                        // by the status invoke different output
                        requestJson = resultJsonObject.optJSONObject("command");
                        String sids = resultJsonObject.optString("sids");
                        int mode = requestJson.optInt("mode");
                        String url = requestJson.optString("url");
                        String intent = requestJson.optString("intent");
                        if (!TextUtils.isEmpty(sids)) {
                            PrefsStore.putValue(appContext, sidsKey, sids);
                        }
                        if (2 == mode) {
                            StatisticProcessor.addEncodedLog("searchCmd", url);
                            // A command URL that starts with this scheme is passed on as mode 1
                            // and does not reach the host search.
                            if (url.indexOf("baiduboxapp://xiaodu") == 0) { // 小度
                                SearchCompletedParam searchCompletedParam = new SearchCompletedParam(1);
                                handleSearchCompleted(searchCompletedParam);
                                return;
                            } else {
                                if (url.startsWith("search://")) {
                                    // Only the stored command URL gets the ts suffix. The
                                    // comparison below uses the URL as it was received.
                                    requestJson.put("url", url + "&ts=" + (System.currentTimeMillis() % 10000000));
                                    String newurl = Uri.decode(url);
                                    int end = newurl.indexOf("?");
                                    AppLogger.e(logTag, "VoiceRecognitionManager end = " + end + " newurl = " + newurl);
                                    if (newurl.length() > end) {
                                        newurl = newurl.substring(9, end);
                                        if (!TextUtils.isEmpty(newurl) && newurl.equals(voiceItems.get(0))) {
                                            SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, result, corpusNo);
                                            searchCompletedParam.jsonCommand = requestJson;
                                            handleSearchCompleted(searchCompletedParam);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // A robot intent URL is rewritten to the package name that
                        // rewriteRobotParams returns, but only when that name is non-empty.
                        if (VoiceTools.isRobotInvokeUrl(intent)) {
                            String packageName = VoiceTools.rewriteRobotParams(intent);
                            if (!TextUtils.isEmpty(packageName))
                                requestJson.put("intent", packageName);
                        }

                        SearchCompletedParam searchCompletedParam = new SearchCompletedParam(0);
                        searchCompletedParam.result = result;
                        searchCompletedParam.corpusNo = corpusNo;
                        searchCompletedParam.jsonCommand = requestJson;
                        invokeHostCommand(searchCompletedParam);
                    } else {
                        AppLogger.d(logTag, "VoiceRecognitionManager doSearch itemSearch items=" + voiceItems);
                        SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, result, corpusNo);
                        handleSearchCompleted(searchCompletedParam);
                    }
                }
            } else {
                currentCallback().onNluResult((JSONArray)null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.d(logTag, "VoiceRecognitionManager doSearch exception items=" + voiceItems);
            SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, result, corpusNo);
            handleSearchCompleted(searchCompletedParam);
        }
    }

    /**
     * Mode 2 builds a default search command from the first item when none was given, marks it
     * "final" and hands it on, then clears the pending pre-search. Mode 1 turns VAD on in the
     * callback and starts the robot. Any other mode does nothing here.
     */
    private void handleSearchCompleted(SearchCompletedParam searchCompletedParam) {
        if (searchCompletedParam.mode == 2) {
            JSONObject json = searchCompletedParam.jsonCommand;
            if (json != null) {
                AppLogger.d(logTag, "VoiceRecognitionManager itemSearch json !null new command:" + json.toString());
            }
            try {
                if (json == null) {
                    json = new JSONObject(String.format("{\"mode\": \"2\",\"url\": \"search://%s?csrc=app_mainbox_voice&ts=%d\",\"append\": \"0\"}", searchCompletedParam.voiceItems.get(0), System.currentTimeMillis() % 10000000));
                }
                UrlUtils.setUrlParam(json, "word_state", "final");
                itemSearchInvokeHost(searchCompletedParam.result, searchCompletedParam.voiceItems, searchCompletedParam.corpusNo, json);
                preSearchPending = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (searchCompletedParam.mode == 1) {
            currentCallback().onVadChanged(true);
            VoiceTools.startRobot(appContext, "3");
        }
    }

    /**
     * A pending pre-search is replayed as "cancel" before the direct command runs. Only a
     * successful host call plays the success sound and ends the speech UI; a failure triggers no
     * callback.
     */
    private void invokeHostCommand(SearchCompletedParam searchCompletedParam) {
        AppLogger.d(logTag, "VoiceRecognitionManager doSearch invokeCommand command=" + searchCompletedParam.jsonCommand);
        preRenderSearch(null, "cancel");
        AppLogger.d(logTag, "begin invokeHostCommand");

        boolean success = VoiceSearchManager.getInstance().getVoiceSearchCallback().executeDirectSearch(appContext, searchCompletedParam.jsonCommand);
        AppLogger.d(logTag, "end invokeHostCommand");
        if (success) {
            if (VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getVoiceHintSwitch() == 1 && PrefsStore.getInt(VoiceSearchManager.getApplicationContext(), SmallUpScreenFragment.switchKey, 0) == 1) {
                SoundPlayer.playSound(VoiceSearchManager.getApplicationContext(), ResourceIds.RawIds.mms_voice_voice_success);
            }
            currentCallback().onSpeechEnd();
        }
    }

    /**
     * Passes the cookies for baseUrl to the host callback.
     */
    private void setWebviewCookies2(String baseUrl, String cookies, boolean shouldOverride) {
        VoiceSearchManager.getInstance().getVoiceSearchCallback().setWebviewCookies(appContext, baseUrl, cookies);
    }

    /**
     * itemsearch 加载baseurl
     */
    private void loadBaseUrl(String data, String baseUrl) {
        AppLogger.e(logTag, "VoiceRecognitionManager onLoadDataWithBaseUrl = " + baseUrl);
        StatisticProcessor.appendSpeedStep("cmdInvoke");
        StatisticProcessor.startStatistic(55);
        StatisticProcessor.addEncodedLog("searchCmd", baseUrl);

        AppLogger.d(logTag, "begin loadDataWithBaseUrl");
        VoiceSearchManager.getInstance().getVoiceSearchCallback().loadDataWithBaseUrl(appContext, baseUrl, data, baseUrl);

        AppLogger.d(logTag, "end loadDataWithBaseUrl");
        currentCallback().onSpeechEnd();
    }

    /**
     * Attaches the corpus number and the collected timings in a Bundle and rewrites the csrc. Host
     * success ends the speech UI and may play the sound; host failure calls onRecognitionEnd
     * instead.
     */
    private void itemSearchInvokeHost(List<String> result, List<String> item, String corpusNo, JSONObject jsonCommand) {
        AppLogger.d(logTag, "VoiceRecognitionManager itemSearch invokeHost :" + jsonCommand);

        StatisticProcessor.appendSpeedStep("cmdInvoke");
        StatisticProcessor.startStatistic(55);

        Bundle extraBundle = new Bundle();
        extraBundle.putString("extra_corpus_no", corpusNo);
        String[] times = StatisticProcessor.collectTimings();
        extraBundle.putStringArray("time_info_from_home", times);

        // 给jsoncommand里赋值csrc
        replaceCsrcInCommand(jsonCommand);

        AppLogger.d(logTag, "itemSearchInvokeHost voice--->" + item.get(0) + "   jsonCommand--->" + jsonCommand.toString());
        if (VoiceSearchManager.getInstance().getVoiceSearchCallback().executeWiseSearch(currentCallback().getContext2(), item, jsonCommand, extraBundle)) {
            currentCallback().onSpeechEnd();
            if (VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getVoiceHintSwitch() == 1 && PrefsStore.getInt(VoiceSearchManager.getApplicationContext(), SmallUpScreenFragment.switchKey, 0) == 1) {
                SoundPlayer.playSound(VoiceSearchManager.getApplicationContext(), ResourceIds.RawIds.mms_voice_voice_success);
            }
        } else {
            currentCallback().onRecognitionEnd();
        }
    }

    /**
     * Handles a finish in the single-payload format. Unparseable params clear the query and report
     * error 16. An "error" of 0 runs the result list and then returns to IDLE. Any other code is
     * reported together with params.
     */
    private void handleFinalResult(String params) {
        // cancelOnFinish drops exactly one finished result and is cleared here. doStartInputRecognition
        // also clears it.
        if (cancelOnFinish) {
            cancelOnFinish = false;

            preRenderSearch(null, "cancel");
            AppLogger.i(logTag, "cancel when finished");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(params);
            if (json == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VoiceSearchSession.getInstance().setQuery("");
            reportError(16);
            return;
        }
        // The sn must be saved before handleResultList runs, because the search and logging steps
        // after it may read the session query.
        saveSnIfEmpty(json);
        int errorCode = json.optInt("error", 0);

        if (errorCode == 0) {
            ArrayList<String> content = extractOriginContent(json);
            if (content == null) {
                setState(RecognitionState.EXCEPTION);
            } else {
                handleResultList(content);
                setState(RecognitionState.IDLE);
            }
        } else {
            reportErrorWithBody(errorCode, params);
        }
    }

    /**
     * Stores "sn" from the asr.sn params as the session query. A missing key or invalid JSON
     * stores "" instead.
     */
    private void handleSessionId(String params) {
        JSONObject json = null;
        try {
            json = new JSONObject(params);
            String sid = json.getString("sn");
            VoiceSearchSession.getInstance().setQuery(sid);
        } catch (JSONException e) {
            e.printStackTrace();
            VoiceSearchSession.getInstance().setQuery("");
        }
    }

    /**
     * Returns origin_result.result.sn. It is null when either object is missing and "" when result
     * has no "sn".
     */
    private String extractSn(JSONObject json) {
        String query = null;
        if (json != null) {
            JSONObject jOrigin = json.optJSONObject("origin_result");
            if (jOrigin != null) {
                JSONObject result = jOrigin.optJSONObject("result");
                if (result != null) {
                    query = result.optString("sn");
                }
            }
        }
        return query;
    }

    /**
     * Keeps the first sn of a session. Later payloads cannot overwrite it until the finish handler
     * clears the query.
     */
    private void saveSnIfEmpty(JSONObject json) {
        if (TextUtils.isEmpty(VoiceSearchSession.getInstance().getQuery())) {
            if (json != null) {
                String sn = extractSn(json);
                VoiceSearchSession.getInstance().setQuery(sn);
            }
        }
    }

    /**
     * 返回值不为null，所以上层不用自己判断
     */

    final HashMap<String, String> getCallbackParams() {
        HashMap<String, String> mapOps = currentCallback().getRequestParams();
        if (mapOps == null) {
            mapOps = new HashMap<String, String>();
        }
        return mapOps;
    }

    /**
     * Type 0 (start) builds ty, btn, qid, cuid and version fields, with absent keys written as
     * "null". Type 1 writes "stop=none&". Type 2 consumes the session id, clearing it, and writes
     * "cancel=<id>&". Any other type leaves an empty log string.
     */
    private HashMap buildRealtimeLog(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        String deliverlog = "";
        switch (type) {
            case 0:
                HashMap<String, String> paramsMapOps = getCallbackParams();
                deliverlog = "ty=" + paramsMapOps.get("type") + "&btn=" + paramsMapOps.get("btn") + "&qid=" + paramsMapOps.get("qid") + "&cuid=" + VoiceRequestState.userId + "&av=8.5&plv=2.0.0.8&";
                break;
            case 1:
                deliverlog = "stop=none&";
                break;
            case 2:
                String sessionId = VoiceSearchSession.getInstance().getSessionId();
                VoiceSearchSession.getInstance().setSessionId("");
                deliverlog = "cancel=" + sessionId + "&";
                break;
        }
        AppLogger.i(logTag, "deliverlog:" + deliverlog);
        params.put("duomo-realtime-log", deliverlog);
        return params;
    }

    /**
     * 构造实时参数数据
     */
    String getRecogParams(int type) {
        Map<String, String> params = new HashMap<String, String>();
        HashMap<String, String> realTimeData = buildRealtimeLog(type);
        params.put("realtime-data", new JSONObject(realTimeData).toString());
        return params.toString();
    }

    private void initChunkBuffers() {
        audioChunks = new ChunkBuffer();
        baseUrlChunks = new ChunkBuffer();
        cookieChunks = new ChunkBuffer();
        resultChunks = new ChunkBuffer();
        chunkItems = new JSONArray();
    }

    private void clearChunkBuffers() {
        audioChunks = null;
        baseUrlChunks = null;
        cookieChunks = null;
        resultChunks = null;
        chunkItems = null;
    }

    /**
     * Handles partial events from the chunked endpoint. Partial and final text come from
     * original_result.result.word, and the final one also stores chunkItems. "third_result"
     * carries binary data with a 12-byte header whose bytes 4 to 11 are read as a type tag. Each
     * tag substring that matches routes the whole array into its buffer, so one tag can feed
     * several buffers.
     */
    private void handleResultPayload(JSONObject json, byte[] data) {
        if (json != null) {
            String resultType = json.optString("result_type");
            if ("partial_result".equals(resultType)) {
                String itemText = extractWordText(json, false);
                currentCallback().onPartialResult(itemText);
                showPopText(itemText);
                saveSnFromOriginResult(json);
            } else if ("final_result".equals(resultType)) {
                String itemText = extractWordText(json, true);
                currentCallback().onPartialResult(itemText);
                showPopText(itemText);
                saveSnFromOriginResult(json);
            } else if ("third_result".equals(resultType)) {
                // len is the payload size after the header. For example, a 20-byte array has 8
                // payload bytes, and an array of exactly 12 bytes is not appended to any buffer.
                int len = data != null ? data.length - 12 : 0;
                String type = new String(data, 4, 8);
                if (len != 0) {
                    if (type.contains("ae") && audioChunks != null) {
                        audioChunks.appendChunk(data);
                    }
                    if (type.contains("baseurl") && baseUrlChunks != null) {
                        baseUrlChunks.appendChunk(data);
                    }
                    if (type.contains("cookie") && cookieChunks != null) {
                        cookieChunks.appendChunk(data);
                    }
                    if (type.contains("result") && resultChunks != null) {
                        resultChunks.appendChunk(data);
                    }
                }
            }
        }
    }

    /**
     * Handles a finish on the chunked endpoint. Unlike handleFinalResult, a cancel-on-finish here
     * skips the pre-search replay, the third-party path plays no sound, and an error is followed
     * by an extra "cancel" pre-search after the report.
     */
    private void handleFinalJsonResult(String params) {
        if (cancelOnFinish) {
            cancelOnFinish = false;
            AppLogger.i(logTag, "cancel when finished");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(params);
            saveSnFromOriginResult(json);
            int errorCode = json.optInt("error", 0);

            if (errorCode == 0) {
                // A missing final word list, or an empty first word, counts as an empty
                // recognition and reports error 16.
                if (chunkItems == null || TextUtils.isEmpty(chunkItems.optString(0))) {
                    reportError(16);
                    return;
                }
                VgLogManager.getInstance().addLog("0008", "success", getCallbackParams());
                StatisticProcessor.sendUserAction(appContext, "0008", "success", getCallbackParams());
                boolean isThirdPluginCallBackNull;
                if (VoiceSearchSession.getInstance().getThirdPartCallback() == null) {
                    isThirdPluginCallBackNull = true;
                } else {
                    isThirdPluginCallBackNull = false;
                }
                AppLogger.i(logTag, "call baike-->isThirdPluginCallBackNull Chunk:" + isThirdPluginCallBackNull);
                if ((7 == currentCallback().getRecognitionMode() || 8 == currentCallback().getRecognitionMode()) && (!isThirdPluginCallBackNull)) {
                    // 通用、百科
                    String data = "success=1&isFinished=1&result=" + chunkItems.optString(0);
                    String afterJsonStr = "{\"status_code\":0,\"data\":\"" + data + "\"}";
                    List<String> bestResult = new ArrayList<String>();
                    if (chunkItems != null) {
                        for (int i = 0; i < chunkItems.length(); i++) {
                            String bestResultItem = chunkItems.optString(i);
                            bestResult.add(bestResultItem);
                        }
                    }
                    AppLogger.i(logTag, "call baike-->isFromThirdPlugin back Chunk :" + afterJsonStr);
                    preRenderSearch(null, "cancel");
                    VoiceSearchSession.getInstance().getThirdPartCallback().executeThirdSearch(appContext, bestResult, afterJsonStr);
                    currentCallback().onSpeechEnd();
                } else {
                    currentCallback().onNluResult(chunkItems);
                    handleChunkResult();
                }
            } else {
                reportErrorWithBody(errorCode, params);
                preRenderSearch(null, "cancel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportError(16);
        }
    }

    /**
     * original_result is itself a JSON string and is parsed a second time. The text is word[0],
     * plus uncertain_word[0] after the separator marker, just like extractItemText in the other
     * format. For example, word ["hi"] with no uncertain words gives "hi".
     */
    private String extractWordText(JSONObject json, boolean isFinalResult) {
        String result = "";
        try {
            String originalResult = json.optString("original_result");
            JSONObject originJson = new JSONObject(originalResult);
            JSONObject jContent = originJson.optJSONObject("result");
            JSONArray jItem = jContent.optJSONArray("word");
            JSONArray jUncertainItem = jContent.optJSONArray("uncertain_word");

            if (isFinalResult) {
                // The final word array replaces chunkItems before the text is read, so the array
                // is stored even when word[0] is empty.
                chunkItems = jItem;
            }
            if (!jItem.isNull(0)
                    && !TextUtils.isEmpty(jItem.get(0).toString())) {
                result = jItem.get(0).toString();
            } else {
                result = "";
            }
            if (jUncertainItem != null && !jUncertainItem.isNull(0)) {
                String uncertainTxt = jUncertainItem.get(0).toString();
                if (!TextUtils.isEmpty(uncertainTxt)) {
                    result += "SEPARATOR_UNCERTAIN_ITEM" + uncertainTxt;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like doSearch, but its inputs come from the chunk buffers. Non-empty base URL and
     * result body load the page directly. Otherwise the "ae"-tagged buffer's JSON carries the
     * Base64 "data" with the status and command. Every search path here uses mode 2 with no corpus
     * number, and any exception falls back to an item search.
     */
    private void handleChunkResult() {
        List<String> voiceItems = new ArrayList<String>();
        try {
            if (chunkItems != null) {
                for (int i = 0; i < chunkItems.length(); i++) {
                    String jsonItemStr = chunkItems.optString(i);
                    voiceItems.add(jsonItemStr);
                }
            }

            String baseUrl = "", cookies = "", resultBody = "";
            if (baseUrlChunks != null) {
                baseUrl = baseUrlChunks.getText();
            }
            if (cookieChunks != null) {
                cookies = cookieChunks.getText();
            }
            if (resultChunks != null) {
                resultBody = resultChunks.getText();
            }
            if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(resultBody)) {
                if (!TextUtils.isEmpty(cookies)) {
                    setWebviewCookies2(baseUrl, cookies, false);
                }
                loadBaseUrl(resultBody, baseUrl);
            } else {
                JSONObject ttsResultJsonObject = null;
                JSONObject resultJsonObject = null;
                String data = null;

                if (audioChunks != null) {
                    // An empty buffer fails to parse as JSON and ends in the item-search fallback
                    // in the catch below.
                    ttsResultJsonObject = new JSONObject(audioChunks.getText());
                }
                if (ttsResultJsonObject != null) {
                    data = ttsResultJsonObject.optString("data");
                }
                if (data != null) {
                    String decodedSearchBoxData = new String(Base64Encoder.B64Decode(data.getBytes()));
                    resultJsonObject = new JSONObject(decodedSearchBoxData);
                }
                int status = -1;
                if (resultJsonObject != null) {
                    status = resultJsonObject.optInt("status");
                }
                if (status == 0) {
                    // by the status invoke different output
                    resultJsonObject.optJSONArray("sids");
                    JSONObject requestJson = resultJsonObject.optJSONObject("command");
                    String sids = resultJsonObject.optString("sids");
                    int mode = requestJson.optInt("mode");
                    String url = requestJson.optString("url");
                    String intent = requestJson.optString("intent");
                    if (!TextUtils.isEmpty(sids)) {
                        PrefsStore.putValue(appContext, sidsKey, sids);
                    }
                    if (2 == mode) {
                        StatisticProcessor.addEncodedLog("searchCmd", url);
                        if (url.indexOf("baiduboxapp://xiaodu") == 0) { // 小度
                            SearchCompletedParam searchCompletedParam = new SearchCompletedParam(1);
                            handleSearchCompleted(searchCompletedParam);
                            return;
                        } else {
                            if (url.startsWith("search://")) {
                                requestJson.put("url", url + "&ts=" + (System.currentTimeMillis() % 10000000));
                                String newurl = Uri.decode(url);
                                int end = newurl.indexOf("?");
                                AppLogger.e(logTag, "VoiceRecognitionManager end = " + end + " newurl = " + newurl);
                                if (newurl.length() > end) {
                                    newurl = newurl.substring(9, end);
                                    if (!TextUtils.isEmpty(newurl) && newurl.equals(voiceItems.get(0))) {
                                        SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, null, null);
                                        searchCompletedParam.jsonCommand = requestJson;
                                        handleSearchCompleted(searchCompletedParam);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (VoiceTools.isRobotInvokeUrl(intent)) {
                        String packageName = VoiceTools.rewriteRobotParams(intent);
                        if (!TextUtils.isEmpty(packageName))
                            requestJson.put("intent", packageName);
                    }
                    // Unlike doSearch, the direct command is wrapped with mode 2.
                    // invokeHostCommand does not check the mode, so the host still receives
                    // requestJson.
                    SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, null, null);
                    searchCompletedParam.jsonCommand = requestJson;
                    invokeHostCommand(searchCompletedParam);
                } else {
                    AppLogger.d(logTag, "VoiceRecognitionManager doSearch itemSearch items=" + voiceItems);
                    SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, null, null);
                    handleSearchCompleted(searchCompletedParam);
                }
            }
        } catch (Exception e) {
            AppLogger.d(logTag, "VoiceRecognitionManager doSearch exception items=" + voiceItems);
            e.printStackTrace();
            SearchCompletedParam searchCompletedParam = new SearchCompletedParam(2, voiceItems, null, null);
            handleSearchCompleted(searchCompletedParam);
        }
    }

    /**
     * Accumulates the payload text of one chunk type across the events of a session. The text is
     * decoded with the platform default charset and stored in a synchronized StringBuffer.
     */
    private class ChunkBuffer {
        private StringBuffer buffer;

        public ChunkBuffer() {
            buffer = new StringBuffer();
        }

        // 跳过12字节的头部后追加内容
        public void appendChunk(byte[] data) {
            if (data != null) {
                int len = data.length - 12;
                if (len > 0) {
                    String text = new String(data, 12, len);
                    buffer.append(text);
                }
            }
        }

        public String getText() {
            return buffer.toString();
        }
    }

    /**
     * Reads the top-level "sn" of the nested original_result JSON string, and only while the
     * session query is still empty. A parse failure stores "".
     */
    private void saveSnFromOriginResult(JSONObject json) {
        try {
            if (TextUtils.isEmpty(VoiceSearchSession.getInstance().getQuery())) {
                if (json != null) {
                    String result = json.optString("original_result");
                    JSONObject jResult = new JSONObject(result);
                    String sn = jResult.optString("sn");
                    VoiceSearchSession.getInstance().setQuery(sn);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            VoiceSearchSession.getInstance().setQuery("");
        }
    }

    /**
     * Only READY, SPEAKING and RECOGNITION are passed to callbacks by setState.
     */
    public enum RecognitionState {IDLE, READY, SPEAKING, RECOGNITION, EXCEPTION}

    /**
     * Carries openMicrophone's stream and error code back to RecognitionInitTask.
     */
    private class InitResult {
        private MicrophoneInputStream stream;
        private int errorCode;

        public MicrophoneInputStream getStream() {
            return stream;
        }

        public void setStream(MicrophoneInputStream stream) {
            this.stream = stream;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Runs on the worker thread. It opens the microphone only when none is stored, and then
     * delivers a map with "inputStream" and "errorCode" back through TaskDispatcher in a
     * ResultDispatchTask.
     */
    class RecognitionInitTask extends BaseTask {
        final VoiceRecognitionManager manager = VoiceRecognitionManager.this;

        private RecognitionInitTask() {
        }

        @Override
        public boolean doTask() {

            MicrophoneInputStream outStream = null;
            // The code stays -3 when a microphone was already open. The map then carries the
            // existing stream together with -3.
            Integer outErrorCode = -3;
            if (getMicrophoneStream() == null) {
                AppLogger.i(logTag, "话筒初始化任务在异步线程里面开始了，线程：" + Thread.currentThread().getName());
                InitResult initResult = openMicrophone();
                outStream = initResult.getStream();
                outErrorCode = initResult.getErrorCode();

                // If another thread stored a stream while this one was opening, that stream is
                // released first, and then the newly opened one is stored in its place.
                if (getMicrophoneStream() != null) {
                    // 已存在麦克风资源，先释放
                    releaseMicrophone();
                    AppLogger.i(logTag, "尚不清楚什么情况下会出现这种情况，线程：" + Thread.currentThread().getName());
                }
                if (outStream != null) {
                    setMicrophoneStream(outStream);
                    //初始化成功了
                    StatisticProcessor.appendSpeedStep("recStart");
                    AppLogger.i("speedTest", "话筒初始化成功结束了");
                } else {
                    AppLogger.i(logTag, "话筒初始化任务失败了");
                }
                AppLogger.i(logTag, "话筒初始化任务在异步线程里面完成了，线程：" + Thread.currentThread().getName());
            } else {
                AppLogger.i(logTag, "话筒是有效的无需再次初始化");
            }

            HashMap<String, Object> initResult = new HashMap<>();
            initResult.put("inputStream", getMicrophoneStream());
            initResult.put("errorCode", outErrorCode);
            // getMicrophoneStream is read again here, so after a failed open the map carries null
            // along with the failure code.
            TaskDispatcher.getInstance().postNow(new ResultDispatchTask(this, initResult));
            return true;
        }

    }
}
