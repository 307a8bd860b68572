/*
 * Connects the shared speech recognizer, VoiceRecognitionManager, to a view of type T. resetView
 * may first ask for the microphone permission and then starts recognition, with startPending
 * preventing a second start. The recognizer's callbacks (state, partial, NLU, final, progress,
 * error, audio accepted) go to the view and update two integers: state, which is 0, 1 or 2, and
 * buttonState, which setCurrentButtonState filters before passing it to
 * getPresenter().setDialogState. hideInput registers a connectivity receiver and onRecognitionEnd2
 * unregisters it. When the network is lost while recognition is active, onNetworkChanged stops
 * input and runs onFinalResult.
 */
package com.baidu.mms.voicesearch.voice;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager.RecognitionState;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.PermissionUtils;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.util.AudioFocusManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.NetWorkBroadcastReceiver;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.PermissionFragment;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.WeakHandler;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import org.json.JSONArray;

public abstract class BasePresenter<T extends BaseVoiceView> implements VoiceView {
    private static final String TAG = "BasePresenter";

    /**
     * Read through isNetworkAvailable and written by setHintVisible; onFinalResult sets it to
     * true.
     */
    protected boolean finished;
    protected boolean listening;
    private boolean interruptible;
    protected boolean interactive = true;
    /**
     * Set when the recognizer reaches RECOGNITION and cleared when NLU text, speech end or a final
     * result arrives; isPermissionGranted and setProgressVisible expose it.
     */
    private boolean recognizing = false;
    protected boolean permissionRequested;
    private boolean hasError;
    private boolean hasResult;
    private int buttonState;

    /**
     * Set when resetView issues a start and cleared by dismissDialog, onError and onAudioAccepted,
     * so repeated resetView calls start recognition once until one of those runs.
     */
    private boolean startPending;

    protected T view;
    protected WeakHandler dialogView;

    /**
     * Written only through showError: onReady and resetView set 0, onError sets 1 and
     * onAudioAccepted sets 2; isSpeaking2, isReady and isInErrorState read it.
     */
    private int state = 0;

    /**
     * Non-null only between registration in hideInput and a successful unregister in
     * onRecognitionEnd2.
     */
    private NetWorkBroadcastReceiver networkReceiver;
    private IntentFilter networkIntentFilter;

    /**
     * A null view is accepted; every callback that uses the view checks it for null first.
     */
    public BasePresenter(T view, WeakHandler dialogView) {
        this.view = view;
        if (this.view != null) {
            this.view.setPresenter(this);
        }
        this.dialogView = dialogView;
    }

