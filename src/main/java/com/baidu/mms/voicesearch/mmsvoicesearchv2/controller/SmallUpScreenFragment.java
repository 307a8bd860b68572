/*
 * Runs a compact voice-search panel inside a host activity. The fragment owns a root view that
 * holds a text screen and a mic button. It forwards touch and external-button events to the
 * VoiceRecognitionManager singleton and turns recognition, network and permission callbacks back
 * into screen and mic states. An int state field, together with pressed, researching and
 * finishing, decides which events are honoured; state 10 marks listening that continues after a
 * short click. Presses and releases that arrive before onResume are queued and replayed there. The
 * entrance is posted as a delayed task, and closing can run a hide AnimatorSet before the host
 * callback's onFinished.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.common.util.DeviceId;
import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.ElapsedTimer;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.PermissionUtils;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.ErrorDisplayConfig;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.RecognitionCallback;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager.RecognitionState;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.MicViewCallback;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.SmallUpScreenRootView;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.SmallUpScreenView;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.UpScreenMicView;
import com.baidu.mms.voicesearch.voice.SettingActivity;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.AudioFocusManager;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.SoundPlayer;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.NetWorkBroadcastReceiver;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DebugConfig;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the listener for the recognition manager, the root view, the screen view, the mic
 * view and the network receiver all at once, so every UI and engine event lands on the shared
 * fields below.
 */
