/*
 * Contract for the voice input view that the presenter drives. It covers button, sound, progress
 * and hint state, error and network-error display, touch handling and state queries. It also
 * receives recognition state and network changes through the listener interfaces it extends.
 */
package com.baidu.mms.voicesearch.voice;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.state.StateListener;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogState;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.NetWorkBroadcastReceiver;

/**
 * T is the type returned by getPresenter and is bounded by BaseVoiceView.
 */
public interface VoiceView<T extends BaseVoiceView> extends StateListener,
        NetWorkBroadcastReceiver.NetStateListener, InputDialogState {

    void setCancelEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setProgressVisible(boolean progressVisible);

    void setHintVisible(boolean hintVisible);

    void resetView();

    /**
     * isError lets one call set both the button's state and its error appearance.
     */
    void setCurrentButtonState(int state, boolean isError);

    public boolean isReady(boolean isTransparent);

    void showError(int errorCode);

    public void dismissDialog();

    public void setDialogState(int volume);

    /**
     * Handles finger events.
     */
    public boolean handleTouch(final View view, final MotionEvent event);

    boolean isSpeaking2();

    /**
     * The finish flag is passed through to the implementation, which decides how it changes the
     * check.
     */
    boolean isInErrorState(boolean finish);

    boolean isShowing();

    public void hideInput();

    public void setButtonEnabled(boolean enabled);

    public void onRecognitionEnd2();

    int getCurrentState();

    /**
     * isPermissionGranted and isNetworkAvailable are the checks a caller can make before starting
     * recognition; showNetworkError displays the failure case.
     */
    boolean isPermissionGranted();

    /**
     * To handle network status
     */
    public boolean isNetworkAvailable();

    public void showNetworkError();

    public T getPresenter();

    boolean isActive();

    /** Whether the new recognition engine (sampling) is on. */
    boolean isNewEngine();
}