    @Override
    public void resetView() {
        listening = false;
        // Short-circuit order matters: once a permission prompt has been issued,
        // requestRecordPermission is not called again and the start goes ahead. On the first call,
        // a true result (prompt shown) defers the start, and MicPermissionCallback handles the
        // answer.
        if (permissionRequested || !requestRecordPermission()) {
            if (!startPending) {
                // Resets state to 0 before starting, so isSpeaking2 is true and isReady(true) is
                // false until audio is accepted.
                showError(0);
                startPending = true;
                VoiceRecognitionManager.getInstance().startVoiceRecognition(this, false);
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Cleared first, so a later resetView can start again even if nothing was listening.
        startPending = false;
        RequestManager.getInstance().release();
        // Recognition is stopped and this callback removed only after onAudioAccepted has set
        // listening.
        if (listening) {
            listening = false;
            VoiceRecognitionManager.getInstance().stopInputRecognition(true);
            VoiceRecognitionManager.getInstance().removeCallback(this);
        }
    }

    @Override
    public void showError(int code) {
        state = code;
    }

    @Override
    public boolean isSpeaking2() {
        return state == 0;
    }

    @Override
    public boolean isReady(boolean finish) {
        // With finish true, only state 2 qualifies; with finish false, any state except 1 does.
        // After onError (state 1) both forms return false.
        return finish ? state == 2 : state != 1;
    }

    /**
     * isInErrorState(true) is true only in state 1. isInErrorState(false) is true unless in state
     * 2.
     */
    @Override
    public boolean isInErrorState(boolean finish) {
        return finish ? state == 1 : state != 2;
    }

    @Override
    public void setButtonEnabled(boolean enable) {
        AppLogger.info(TAG, "stopInputRecognition:" + enable);
        // Clearing listening here means a later dismissDialog will not stop recognition a second
        // time or remove the callback.
        listening = false;
        VoiceRecognitionManager.getInstance().stopInputRecognition(enable);
    }

    @Override
    public boolean isShowing() {
        return interactive;
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        interactive = enabled;
    }

    @Override
    public void onStateChanged(RecognitionState state) {
        if (view != null) {
            // READY and SPEAKING both reset the view, and READY also logs the listening tip;
            // RECOGNITION marks recognizing and calls view.onCancel. Other states do nothing.
            switch (state) {
                case READY:
                    VgLogManager.getInstance().addLog("0033", "tip_listening_show", VoiceSearchSession.getInstance().getParams());
                    view.onReset();
                    break;
                case SPEAKING:
                    view.onReset();
                    break;
                case RECOGNITION:
                    recognizing = true;
                    view.onCancel();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPartialResult(String result) {
        if (view != null) {
            view.onError(result);
        }
    }

    @Override
    public void onNluResult(JSONArray data) {
        // Runs even for a null or empty array, and passing true also clears hasError.
        setVoiceActive(true);
        // Only the first element is used; a missing or empty first element leaves the view
        // untouched and recognizing unchanged.
        if (view != null && data != null && data.length() > 0) {
            String text = data.optString(0, "");
            if (!TextUtils.isEmpty(text)) {
                recognizing = false;
                view.onResult(text);
            }
        }
    }

    @Override
    public void onSpeechEnd() {
        recognizing = false;
    }

    @Override
    public void onFinalResult(String result) {
        // Sets finished before the view gets the text. The current button state is then pushed to
        // getPresenter(), speed statistics are recorded and audio focus is released.
        // onNetworkChanged calls this with the text "0603".
        setHintVisible(true);
        if (view != null) {
            recognizing = false;
            view.onText(result);
        }
        setShortClickActive(false);
        getPresenter().setDialogState(getCurrentState());
        StatisticProcessor.appendSpeedStep("plugReset");
        StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
        AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
    }

    @Override
    public void onProgress(double percent, long duration) {
        if (view != null) {
            view.onProgress(percent, duration);
        }
    }

    @Override
    public void onReady() {
        showError(0);
        if (view != null) {
            view.onAttached();
        }
    }

    @Override
    public void onError(int code) {
        // -2 is the code MicPermissionCallback passes when the microphone is denied; it is logged
        // under action 0605, and every other code under 0604.
        if (-2 == code) {
            StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0605", VoiceSearchSession.getInstance().getParams());
            VgLogManager.getInstance().addLog("0005", "0605", VoiceSearchSession.getInstance().getParams());
        } else {
            StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0604", VoiceSearchSession.getInstance().getParams());
            VgLogManager.getInstance().addLog("0005", "0604", VoiceSearchSession.getInstance().getParams());
        }
        StatisticProcessor.appendSpeedStep("plugReset");
        StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
        setShortClickActive(false);
        // isError true skips every guard in setCurrentButtonState, so buttonState becomes 0 and is
        // pushed even if it was already 0.
        setCurrentButtonState(0, true);
        // After this, isInErrorState(true) holds, so setCurrentButtonState will reject button
        // states 1 to 3 until a new start resets state.
        showError(1);
        if (view != null) {
            view.onFocusChanged(false);
        }
        startPending = false;
    }

    @Override
    public void onAudioAccepted() {
        // State 2 must be set first: showNetworkError cancels recognition only when isReady(true),
        // which requires state 2.
        showError(2);
        if (view != null) {
            // While isShortClickProcessing is true, recognition is cancelled and the view
            // detached; otherwise the view is detached only when interactive is set.
            if (isShortClickProcessing()) {
                showNetworkError();
                view.onDetached();
            } else if (isShowing()) {
                view.onDetached();
            }
        }
        startPending = false;
        // Marks that dismissDialog must stop recognition and remove this callback.
        listening = true;
    }

    @Override
    public void hideInput() {
        // Registers lazily, so repeated hideInput calls register a single receiver.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkBroadcastReceiver(VoiceSearchManager.getApplicationContext(), this);
            networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            VoiceSearchManager.getApplicationContext().registerReceiver(networkReceiver, networkIntentFilter);
        }

    }

    @Override
    public void onRecognitionEnd2() {
        // Any exception from unregistering is printed and swallowed; in that case networkReceiver
        // stays non-null.
        try {
            if (networkReceiver != null) {
                VoiceSearchManager.getApplicationContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable) {
        // Acts only when connectivity drops while the recognizer is READY, RECOGNITION or
        // SPEAKING; restoring the network does nothing here.
        if (!networkAvailable && isVoiceProcessing()) {
            VoiceRecognitionManager.getInstance().stopInputRecognition(true);
            onFinalResult("0603");
            StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0005", "0607", VoiceSearchSession.getInstance().getParams());
            VgLogManager.getInstance().addLog("0005", "0607", VoiceSearchSession.getInstance().getParams());
        }
    }

    private boolean isVoiceProcessing() {
        // Despite its name, this flag is true when the recognizer is busy; a null state returns
        // false.
        boolean isIdle = false;
        RecognitionState state = VoiceRecognitionManager.getInstance().getState();
        if (state != null) {
            isIdle = (state == RecognitionState.READY
                    || state == RecognitionState.RECOGNITION
                    || state == RecognitionState.SPEAKING);
            AppLogger.info(TAG, "isVoiceProcessing : " + isIdle);
        }
        return isIdle;
    }

    @Override
    public void setDialogState(int level) {
        AppLogger.info(TAG, "setCurrentButtonState :" + level);
        // Goes through the guarded path (isError false), so the value may be ignored.
        setCurrentButtonState(level, false);
    }

    @Override
    public void setCurrentButtonState(int state, boolean isError) {
        AppLogger.info(TAG, "setCurrentButtonState :" + state);
        // The request is dropped in three cases: the target is 1, 2 or 3 and either state is 1 or
        // the network is down; the target is 0 while getPresenter().isDialogShowing() and either
        // the network is down or state is not 2; or the target equals buttonState. Example:
        // buttonState 0, state 2, network up, target 3 passes and buttonState becomes 3. With
        // state 1, target 2 is dropped.
        if (!isError) {
            if (((2 == state
                    || 1 == state
                    || 3 == state)
                    && (isInErrorState(true) || !VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext())))
                    || (state == 0
                    && getPresenter().isDialogShowing()
                    && (!VoiceTools.isNetworkAvailable(VoiceSearchManager.getApplicationContext()) || isInErrorState(false)))
                    || buttonState == state) {
                return;
            }
            AppLogger.info(TAG, "setCurrentButtonState after check :" + state);
        }
        buttonState = state;
        getPresenter().setDialogState(getCurrentState());
    }

    @Override
    public int getCurrentState() {
        return buttonState;
    }

    @Override
    public boolean isPermissionGranted() {
        return recognizing;
    }

    @Override
    public void setProgressVisible(boolean permissionGranted) {
        recognizing = permissionGranted;
    }

    @Override
    public boolean isNetworkAvailable() {
        return finished;
    }

    @Override
    public void setHintVisible(boolean hintVisible) {
        finished = hintVisible;
    }

    @TargetApi(23)
    public boolean requestRecordPermission() {
        // Prompts only on Marshmallow or later and only once per presenter. Both an activity
        // context and a permission fragment are required. It returns false when the permission is
        // already held or a prompt cannot be shown, which resetView treats as clear to start.
        if (PermissionUtils.isMarshmallowOrLater() && !permissionRequested) {
            Context ctx = getPresenter().getActivityContext();
            if (ctx != null && ctx.checkSelfPermission(Manifest.permission
                    .RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment permissionFragment = getPresenter().getPermissionFragment();
                if (null != permissionFragment) {
                    permissionFragment
                            .setPermissionCallback(1001,
                                    new MicPermissionCallback(this));
                    // Set before the request so that any resetView call made meanwhile skips the
                    // prompt and starts directly.
                    permissionRequested = true;
                    permissionFragment.requestRecordPermission();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showNetworkError() {
        // Cancels only after audio was accepted (state 2).
        if (isReady(true)) {
            VoiceRecognitionManager.getInstance().cancelRecognition();
        }
    }

    @Override
    public boolean isRecording() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    @Override
    public boolean isPressed() {
        return hasResult;
    }

    @Override
    public void setVoiceActive(boolean hasResult) {
        // Passing true also clears hasError; passing false leaves hasError as it was.
        if (hasResult) {
            setHasError(false);
        }
        this.hasResult = hasResult;
    }

    @Override
    public boolean isActive() {
        return interruptible;
    }

    @Override
    public void setSoundEnabled(boolean active) {
        interruptible = active;
    }

}
