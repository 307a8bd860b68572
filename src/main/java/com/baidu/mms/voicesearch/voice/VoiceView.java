package com.baidu.mms.voicesearch.voice;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.state.StateListener;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogStateListener;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.NetWorkBroadcastReceiver;

/**
 * Gets state-machine, network-state and input-dialog callbacks through the interfaces it extends.
 * T is bound to BaseVoiceView types and is what getPresenter returns.
 */
public interface VoiceView<T extends BaseVoiceView> extends StateListener,
        NetWorkBroadcastReceiver.NetStateListener, InputDialogStateListener {

    void setCancelEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setProgressVisible(boolean progressVisible);

    void setHintVisible(boolean hintVisible);

    void resetView();

    void showStatus(int state, boolean status);

    public boolean isReady(boolean isTransparent);

    void showError(int errorCode);

    public void dismissDialog();

    public void setVolumeLevel(int volume);

    /**
     * Handles finger events.
     */
    public boolean handleTouch(final View view, final MotionEvent event);

    boolean isSpeaking2();

    boolean setRecognizing(boolean isRecognizing);

    boolean isShowing();

    public void hideInput();

    public void setButtonEnabled(boolean enabled);

    public void onRecognitionEnd2();

    int getCurrentState();

    boolean isPermissionGranted();

    /**
     * To handle network status
     */
    public boolean isNetworkAvailable();

    public void showNetworkError();

    /**
     * The returned presenter has type T, so it is always some BaseVoiceView.
     */
    public T getPresenter();

    boolean isActive();

    /** Whether the new recognition engine (sampling) is on. */
    boolean isNewEngine();

    /** Whether a short-click voice session is running. */
    boolean isShortClickProcessing();

    void setShortClickActive(boolean active);

    boolean isSpeaking();

    boolean isRecognizing();
}