public class SmallUpScreenFragment extends VoiceSearchFragment implements RecognitionCallback,
        SmallUpScreenRootView.RootViewCallback, SmallUpScreenView.ScreenCallback,
        MicViewCallback, NetWorkBroadcastReceiver.NetStateListener {

    /**
     * Read from the "voiceSearchFrom" extra. It selects the skin, the template version and
     * voiceSource, and drives entry-specific branches; entry 7 changes the texts shown and skips
     * the resource sync in initRequests.
     */
    int entryType;
    /**
     * Taken from the "voiceFrom" extra, empty if absent. It is passed with entryType to
     * TakeSampleUtil to decide whether a short click keeps listening.
     */
    private String voiceFrom;
    /**
     * Derived from entryType in initArguments. For entry 7 it also becomes
     * VoiceRequestState.templateVersion.
     */
    private String voiceSource;

    private static final String TAG = "SmallUpScreenFragment";

    /**
     * Created anew in each onCreateView. It supplies micView and screenView.
     */
    SmallUpScreenRootView rootView;

    private SmallUpScreenView screenView;

    UpScreenMicView micView;

    /**
     * Preference key reset to an empty string on every onCreate.
     */
    private final String guidesKey = "guides";

    /**
     * True while a RECORD_AUDIO request is outstanding. It blocks a second request and stops
     * onResume from replaying a queued press.
     */
    private boolean permissionRequesting = false;

    /**
     * True only until the end of the first onStart. That first call skips re-initialising the mic,
     * because onCreate already did it, and uses it to choose the offline log code.
     */
    private boolean firstStart = true;

    /**
     * The current show or hide animation; cancelPendingAnimations cancels and clears it.
     */
    AnimatorSet animatorSet;

    /** False while the show or hide animation runs. */
    boolean isAnimationFinished = true;

    /**
     * State code. 1 is set on press, 4 with showProcessing, 5 by showIdleState and the reset path
     * of onFinalResult, 6 for the other onFinalResult errors, 7 with the 0603 error and a disabled
     * mic, 8 with the 0604 error, 9 after an NLU result, 10 while listening continues after a
     * short click, and 0 on stop, interrupt, permission grant or opening settings.
     */
    int state = 0;

    /**
     * True from pressDown until the press is released, cancelled or interrupted. Most release
     * handlers copy it before clearing it, so they change the UI only when a press was actually
     * live.
     */
    boolean pressed = false;

    /**
     * One listener instance shared by the screen view and the root view.
     */
    private View.OnClickListener maskListener;

    /**
     * Set by finishFragment and never cleared here. Once closing starts, back presses are ignored,
     * and so are close and settings requests unless state is 10.
     */
    boolean finishing = false;

    /**
     * True while a retry started from onGuideToggle is running. During a retry partial results are
     * ignored, and onNluResult only clears the flag instead of setting state 9.
     */
    boolean researching = false;

    /**
     * Reset to 1 by each new press and incremented by each retry. A value above 1 changes the
     * retry error view and the retry log label.
     */
    private int tryCount = 0;

    /**
     * Passed to most mic status calls. It starts false and becomes true after the first release to
     * query or cancel; nothing here sets it back to false.
     */
    boolean normalFlag = false;

    /**
     * Set when a short click ends a live press. It keeps onAudioAccepted from switching the screen
     * back to idle afterwards.
     */
    private boolean shortClickEnded = false;

    /**
     * Held weakly. getCallback substitutes an empty callback when this is unset or has been
     * collected.
     */
    private WeakReference<SmallUpScreenFragmentCallback> callbackRef;

    /** Keeps a callback restored from saved state alive; only the fragment holds it. */
    private SmallUpScreenFragmentCallback restoredCallback;

    /**
     * The delayed ResetDisplayTask posted in onCreateView. It is cancelled if an external cancel
     * or a finish arrives before it runs.
     */
    BaseTask pendingTask;

    /**
     * Set only by onExternalStart(true). When set, onDestroy does not report onCanceled to the
     * host.
     */
    private boolean closing = false;

    /**
     * Latched true at the end of the first onResume. onExternalRelease accepts it in place of
     * isResumed().
     */
    private boolean resumed = false;

    /**
     * True from onStop until onStart. A network recovery during this time only shows idle instead
     * of re-initialising the mic.
     */
    private boolean stopped = true;

    /**
     * Taken from the "kPressDownFromOuterTime" extra. onCreateView subtracts it from
     * System.currentTimeMillis to shorten the entrance delay.
     */
    private long pressDownTime = 0;

    /**
     * Lets pressUpToQuery ask the host to create a shortcut at most once per fragment instance.
     */
    private boolean shortcutPending = true;

    /**
     * Replaced by the host's "commonParams" extra in initArguments. The same map is passed to
     * every statistic and log call and returned as both the request and report params.
     */
    HashMap<String, String> commonParams = new HashMap<String, String>();

    /**
     * Makes the first press start statistic 51 and every later press start statistic 52.
     */
    private boolean firstPressDown = true;

    /**
     * One-shot guard, so showMicError sends the 0604 user action at most once per fragment.
     */
    private boolean disableLogged = true;

    /**
     * One-shot guard for the 0605 user action. It is shared by onError(-2) and a denied
     * permission, so only the first of the two logs.
     */
    private boolean micFailLogged = true;

    /**
     * Set when an external release arrives before the fragment is resumed; onResume replays it as
     * a query.
     */
    private boolean pendingQuery = false;

    /**
     * Set by onExternalStart. It suppresses the entrance in onCreateView and is cleared by
     * onResume. If it is still set at onDestroy and closing is false, the host gets onCanceled.
     */
    private boolean cancelPending = false;

    /**
     * Registered on the application context in onCreate and unregistered in onDestroy.
     */
    private NetWorkBroadcastReceiver netReceiver;

    /**
     * Set when an external press arrives before the fragment is resumed; onResume replays it.
     */
    private boolean pendingPressDown = false;

    /**
     * Set by interruptWorkingStatus so the next onStop does not log the background event a second
     * time. onStop then clears it.
     */
    private boolean backgrounded = false;

    /**
     * True when created from saved state. onCreateView then reuses the saved skin and does not
     * start listening automatically.
     */
    private boolean restored = false;

    public static String switchKey = "KEY_SOUND_SUCCESS_NOTIFY";

    /**
     * Stays -1 unless the fragment is restored. Bundle.getInt yields 0 when "save_skin_id" is
     * absent, so a restored bundle without that key passes skin 0.
     */
    private int savedSkinId = -1;

    /**
     * URL for the current error, or empty. Written by updateErrorUrl and read by hasErrorUrl and
     * executeErrorDirectSearch.
     */
    private String errorUrl = "";

    /**
     * Never returns null. Whenever the weak reference is unset or cleared, a new
     * EmptySmallUpScreenFragmentCallback is returned, so callers can invoke it directly.
     */
    final SmallUpScreenFragmentCallback getCallback() {
        if (callbackRef == null || callbackRef.get() == null) {
            return new EmptySmallUpScreenFragmentCallback();
        }
        return callbackRef.get();
    }

    /** The host callback also hears the show and hide animations. */
    final SmallUpScreenFragmentCallback getAnimationListener() {
        return getCallback();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.i(TAG, "onCreate");
        AppLogger.d("speedtest", "onCreate begin:" + ElapsedTimer.elapsedSinceMark() + " ms");
        // Set before any VoiceSearchManager.getApplicationContext call in this method.
        VoiceSearchManager.setContext(getActivity().getApplicationContext());
        if (savedInstanceState != null) {
            AppLogger.e(TAG, "savedInstanceState");
            restored = true;
            final Parcelable cb = savedInstanceState.getParcelable("save_smallupfragment_callback");
            if (cb != null && cb instanceof SmallUpScreenFragmentCallback) {
                AppLogger.e(TAG, "重新赋值callback:" + cb.hashCode());
                restoredCallback = (SmallUpScreenFragmentCallback) cb;
                callbackRef = new WeakReference<SmallUpScreenFragmentCallback>(restoredCallback);
            }
            final Parcelable args = savedInstanceState.getParcelable("save_bundles");
            if (args != null && args instanceof Bundle) {
                AppLogger.e(TAG, "重新赋值bundles");
                this.setExtras((Bundle) args);
            }
            this.savedSkinId = savedInstanceState.getInt("save_skin_id");
        }
        // getLong returns 0 if the key is absent. The delta in onCreateView is then far above 300
        // ms, so the entrance is posted after only 1 ms.
        pressDownTime = extras.getLong("kPressDownFromOuterTime");
        registerMessages();
        StatisticProcessor.appendSpeedStep("ctrlCreate");
        StatisticProcessor.clearTimers();
        StatisticProcessor.startStatistic(50);
        VoiceSearchSession.getInstance().setProgress(0);
        initArguments();
        // Runs after initArguments, with the same extras, so every request made later sees the
        // filled VoiceRequestState.
        applyRequestState(VoiceSearchManager.getApplicationContext(), extras);
        // Offline, the mic is not initialised here. The first onStart then shows the offline error
        // instead.
        if (VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
            initMicrophone();
        }
        netReceiver = new NetWorkBroadcastReceiver(VoiceSearchManager.getApplicationContext(), this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        VoiceSearchManager.getApplicationContext().registerReceiver(netReceiver, intentFilter);
        // Entries 5, 8 and 9 use "weak". Entry 7 uses whatever the host put in "voiceSource",
        // which is empty if the key is missing. All other entries use "strong".
        if (5 == entryType || 8 == entryType || 9 == entryType) {
            VoiceRequestState.templateVersion = "weak";
        } else if (7 == entryType) {
            VoiceRequestState.templateVersion = voiceSource;
        } else {
            VoiceRequestState.templateVersion = "strong";
        }
        PrefsStore.putValue(VoiceSearchManager.getApplicationContext(), guidesKey, "");
        // Schedules UpdateViewTask on the work thread; see postInitTask for the delay.
        postInitTask();
        VoiceTools.requestLocation();
        AppLogger.d("speedtest", "onCreate end:" + ElapsedTimer.elapsedSinceMark() + " ms");
    }

    /**
     * A result of 0 from checkRecordAudioPermission leads to a permission request. Any other
     * result, or a detached fragment, starts asynchronous mic initialisation with this fragment as
     * the RecognitionCallback.
     */
    private void initMicrophone() {
        if (getActivity() != null
                && PermissionUtils.checkRecordAudioPermission(getActivity()) == 0) {
            requestRecordPermission();
        } else {
            VoiceRecognitionManager.getInstance().asyncInitMicrophone(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.i(TAG, "onDestroy");
        cancelPendingAnimations();
        VgLogManager.getInstance().scheduleUpload();
        VoiceSearchSession.getInstance().setThirdPartCallback((IVoiceSearchCallback.IThirdPartSearchCallBack) null);
        SkinManager.getInstance().clearImageCache();
        AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();//清除Android Audio Focus
        VoiceSearchSession.getInstance().setStatus(1);
        //重置进度
        VoiceSearchSession.getInstance().setProgress(0);
        VoiceSearchManager.getApplicationContext().unregisterReceiver(netReceiver);// 取消注册网络监听
        RequestManager.getInstance().release();
        VoiceRecognitionManager.getInstance().removeCallback(this);
        MessageDispatcher.getInstance().unregister(this);
        // Because onResume clears cancelPending, this fires only for an external cancel that
        // arrived after the last resume and did not set closing.
        if (cancelPending && !closing) {
            getCallback().onCanceled();
        }
        if (micView != null) {
            micView.release();
            micView = null;
        }
        if (screenView != null) {
            screenView.release();
            screenView = null;
        }
        if (rootView != null) {
            rootView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        screenView.onHostResume();
        if (micView != null) {
            micView.onHostResume();
        }
        AppLogger.d("speedTest", "onResume:" + ElapsedTimer.elapsedSinceMark() + " ms");
        if (pendingPressDown) {
            AppLogger.d(TAG, "外部按钮在我自己还没Resumed就发起了听音请求");
            if (VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
                // A queued press is dropped while a permission request is outstanding. The
                // replayed release below then finds pressed false and only logs.
                if (!permissionRequesting) {
                    pressDown(true);
                }
            } else {
                // Offline, the queued press becomes the disabled state 7 instead of starting
                // recognition.
                pressed = false;
                state = 7;
                micView.setStatusDisabled();
            }
            pendingPressDown = false;
        }
        if (cancelPending) {
            AppLogger.d(TAG, "外部按钮在我自己还没Resumed就发起了取消指令");
            cancelPending = false;
        }
        if (pendingQuery) { //外部按钮弹起
            AppLogger.d(TAG, "外部按钮在我自己还没Resumed就松开了，所以需要立即发起搜索");
            // pressUpToQuery changes the screen only when pressed is true, so this matters only if
            // the press above actually started.
            pressUpToQuery(true);
            pendingQuery = false;
        }
        if (rootView != null) {
            rootView.bringToFront();//调整自己到最前方
        }
        resumed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.d("speedtest", "onCreateView begin:" + ElapsedTimer.elapsedSinceMark() + " ms");
        rootView = new SmallUpScreenRootView(VoiceSearchManager.getApplicationContext());
        rootView.setCallbacks(this, this);
        rootView.setRootViewCallback(this);
        if (this.restored && this.savedSkinId != -1) {
            rootView.selectSkinByEntry(entryType, this.savedSkinId);
        } else {
            rootView.selectSkinByEntry(entryType, null);
        }
        maskListener = new MaskClickListener(this);
        micView = rootView.getBottomView();
        screenView = rootView.getContentView();
        screenView.setOnClickListener(maskListener);
        rootView.setOnClickListener(maskListener);
        // Same key that initArguments read, so the value the skin selection used above does not
        // change.
        entryType = extras.getInt("voiceSearchFrom");
        AppLogger.i(TAG, "mEntryType:" + entryType);
        // Kept invisible here; the entrance is left to the posted pendingTask.
        rootView.setVisibility(View.INVISIBLE);
        // Clears any earlier pending task or animation before posting a new one, so two entrances
        // never run together.
        cancelPendingAnimations();
        if (!cancelPending) {
            pendingTask = new ResetDisplayTask(this);
            if (!VoiceTools.isNonCoreEntryType(entryType)) {
                // Worked examples of the delay, with the default 80 ms: delta 100 gives min(200,
                // 80) = 80 ms; delta 250 gives min(50, 80) = 50 ms; delta 400 gives 0, which is
                // posted as 1 ms. With short click enabled, the 40 ms cap gives 40 ms at delta
                // 100.
                long delta = System.currentTimeMillis() - pressDownTime;
                AppLogger.d(TAG, "延时显示的时长：按下到现在经历了多久：" + delta);
                long delay = 80; //缺省显示时长80
                if (TakeSampleUtil.isShortClickEnabled(VoiceSearchManager.getApplicationContext(), entryType, voiceFrom)) {
                    delay = 40;
                }
                long showDelay;
                if (delta > 300) {
                    showDelay = 0;
                } else {
                    showDelay = Math.min(300 - delta, delay);
                }
                AppLogger.d(TAG, "延时显示的时长：" + showDelay);
                if (showDelay > 0) {
                    TaskDispatcher.getInstance().postDelayed(pendingTask, showDelay);
                } else {
                    // Even a zero delay goes through the dispatcher, here as 1 ms, rather than
                    // running inline.
                    TaskDispatcher.getInstance().postDelayed(pendingTask, 1);
                }
            } else {
                StatisticProcessor.appendSpeedStep("plugReady");
                TaskDispatcher.getInstance().postDelayed(pendingTask, 1);
            }
        } else {
            AppLogger.d(TAG, "因为外面已经短按取消了，所以不用动画显示出来了");
        }
        // Non-core entries that are not restored, are online, and get a non-zero permission check
        // result go straight into state 10. The calls match those onExternalShortRelease makes
        // after a press, so listening continues without a held button.
        if (VoiceTools.isNonCoreEntryType(entryType)) {
            if (!restored) { //自动化模式
                if (VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
                    // The opposite test from initMicrophone: this path runs only for a result
                    // other than 0, which is the case where no permission request is made.
                    if (getActivity() != null && PermissionUtils.checkRecordAudioPermission(getActivity()) != 0) {
                        VoiceSearchSession.getInstance().setProgress(1);
                        pressDown(false);
                        VoiceRecognitionManager.getInstance().cancelRecognition();
                        micView.setStatusTouchListening(normalFlag);
                        state = 10;
                    }
                }
            }
        }
        AppLogger.d("speedtest", "onCreateView end:" + ElapsedTimer.elapsedSinceMark() + " ms");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
            if (!firstStart) {
                initMicrophone();
            }
        } else {
            if ((1 == entryType || 2 == entryType || 3 == entryType) && firstStart) {
                StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005",
                        "0603", commonParams);
                VgLogManager.getInstance().addLog("0005", "0603", commonParams);
            } else {
                StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005",
                        "0606", commonParams);
                VgLogManager.getInstance().addLog("0005", "0606", commonParams);
            }
            pressed = false;
            state = 7;
            micView.setStatusDisabled();
            updateErrorUrl("0603");
            screenView.showError("0603", hasErrorUrl());
        }
        firstStart = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.d(TAG, "onStop执行了");
        stopped = true;
        screenView.dismissTip();
        screenView.onHostStop();
        screenView.resetVolume();
        micView.setStatusNormal(normalFlag);
        state = 0;
        if (!backgrounded) {
            VgLogManager.getInstance().addLog("0034", "sysbackground", commonParams);
            VoiceSearchSession.getInstance().setSessionId("sysbackground");
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
        }
        VoiceSearchSession.getInstance().setProgress(0);
        VoiceRecognitionManager.getInstance().stopInputRecognition(true);
        pressed = false;
        shortClickEnded = false;
        backgrounded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.i(TAG, "onPause");
    }

    /**
     * The callback is held only weakly, so the caller must keep it alive. Otherwise getCallback
     * falls back to an empty callback and host notifications are lost.
     */
    public void setCallback(SmallUpScreenFragmentCallback callback) {
        this.callbackRef = new WeakReference<SmallUpScreenFragmentCallback>(callback);
    }

    /**
     * Routes five message ids from MessageDispatcher to one UpScreenHandler keyed by this
     * fragment. onDestroy unregisters them all through that key.
     */
    private void registerMessages() {
        final UpScreenHandler handler = new UpScreenHandler(this);
        MessageDispatcher.getInstance().register(this, handler, 1538);
        MessageDispatcher.getInstance().register(this, handler, 1537);
        MessageDispatcher.getInstance().register(this, handler, 1540);
        MessageDispatcher.getInstance().register(this, handler, 1553);
        MessageDispatcher.getInstance().register(this, handler, 1556);
        AppLogger.d(TAG, "注册了接收消息中心的通知");
    }

    /**
     * Only resumed-ness is checked here. For a deferred press, the network and permission checks
     * happen when onResume replays it.
     */
    public void onExternalPress() {
        if (this.isResumed()) { //需要先Resumed才能发起听音请求
            pressDown(true);
        } else {
            AppLogger.d(TAG, "外部按钮按下的时候自身还没有 Resumed ，所以先记录下来");
            pendingPressDown = true; //在Resumed之后发起
        }
    }

    /**
     * In state 10 a press starts nothing new: it only logs and shows the pressed mic, passing true
     * rather than normalFlag. Otherwise it resets the per-press fields, clears the query, takes
     * audio focus and starts recognition before updating the screen; external only decides whether
     * inner_down is logged.
     */
    private void pressDown(boolean external) {
        AppLogger.e(TAG, "pressDown:" + state);
        if (10 == state) {
            AppLogger.i(TAG, "pressDown touch listening stop");
            VgLogManager.getInstance().addLog("0016", "inner_down", commonParams);
            VgLogManager.getInstance().addLog("0016", "automode_stop_down", commonParams);
            micView.setStatusPressed(true);
        } else {
            AppLogger.i(TAG, "pressDownByEntry:" + external);
            VoiceSearchSession.getInstance().setQuery("");
            StatisticProcessor.appendSpeedStep("btnDown");
            if (firstPressDown) {
                StatisticProcessor.startStatistic(51);
                firstPressDown = false;
            } else {
                StatisticProcessor.startStatistic(52);
            }
            VoiceSearchSession.getInstance().setStatus(1);
            if (!external) {
                VgLogManager.getInstance().addLog("0016", "inner_down", commonParams);
            }
            pressed = true;
            researching = false;
            tryCount = 1;
            state = 1;
            shortClickEnded = false;
            //关闭提示
            screenView.dismissTip();
            //每次重新开始录音前，请求Audio Focus
            AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).requestFocus();
            // Passes false here; onGuideToggle passes true for its retries.
            VoiceRecognitionManager.getInstance().startVoiceRecognition(this, false);
            screenView.prepareListening();
            screenView.resetVolume();
            micView.setStatusPressed(normalFlag);
        }
    }

    @Override
    public void onTouchDown() {
        pressDown(false);
    }

    /**
     * Three outcomes. In state 10 the click ends listening and moves to processing. If short click
     * is enabled for this entry and voiceFrom, listening continues in state 10. Otherwise the
     * press ends through handleShortClickUp.
     */
    @Override
    public void onShortClick() {
        AppLogger.i(TAG, "shortPress:");
        if (10 == state) {
            stopShortClickListening();
        } else if (TakeSampleUtil.isShortClickEnabled(VoiceSearchManager.getApplicationContext(), entryType, voiceFrom)) {
            VoiceSearchSession.getInstance().setProgress(1);
            VgLogManager.getInstance().addLog("0016", "inner_shortclk", commonParams);
            VoiceRecognitionManager.getInstance().cancelRecognition();
            micView.setStatusTouchListening(true);
            state = 10;
        } else {
            handleShortClickUp();
        }
    }

    @Override
    public void onMoveToCancelArea() { //进入上滑区域
        if (pressed && 10 != state) {
            screenView.showCancelTip();
            micView.setStatusShowCancel(normalFlag);
        }
    }

    @Override
    public void onMoveInArea() { //离开上滑区域
        if (pressed && 10 != state) {
            screenView.hideCancelTip();
            micView.setStatusPressed(normalFlag);
        }
    }

    @Override
    public void onReleaseInCancelArea() { //上滑取消
        pressUpToCancel(false);
    }

    @Override
    public void onReleaseAfterLongPress() { //正常弹起
        pressUpToQuery(false);
    }

    @Override
    public void onQuickCancel() { //短按弹起
        if (10 == state) {
            stopShortClickListening();
        } else {
            handleShortClickUp();
        }
    }

    @Override
    public int getSourceType() {
        return entryType;
    }

    /**
     * Stops input with true. Only if a press was live does it set shortClickEnded and report error
     * 11 to the recognition manager; either way it logs and sets the session id.
     */
    private void handleShortClickUp() {
        StatisticProcessor.appendSpeedStep("btnUp");
        VgLogManager.getInstance().addLog("0016", "inner_shortclk", commonParams);
        VoiceSearchSession.getInstance().setSessionId("inner_shortclk");
        final boolean tmp = pressed;
        pressed = false;
        VoiceRecognitionManager.getInstance().stopInputRecognition(true);
        if (tmp) {
            shortClickEnded = true;
            VoiceRecognitionManager.getInstance().reportError(11);
        }
    }

    /**
     * In state 10 this ends listening the same way a query does, instead of cancelling. Otherwise
     * the log label depends on the trigger and on whether a press was live. Input stops with true,
     * and only a live press sets normalFlag and closes the fragment with the hide animation.
     */
    final void pressUpToCancel(boolean external) {
        AppLogger.i(TAG, "pressUpToCancel:" + external);
        if (10 == state) {
            stopShortClickListening();
        } else {
            StatisticProcessor.appendSpeedStep("btnUp");
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.flushEncodedLogs(VoiceSearchManager.getApplicationContext(), commonParams);
            if (external) { //外部确定取消
                if (this.pressed) {
                    VgLogManager.getInstance().addLog("0016", "outer_slide_cancel", commonParams);
                    VoiceSearchSession.getInstance().setSessionId("outer_slide_cancel");
                } else {
                    VgLogManager.getInstance().addLog("0016", "outer_longclk", commonParams);
                }
            } else { //内部触发取消
                if (this.pressed) {
                    VgLogManager.getInstance().addLog("0016", "inner_slide_cancel", commonParams);
                    VoiceSearchSession.getInstance().setSessionId("inner_slide_cancel");
                } else {
                    VgLogManager.getInstance().addLog("0016", "inner_longclk", commonParams);
                }
            }
            final boolean tmp = this.pressed;
            this.pressed = false;
            VoiceRecognitionManager.getInstance().stopInputRecognition(true);
            if (tmp) {
                normalFlag = true;
                micView.setStatusNormal(normalFlag);
                finishFragment(true);
            }
        }
    }

    //boolean external, 是否为外部发起
    private void pressUpToQuery(boolean external) {
        AppLogger.i(TAG, "pressUpToQuery:" + external);
        if (10 == state) { //自动化模式
            stopShortClickListening();
        } else {
            StatisticProcessor.appendSpeedStep("btnUp");
            StatisticProcessor.startStatistic(53);
            StatisticProcessor.flushEncodedLogs(VoiceSearchManager.getApplicationContext(), commonParams);
            if (external) {
                VgLogManager.getInstance().addLog("0016", "outer_longclk", commonParams);
            } else {
                VgLogManager.getInstance().addLog("0016", "inner_longclk", commonParams);
            }
            final boolean tmp = this.pressed;
            this.pressed = false;
            VoiceRecognitionManager.getInstance().stopInputRecognition(false);
            if (tmp) {
                normalFlag = true;
                state = 4;
                screenView.showProcessing();
                micView.setStatusLoading();
                if (shortcutPending) {
                    VoiceSearchManager.getInstance().getVoiceSearchCallback().createShortcut(VoiceSearchManager.getApplicationContext());
                    shortcutPending = false;
                }
            }
        }
    }

    /**
     * An external short release keeps listening. Only a live press switches to state 10; without
     * one, the call does nothing.
     */
    public void onExternalShortRelease() {
        if (pressed) {
            VoiceSearchSession.getInstance().setProgress(1);
            VgLogManager.getInstance().addLog("0016", "outer_shortclk", commonParams);
            VoiceRecognitionManager.getInstance().cancelRecognition();
            if (micView != null) {
                micView.setStatusTouchListening(normalFlag);
            }
            state = 10;
        }
    }

    /**
     * Ends state 10 listening with the same false flag and processing views as pressUpToQuery, so
     * every release path out of state 10 behaves like a query.
     */
    private void stopShortClickListening() {
        AppLogger.i(TAG, "stopShortClickListening");
        VgLogManager.getInstance().addLog("0016", "automode_stop_click", commonParams);
        VoiceRecognitionManager.getInstance().stopInputRecognition(false);
        pressed = false;
        state = 4;
        screenView.showProcessing();
        micView.setStatusLoading();
    }

    @Override
    public void onReady() {
    }

    /**
     * The latched resumed flag also counts, so after the first resume a release that arrives while
     * paused is still handled at once.
     */
    public void onExternalRelease() {
        if (this.isResumed() || resumed) { //需要先Resumed才能发起搜索请求
            pressUpToQuery(true);
        } else {
            AppLogger.d(TAG, "外部按钮在我自己还没Resumed就松开了");
            pendingQuery = true;
        }
    }

    /**
     * Marks the session as cancelled from outside. It drops the pressed flag, stops any pending or
     * running entrance and flushes the encoded logs. zeroSwitch also sets closing, which keeps
     * onDestroy from reporting onCanceled.
     */
    public void onExternalStart(boolean zeroSwitch) {
        pressed = false;
        cancelPending = true;
        if (zeroSwitch) {
            closing = true;
        }
        cancelPendingAnimations();
        StatisticProcessor.addEncodedLog("sids", PrefsStore.getString(VoiceSearchManager.getApplicationContext(), "sids", "[]"));
        StatisticProcessor.addEncodedLog("abtest", StatisticProcessor.getNetworkCode());
        StatisticProcessor.flushEncodedLogs(VoiceSearchManager.getApplicationContext(), commonParams);
        VgLogManager.getInstance().addLog("0004", "", commonParams);
    }

    @Override
    public void onError(int errorCode) {
        AppLogger.e(TAG, "onMicInitializeFailed:" + errorCode);
        boolean microError = true;
        switch (errorCode) {
            case -2:
                microError = false;
                if (micFailLogged) {
                    micFailLogged = false;
                    StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0605", commonParams);
                    VgLogManager.getInstance().addLog("0005", "0605", commonParams);
                }
                break;
            default:
                break;
        }
        showMicError(microError);
    }

    @Override
    public void onAudioAccepted() {
        AppLogger.e(TAG, "onMicInitializeSuccess");
        if (!pressed && !shortClickEnded && !researching) {
            showIdleState();
        }
    }

    @Override
    public void onStateChanged(RecognitionState status) {
        AppLogger.e(TAG, "onRecognationStatusChanged:" + status);
        switch (status) {
            case READY:
                if (pressed && !researching) {
                    screenView.showListeningTip();
                    VgLogManager.getInstance().addLog("0033", "tip_listening_show", commonParams);
                }
                break;
            case RECOGNITION:
                if (10 == state) {//结束短按模式
                    if (screenView != null) {
                        screenView.showProcessing();
                    }
                    if (micView != null) {
                        micView.setStatusLoading();//显示转圈
                    }
                }
                state = 4;
                pressed = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPartialResult(String word) {
        if (!researching && (0 != state)
                && (5 != state)
                && (7 != state)
                && (6 != state)
                && (8 != state)) {
            if (!TextUtils.isEmpty(word)) {
                final String[] temp = word.split("SEPARATOR_UNCERTAIN_ITEM");
                if (2 == temp.length) {
                    screenView.showText(temp[0], temp[1]);
                } else {
                    screenView.showText(word, "");
                }
            }
        }
    }

    @Override
    public void onNluResult(JSONArray nlu) {
        AppLogger.w(TAG, "onVoiceSearchFinished");
        if (researching) {
            researching = false;
        } else {
            state = 9;
            if (nlu != null && nlu.length() > 0) {
                final String query = nlu.optString(0, "");
                if (!TextUtils.isEmpty(query)) {
                    screenView.showText(query, "");
                }
            }
        }
    }

    @Override
    public void onFinalResult(String errorMsg) {
        AppLogger.e(TAG, "onVoiceRecogError:" + errorMsg);
        if (VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getVoiceHintSwitch() == 1) {
            SoundPlayer.playSound(VoiceSearchManager.getApplicationContext(), ResourceIds.RawIds.mms_voice_voice_fail);
        }
        // Copy of pressed taken before clearing it. A retry option is offered only when the error
        // arrives after the press has already ended.
        final boolean tmp = pressed;
        boolean keepMic;
        pressed = false;
        researching = false;
        switch (errorMsg) {
            case "0201":
            case "0202":
                state = 6;
                keepMic = true;
                break;
            case "0203":
            case "0603":
                state = 7;
                keepMic = false;
                break;
            case "0604":
            case "0103":
                state = 8;
                keepMic = false;
                break;
            case "0301":
            case "0302":
            case "0401":
            case "0407":
            case "0402":
            case "0408":
            case "0404":
                state = 5;
                keepMic = true;
                break;
            case "0601":
                state = 6;
                keepMic = true;
                break;
            case "0602":
                StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0602", commonParams);
                VgLogManager.getInstance().addLog("0005", "0602", commonParams);
                state = 6;
                keepMic = true;
                break;
            case "0403":
                state = 6;
                keepMic = true;
                break;
            case "0205":
                state = 6;
                keepMic = true;
                break;
            case "0101":
            case "0102":
                state = 6;
                keepMic = true;
                break;
            case "0501":
            case "0105":
            case "0106":
            case "0107":
            case "0108":
            case "0109":
            case "0502":
                state = 6;
                keepMic = true;
                break;
            default:
                state = 5;
                keepMic = true;
                break;
        }
        if (state != 5) {
            updateErrorUrl(errorMsg);
            if (errorMsg.equals("0602") || errorMsg.equals("0201")
                    || errorMsg.equals("0202") || errorMsg.equals("0205")) {
                // Example for code 0201 with retry enabled and the press already released. At
                // tryCount 1 the call is showRetryError(code, true, true); after one retry, with
                // tryCount 2, it is (code, true, false). If the press was still live, or retry is
                // disabled, it is (code, false, false).
                if (TakeSampleUtil.isTimeOutRetryEnable(VoiceSearchManager.getApplicationContext(), VoiceTools.isNonCoreEntryType(entryType)) && !tmp) {
                    if (tryCount > 1) { //执行了多次重试后
                        screenView.showRetryError(errorMsg, true, false);
                    } else {
                        screenView.showRetryError(errorMsg, true, true);
                    }
                } else {
                    screenView.showRetryError(errorMsg, false, false);
                }
            } else {
                screenView.showError(errorMsg, hasErrorUrl());
            }
        } else {
            // Only the reset path logs the plug reset and clears the session progress here.
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
            VoiceSearchSession.getInstance().setProgress(0);
            if (7 == entryType) {
                final String screenText = VoiceSearchManager.getApplicationContext().getResources().getString(ResourceIds.StringIds.mms_voice_voice_no_speak);
                screenView.showMessage(screenText);
            } else {
                screenView.showNormal(null, true);
            }
        }
        if (keepMic) {
            micView.setStatusNormal(normalFlag);
        } else {
            micView.setStatusDisabled();
        }
    }

    @Override
    public void onSpeechEnd() {
        AppLogger.e(TAG, "onFinishSelf");
        finishFragment(false);
    }

    @Override
    public void onRecognitionEnd() {
    }

    @Override
    public void onProgress(final double volume, final long beginAt) {
        screenView.updateVolume((float) volume/*用来显示波动强度*/);
    }

    @Override
    public void onVadChanged(boolean pause) {
    }

    @Override
    public void onAutoModeChanged(boolean isAutoMode) {
        if (!isAutoMode && (6 != state) && (7 != state) && (8 != state) && (5 != state)) {
            pressed = false;
            state = 5;
            if (screenView != null && micView != null) {
                screenView.showNormal(null, false);
                micView.setStatusNormal(normalFlag);
            }
        }
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        return commonParams;
    }

    @Override
    public int getRecognitionMode() {
        return this.entryType;
    }

    @Override
    public Context getContext2() {
        if (getActivity() != null) {
            AppLogger.i(TAG, "getActivityContextForRecogManager activity");
            return getActivity();
        } else {
            AppLogger.i(TAG, "getActivityContextForRecogManager application");
            return VoiceSearchManager.getApplicationContext();
        }
    }

    @Override
    public void onOpenMicSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            VgLogManager.getInstance().addLog("0016", "main_error_mic_toset", commonParams);
            String packageName = VoiceSearchManager.getApplicationContext().getPackageName();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VoiceSearchManager.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onStartRecognition() {
        AppLogger.i(TAG, "onSettingBtnClick:" + state);
        if (!pressed && !finishing && !researching && state != 4 && state != 9 || 10 == state) {
            if (screenView != null) {
                screenView.dismissTip();
            }
            state = 0;
            VgLogManager.getInstance().addLog("0016", "option", commonParams);
            final Intent intent = new Intent(VoiceSearchManager.getApplicationContext(), SettingActivity.class);
            intent.putExtras(StatisticProcessor.toBundle(commonParams));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VoiceSearchManager.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onStopRecognition() {
        if (10 == state || !pressed && !finishing) {
            if (VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getVoiceHintSwitch() == 1) {
                SoundPlayer.playSound(VoiceSearchManager.getApplicationContext(), ResourceIds.RawIds.mms_voice_voice_cancel);
            }
            VgLogManager.getInstance().addLog("0016", "close", commonParams);
            VoiceSearchSession.getInstance().setSessionId("close");
            finishFragment(true);
        }
    }

    @Override
    public void onVoiceCancel() {
        executeErrorDirectSearch();
    }

    @Override
    public void onGuideToggle(boolean autoMode) {
        if (screenView != null && micView != null) {
            StatisticProcessor.appendSpeedStep("btnDown");
            StatisticProcessor.appendSpeedStep("btnUp");
            VoiceSearchSession.getInstance().setProgress(2);
            if (autoMode) {
                VgLogManager.getInstance().addLog("0016", "research_autobtn_auto", commonParams);
            } else if (tryCount == 1) {
                VgLogManager.getInstance().addLog("0016", "research_autobtn_btn", commonParams);
            } else {
                VgLogManager.getInstance().addLog("0016", "research_btn&trycnt=" + tryCount, commonParams);
            }
            researching = true;
            tryCount++;
            screenView.showResearching();
            micView.setStatusLoading();
            VoiceRecognitionManager.getInstance().startVoiceRecognition(this, true);
        }
    }

    @Override
    public HashMap<String, String> getReportParams() {
        return commonParams;
    }

    @Override
    public int getScreenType() {
        return entryType;
    }

    @Override
    public void onNetworkChanged(boolean available) {
        AppLogger.i(TAG, "网络监听回调:" + available);
        if (!available || pressed) {
            VoiceRecognitionManager.getInstance().stopInputRecognition(true);
            if (7 != state) {
                if (pressed) {
                    StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0607", commonParams);
                    VgLogManager.getInstance().addLog("0005", "0607", commonParams);
                }
            }
            pressed = false;
            state = 7;
            updateErrorUrl("0603");
            screenView.showError("0603", hasErrorUrl());
            micView.setStatusDisabled();
        } else if (!stopped) {
            initMicrophone();//网络状况恢复后，立即进行麦克风状态判断
        } else {
            showIdleState(); //停止态无需开启麦克风
        }
    }

    /**
     * Only the first back press closes; later ones are ignored once finishing is set.
     */
    public void handleBackPressed() {
        if (!finishing) {
            VgLogManager.getInstance().addLog("0016", "back", commonParams);
            VoiceSearchSession.getInstance().setSessionId("back");
            finishFragment(true);
        }
    }

    /**
     * Only one request at a time. 1001 must match onRequestPermissionsResult. Nothing is asked
     * when PermissionUtils.isMarshmallowOrLater() is false.
     */
    public void requestRecordPermission() {
        if (!permissionRequesting && PermissionUtils.isMarshmallowOrLater()) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
            permissionRequesting = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                permissionRequesting = false;
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pressed = false;
                    state = 0;
                    VoiceRecognitionManager.getInstance().asyncInitMicrophone(this);
                    VgLogManager.getInstance().addLog("0016", "enable_micro", commonParams);
                } else {
                    if (micFailLogged) {
                        micFailLogged = false;
                        StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0605", commonParams);
                        VgLogManager.getInstance().addLog("0005", "0605", commonParams);
                    }
                    showMicError(false);
                    VgLogManager.getInstance().addLog("0016", "disable_micro", commonParams);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Does nothing before both views exist, so an early error leaves state and pressed unchanged.
     * microError decides only whether the one-shot 0604 action may be sent.
     */
    private void showMicError(boolean microError) {
        if (screenView != null && micView != null) {
            pressed = false;
            state = 8;
            updateErrorUrl("0604");
            screenView.showError("0604", hasErrorUrl());
            micView.setStatusDisabled();
            if (microError && disableLogged) {
                disableLogged = false;
                StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0604", commonParams);
                VgLogManager.getInstance().addLog("0005", "0604", commonParams);
            }
        }
    }

    //用于显示正常麦克图标
    private void showIdleState() {
        // pressed and state are reset even when the views are missing; only the view updates are
        // skipped.
        pressed = false;
        state = 5;
        if (screenView != null && micView != null) {
            String topText = null;
            if (7 == entryType) {
                topText = VoiceSearchManager.getApplicationContext().getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_title_speak_suggest_baike);
            }
            screenView.showNormal(topText, false);
            micView.setStatusNormal(normalFlag);
        }
    }

    final void initRequests() {
        RequestManager.getInstance().init(VoiceSearchManager.getApplicationContext(), null);
        // Entry 7 only initialises the manager. Other entries also check the resource version and
        // sync the guides.
        if (7 != entryType) {
            syncRequestParams();
            RequestManager.getInstance().syncGuide(VoiceSearchManager.getApplicationContext());
        }
    }

    /**
     * The task runs at once when a Referer extra is present.
     */
    private void postInitTask() {
        final String referer = extras.getString("Referer");
        int delay = 0;
        if (TextUtils.isEmpty(referer)) {
            delay = 1000; //无Referer时推迟1秒
        }
        TaskDispatcher.getInstance().sendOnWorkThreadDelayed(new UpdateViewTask(this), delay);
    }

    /**
     * Fills the static request state from the extras. "referer" is read first, with "Referer" as
     * the fallback. Empty values fall back to "hostapp", "" and the CUID from DeviceId.
     */
    private void applyRequestState(Context ctx, Bundle extras) {
        final String referer = extras.getString("referer");
        VoiceRequestState.lastRequestUrl = TextUtils.isEmpty(referer) ? "" : referer;
        VoiceRequestState.cookie = extras.getString("source_app");
        VoiceRequestState.sessionId = extras.getString("User-Agent");
        VoiceRequestState.token = extras.getString("COOKIE");
        VoiceRequestState.userId = extras.getString("CUID");
        VoiceRequestState.lastSyncTime = VoiceSettings.getInstance(ctx).getFirstTimeInVoice();
        if (!TextUtils.isEmpty(VoiceRequestState.sessionId)) {
            VoiceRequestState.sessionId = VoiceRequestState.sessionId
                    + " (Android " + android.os.Build.VERSION.RELEASE
                    + "; "
                    + android.os.Build.MODEL
                    + " "
                    + android.os.Build.VERSION.INCREMENTAL + ")";
        }

        if (TextUtils.isEmpty(VoiceRequestState.lastRequestUrl)) {
            String referer_open = extras.getString("Referer");
            VoiceRequestState.lastRequestUrl = TextUtils.isEmpty(referer_open) ? "" : referer_open;
        }
        AppLogger.e(TAG, "SmallUpScreenFragment RequestUtil.referer = "
                + VoiceRequestState.lastRequestUrl);

        if (TextUtils.isEmpty(VoiceRequestState.cookie)) {
            VoiceRequestState.cookie = "hostapp";
        }

        if (TextUtils.isEmpty(VoiceRequestState.sessionId)) {
            VoiceRequestState.sessionId = "hostapp/8.5 voiceplugin/2.0.0.8";
        } else {
            VoiceRequestState.sessionId = VoiceRequestState.sessionId + " voiceplugin/2.0.0.8";
        }
        if (TextUtils.isEmpty(VoiceRequestState.token)) {
            VoiceRequestState.token = "";
        }
        if (TextUtils.isEmpty(VoiceRequestState.userId)) {
            VoiceRequestState.userId = DeviceId.getCUID(ctx);
        }
        AppLogger.i(TAG, "Voice onCreate->NetConfig.HOST_RES_SYNC.... : " + VoiceUrls.RESYNC_URL);
        AppLogger.i(TAG, "Voice onCreate->sourceApp....      : " + VoiceRequestState.cookie);
        AppLogger.i(TAG, "Voice onCreate->userAagent....     : " + VoiceRequestState.sessionId);
        AppLogger.i(TAG, "Voice onCreate->referer....        : " + VoiceRequestState.lastRequestUrl);
        AppLogger.i(TAG, "Voice onCreate->cookies....        : " + VoiceRequestState.token);
        AppLogger.i(TAG, "Voice onCreate->cuid....           : " + VoiceRequestState.userId);
        AppLogger.i(TAG, "Voice onCreate->DeviceId.getCUID(mContext)....    : " + DeviceId.getCUID(ctx));
    }

    /**
     * When the cached version differs, it resets the first-use time, queues a resource sync and
     * stores the new version. Otherwise it syncs only when more than the expiry time has passed
     * since the stored pull time. For example, an expiry of 3600000 ms with a pull two hours ago
     * queues a sync.
     */
    private void syncRequestParams() {
        final String currentVersion = "2.0.0.8";
        if (!currentVersion.equals(VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getCachedVersion())) {
            VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).setFirstTimeInVoice(System.currentTimeMillis());
            VoiceRequestState.lastSyncTime = VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getFirstTimeInVoice();
            RequestManager.getInstance().addResSyncRequest(VoiceSearchManager.getApplicationContext());
            VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).setCachedVersion(currentVersion);
        } else {
            AppLogger.e(TAG, "SmallUpScreenFragment ua = " + VoiceRequestState.sessionId +
                    " RequestUtil.referer = " + VoiceRequestState.lastRequestUrl);
            final Long expireTime = VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getExpireTime();
            final Long firstTime = VoiceSettings.getInstance(VoiceSearchManager.getApplicationContext()).getPullSuggestionTime();
            if (System.currentTimeMillis() - firstTime > expireTime) {
                RequestManager.getInstance().addResSyncRequest(VoiceSearchManager.getApplicationContext());
            }
        }
    }

    /**
     * Both references are cleared, so a second call does nothing. It is used before every new
     * animation and on every cancel or finish.
     */
    private void cancelPendingAnimations() {
        if (pendingTask != null) {
            TaskDispatcher.getInstance().cancelTask(pendingTask);
            pendingTask = null;
            AppLogger.d(TAG, "取消了一次还没启动的入口动画");
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            AppLogger.d(TAG, "取消了一次正在执行的入口动画");
        }
    }

    /**
     * Replaces any earlier animation with a show animation that starts at startX. For core entries
     * with a live press, the mic button background is cleared first. When the helper returns null,
     * nothing animates.
     */
    void resetDisplay(int startX) {
        cancelPendingAnimations();
        if (!VoiceTools.isNonCoreEntryType(entryType) && pressed) {
            micView.findViewById(ResourceIds.ViewIds.rl_btn_view).setBackgroundResource(0);
        }
        animatorSet = VoiceSearchAnimationHelper.createShowAnimatorSet(VoiceSearchManager.getApplicationContext(), startX, micView,
                rootView.getTopView(), rootView.getTopShadowView(), rootView.getAnimationStartColor(),
                rootView.getAnimationEndColor());
        if (animatorSet != null) {
            animatorSet.addListener(new UpScreenAnimatorListener(this));
            animatorSet.start();
        }
    }

    /**
     * Sets finishing before logging the plug end and cancelling any entrance. With animation,
     * UpScreenAnimationEndListener is attached to the hide set. With no animation, or when the
     * helper returns null, the host's onFinished is called at once.
     */
    final void finishFragment(boolean needAnimation) {
        finishing = true;
        reportPlugEndLog();
        cancelPendingAnimations();
        if (needAnimation) {
            animatorSet = VoiceSearchAnimationHelper.createHideAnimatorSet(VoiceSearchManager.getApplicationContext(), entryType, micView,
                    rootView.getTopView(), rootView.getTopShadowView());
            if (animatorSet == null) {
                getCallback().onFinished(this);
            } else {
                animatorSet.addListener(new UpScreenAnimationEndListener(this));
                animatorSet.start();
            }
        } else {
            getCallback().onFinished(this);
        }
    }

    /**
     * Sets entryType, voiceSource and voiceFrom, swaps in the host's commonParams map, and logs
     * the entry. The log contains the Referer and, in multi-window mode, the screen mode. For
     * example, Referer "abc" in split screen logs "referer=abc&screen_mode=split", and an absent
     * Referer logs "referer=null".
     */
    private void initArguments() {
        entryType = extras.getInt("voiceSearchFrom");
        if (5 == entryType) {
            voiceSource = "weak";
        } else if (7 == entryType) {
            voiceSource = extras.getString("voiceSource", "");
        } else if (8 == entryType) {
            voiceSource = "soundChannel";
        } else if (9 == entryType) {
            voiceSource = "soundChannel";
        } else {
            voiceSource = "half";
        }
        voiceFrom = extras.getString("voiceFrom", "");
        commonParams = (HashMap<String, String>) extras.getSerializable("commonParams");
        VoiceSearchSession.getInstance().setQuery("");
        String mode = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null) {
            // Any exception from the multi-window check is printed, and the mode stays empty.
            try {
                if (getActivity().isInMultiWindowMode()) {
                    mode = "split";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String referer = "referer=" + extras.getString("Referer");
        if (!TextUtils.isEmpty(mode)) {
            referer += "&screen_mode=" + mode;
        }
        VgLogManager.getInstance().addLog("0000", referer, commonParams);
        // Debug builds only: a toast near the top reports the chunk and short-click sampling
        // switches for this entry.
        if (DebugConfig.DEBUG) {
            String msg = "开启了日志。流式开关:" + TakeSampleUtil.isChunkHitted(VoiceSearchManager.getApplicationContext())
                    + " 当前入口短按听音开关:" + TakeSampleUtil.isShortClickEnabled(VoiceSearchManager.getApplicationContext(), entryType, voiceFrom);
            Toast toast = Toast.makeText(VoiceSearchManager.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 150);
            toast.show();
        }
    }

    private void reportPlugEndLog() {
        VoiceTools.reportPlugEnd(commonParams);
    }

    /**
     * errorUrl becomes empty when error display is off for this entry kind (core or non-core) or
     * when no URL is configured for the code. Each error path calls this before asking
     * hasErrorUrl.
     */
    private void updateErrorUrl(String errType) {
        boolean isEntry = !VoiceTools.isNonCoreEntryType(entryType);
        if (!ErrorDisplayConfig.isErrorEnabled(getActivity().getApplicationContext(), isEntry)) {
            errorUrl = "";
        } else {
            final String url = ErrorDisplayConfig.getErrorDisplayUrl(getActivity().getApplicationContext(), errType);
            if (TextUtils.isEmpty(url)) {
                errorUrl = "";
            } else {
                errorUrl = url;
            }
        }
    }

    private boolean hasErrorUrl() {
        return !TextUtils.isEmpty(errorUrl);
    }

    /**
     * Returns quietly at the first missing piece: no URL, no JSON built from it, or no host
     * callback. Only a direct search that reports success closes the fragment, without animation.
     */
    private void executeErrorDirectSearch() {
        if (TextUtils.isEmpty(errorUrl)) {
            return;
        }

        final JSONObject query = ErrorDisplayConfig.buildUrlJson(errorUrl);
        if (query == null) {
            return;
        }

        final IVoiceSearchCallback callback = VoiceSearchManager.getInstance().getVoiceSearchCallback();
        if (callback == null) {
            return;
        }

        final boolean result = callback.executeDirectSearch(VoiceSearchManager.getApplicationContext(), query);
        if (result) {
            onSpeechEnd();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            VgLogManager.getInstance().addLog("0016", "split_screen", commonParams);
        } else {
            VgLogManager.getInstance().addLog("0016", "full_screen", commonParams);
            interruptWorkingStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.e(TAG, "onSaveInstanceState");
        if (getCallback() == null) {
            AppLogger.e(TAG, "onSaveInstanceState callback为空");
        } else {
            AppLogger.e(TAG, "onSaveInstanceState:" + getCallback().hashCode());
        }
        outState.putParcelable("save_smallupfragment_callback", getCallback());
        outState.putParcelable("save_bundles", this.extras);
        outState.putInt("save_skin_id", VoiceSearchManager.getInstance().getVoiceSearchCallback().getSkinId(VoiceSearchManager.getApplicationContext()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        AppLogger.e(TAG, "rootViewWindowFocusChanged:" + hasFocus);
        if (!hasFocus) {
            interruptWorkingStatus();
        }
    }

    /**
     * Acts only while a press is live. It resets the screen (entry 7 keeps its title), sets state
     * 0 and a normal mic, logs the background event and sets backgrounded so the next onStop does
     * not log it again, then stops input with true.
     */
    private void interruptWorkingStatus() {
        if (this.pressed) {
            AppLogger.e(TAG, "interruptWorkingStatus");
            String topText = null;
            if (7 == entryType) {
                topText = VoiceSearchManager.getApplicationContext().getResources().getString(ResourceIds.StringIds.mms_voice_voice_ui_title_speak_suggest_baike);
            }
            screenView.showNormal(topText, false);
            micView.setStatusNormal(true);
            state = 0;
            VgLogManager.getInstance().addLog("0034", "sysbackground", commonParams);
            VoiceSearchSession.getInstance().setSessionId("sysbackground");
            this.pressed = false;
            this.shortClickEnded = false;
            this.backgrounded = true;
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
            VoiceSearchSession.getInstance().setProgress(0);
            VoiceRecognitionManager.getInstance().stopInputRecognition(true);
        }
    }
}
