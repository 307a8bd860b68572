/*
 * Presenter for the input dialog that drives voice recognition from button touches and recognizer
 * callbacks. Touches go through handleTouch to a touch listener picked once by the engine sample.
 * Press, cancel and start decisions are exposed as presenter methods, and recognizer callbacks
 * move the dialog state. The shortClickMode flag, written only by setShortClickActive, gates
 * isShortClickProcessing, isSpeaking and isRecognizing, which also require network and no error.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager.RecognitionState;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.BasePresenter;
import com.baidu.mms.voicesearch.voice.BaseVoiceView;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.HashMap;

import org.json.JSONArray;

 public class InputDialogPresenter extends BasePresenter<InputDialogContract.View2> implements InputDialogContract.Presenter {

    /**
     * Created lazily on the first touch and then kept, so the engine check picks the listener only
     * once; later changes to the sample do not switch it.
     */
    private AbstractInputTouchListener touchHandler;
    /**
     * Short-click flag; only setShortClickActive writes it, and the queries honour it only while
     * the network is up and no error is present.
     */
    private boolean shortClickMode;

    public InputDialogPresenter(InputDialogContract.View2 view,
                                WeakHandler weakHandler) {
        super(view, weakHandler);
    }

    @Override
    public void onSpeechEnd() {
        super.onSpeechEnd();
        setCurrentButtonState(0, true);
        getView().refresh();
    }

    @Override
    public void onRecognitionEnd() {
    }

    @Override
    public void onVadChanged(boolean begin) {
    }

    @Override
    public void onAutoModeChanged(boolean active) {
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        return VoiceSearchSession.getInstance().getParams();
    }

    @Override
    public int getRecognitionMode() {
        return 6;
    }

    /**
     * Prefers the view's activity context and falls back to the application context when the view
     * returns null.
     */
    @Override
    public Context getContext2() {
        Context activityContext = getView().getActivityContext();
        if (activityContext != null) {
            AppLogger.info("InputDialogPresenter", "getActivityContextForRecogManager activity");
        }else {
            AppLogger.info("InputDialogPresenter", "getActivityContextForRecogManager application");
            activityContext =  VoiceSearchManager.getApplicationContext();
        }
        return activityContext;
    }

    @Override
    public boolean handleTouch(View view, MotionEvent motionEvent) {
        if (touchHandler == null) {
            // The new engine (sample enabled) gets the short-click listener; otherwise the
            // long-touch listener is used.
            if (isNewEngine()) {
                touchHandler = new ShortClickTouchListener(this, getView());
            } else {
                 touchHandler = new LongTouchListener(this, getView());
            }
        }
        return touchHandler != null ? touchHandler.onTouch(view, motionEvent) : false;
    }

    @Override
    public BaseVoiceView getPresenter() {
        return this.getView();
    }

    @Override
    public void onPressDown() {
        getView().onShow();
    }

    @Override
    public void onMoveToCancel() {

        if (isReady(false)) {
            getView().onDismiss();
        }
    }

    /**
     * Ends a press. Outside short-click processing it logs, resets or disables the button
     * depending on cancel, and then updates the view. In short-click processing, a release while
     * recognizing cancels the session, while a release while speaking disables the button and logs
     * an automode stop click.
     */
    @Override
    public void onPressUp(boolean cancel) {
        AppLogger.info("InputDialogPresenter", "--->onPressUp:" + cancel);
        // Without network or in an error state, the dialog falls back to state 0 before any other
        // step.
        if (!VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())
                || isInErrorState(false)) {
            setDialogState(0);
        }
        if (!isShortClickProcessing()) {
            StatisticProcessor.appendSpeedStep("btnUp");
            if (isInErrorState(true)) {
                VoiceTools.reportPlugEnd(VoiceSearchSession.getInstance().getParams());
            }
            // With cancel true while ready: button state 0, short click off, button enabled. With
            // cancel false: the button is disabled.
            if (isReady(true)) {
                if (cancel) {
                    setCurrentButtonState(0, true);
                    setShortClickActive(false);
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }
            // Cancel resets the dialog state and re-enables the button even when isReady is false,
            // so this path never leaves a cancelled long press with a disabled button.
            if (cancel) {
                setDialogState(0);
                setShortClickActive(false);
                setButtonEnabled(true);
            }
            getView().onRecognitionChanged(cancel);
            getView().setForceNotRefreshUI(false);
        } else {
            // A release while recognizing sets the session id to the cancel marker and leaves
            // short-click mode.
            if (isRecognizing()) {
                VoiceSearchSession.getInstance().setSessionId("ime_recog_cancel");
                setShortClickActive(false);
                setButtonEnabled(true);
            } else if (isSpeaking()) {
                setButtonEnabled(false);
                VgLogManager.getInstance().addLog("0016", "automode_stop_click", VoiceSearchSession.getInstance().getParams());
            }
        }
    }

    /**
     * Logs the known outer events and forwards the event name to the host callback if one is
     * registered; with no network it also reports plug end first.
     */
    @Override
    public void onInvokeEvent(String event) {
        AppLogger.info("InputDialogPresenter", "onInvokeListenerEvent:" + event);
        if (!VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
            VoiceTools.reportPlugEnd(VoiceSearchSession.getInstance().getParams());
        }
        if ("click".equals(event)) {
            if (!isSpeaking()) {
                VgLogManager.getInstance().addLog("0016", "outer_shortclk", VoiceSearchSession.getInstance().getParams());
            }
        } else if ("lclick".equals(event)) {
            VgLogManager.getInstance().addLog("0016", "outer_longclk", VoiceSearchSession.getInstance().getParams());
        } else if ("up_scroll_cancel".equals(event)) {
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
            VgLogManager.getInstance().addLog("0016", "outer_slide_cancel", VoiceSearchSession.getInstance().getParams());
        } else if ("KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX".equals(event)) {
            StatisticProcessor.appendSpeedStep("plugReset");
            StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
            VgLogManager.getInstance().addLog("0016", "quick_outer_slide_cancel", VoiceSearchSession.getInstance().getParams());
            // Clearing the name keeps this quick-cancel event from reaching the host callback.
            event = "";
        }
        if (!TextUtils.isEmpty(event)) {
            IVoiceSearchCallback voiceSearchCallback = VoiceSearchManager.getInstance().getVoiceSearchCallback();
            if (voiceSearchCallback != null) {
                voiceSearchCallback.onInputMethodExecute(event);
            }
        }
    }

    /**
     * Returns true only when isReady(true) holds and the network is available. When not ready, a
     * long press on Android M or later requests record permission if not yet requested; otherwise
     * an error state makes the view cancelable. With no network, the view is given the code 0603
     * to show.
     */
    @Override
    public boolean shouldStartVoice(boolean longPress) {
        boolean shouldStart = false;
        if (!isReady(true)) {
            if (longPress) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
                    requestRecordPermission();
                } else {
                    if (isInErrorState(true)) {
                        getView().setCancelable(longPress);
                    }
                }
            }
        }

        else if (!VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
            getView().showText("0603");
        } else {
            shouldStart = true;
        }
        return shouldStart;

    }

    @Override
    public void saveTouchDownVersion() {
        String currentKeySids = getView().getCurrentKeySids();
        InputMethodDialogDao.saveTouchDownVersion(VoiceSearchManager.getApplicationContext(), currentKeySids);
    }

    /**
     * Never returns null: a missing view is replaced by a new root view built on the application
     * context with an empty string argument, and that view is kept.
     */
    public InputDialogContract.View2 getView() {
        if (view == null ) {
            view = new InputDialogRootView(VoiceSearchManager.getApplicationContext(), null, "");
        }
        return view;
    }

    @Override
    public void onFinalResult(String result) {
        super.onFinalResult(result);
        setProgressVisible(false);
        setDialogState(0);
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    public void onError(int errorCode) {
        // State 4 is set only when recording is enabled on the view and the dialog is showing;
        // otherwise only the base handling runs.
        super.onError(errorCode);
        if (getView().isRecordingEnabled() && isShowing()) {
            setDialogState(4);
        }
    }

    @Override
    public void onAudioAccepted() {
        super.onAudioAccepted();
    }

    @Override
    public void onStateChanged(RecognitionState state) {
        // The dialog follows recognizer states only while a view exists: RECOGNITION sets dialog
        // state 3, and READY resets the button to 0 during short-click processing. Other states
        // change nothing here.
        super.onStateChanged(state);
        if (view != null) {
            switch (state) {
                case RECOGNITION:
                    setDialogState(3);
                    break;

                case READY:
                    if(isShortClickProcessing()){
                        setCurrentButtonState(0, true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onNluResult(JSONArray messages) {
        super.onNluResult(messages);
        setDialogState(0);
    }

    public boolean isNewEngine() {
        // The new engine is used when the sample check on the application context is enabled; this
        // also decides which touch listener is created.
        return TakeSampleUtil.isSampleEnabled(VoiceSearchManager.getApplicationContext());
    }

    /**
     * True only when shortClickMode is set, the new engine is enabled, the network is up and there
     * is no error; the flag alone is not enough.
     */
    @Override
    public boolean isShortClickProcessing() {
        boolean result = false;
        if (!isInErrorState(true) && VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())){
            AppLogger.info("InputDialogPresenter","isInShortClickVoiceProcessing:"+ shortClickMode);
            result = isNewEngine() && shortClickMode;

        }
        return result;
    }

    /**
     * Without the new engine, without network or in an error state, any call turns short-click
     * mode off and stores 0. Otherwise, true sets the flag and calls setHasError(true), while
     * false clears the error and voice activity. The stored pref mirrors the flag as 1 or 0.
     */
    @Override
    public void setShortClickActive(boolean active) {
        if (!isNewEngine() || !VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext()) || isInErrorState(true)) {
            PrefsStore.putValue(VoiceSearchManager.getApplicationContext(), "KEY_SHORT_CLICK_MODE_LOG_ENABLE", 0);
            shortClickMode = false;
            setHasError(false);
            setVoiceActive(false);
        } else {
            if (!active) {
                setHasError(false);
                setVoiceActive(false);
            }
            if (active) {
                setHasError(true);
            }
            AppLogger.info("InputDialogPresenter","InputDialogPresentersetInShortClickVoiceProcessing:"+ active);
            this.shortClickMode = active;
            PrefsStore.putValue(VoiceSearchManager.getApplicationContext(), "KEY_SHORT_CLICK_MODE_LOG_ENABLE", !this.shortClickMode ? 0 : 1);
        }
    }

    /**
     * Both READY and SPEAKING count during short-click processing, so a session still waiting for
     * speech already counts as speaking; a null state gives false.
     */
    @Override
    public boolean isSpeaking() {
        boolean result = false;
        if (!isInErrorState(true) && VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())) {
            RecognitionState state = VoiceRecognitionManager.getInstance().getState();
            if (state != null && isShortClickProcessing()) {

                if (state == RecognitionState.SPEAKING || state == RecognitionState.READY) {
                    result = true;
                }

            }
        }
        return result;
    }

    @Override
    public boolean isRecognizing() {
        return !isInErrorState(false) && VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext()) && isShortClickProcessing()
                 && VoiceRecognitionManager.getInstance().getState() == RecognitionState.RECOGNITION;

    }
}
