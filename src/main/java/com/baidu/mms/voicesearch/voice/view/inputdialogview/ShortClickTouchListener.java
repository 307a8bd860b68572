/*
 * Drives the voice button in tap mode. Down handling matches the press-and-hold listener, except
 * that a down while the presenter is speaking or recognizing skips the statistics restart and
 * showView, and the presenter view is reset only when no short click is in progress. ACTION_UP
 * handles the isTouchInside and permission cases itself and otherwise falls through into
 * ACTION_CANCEL, where a short release outside the cancel area starts a short-click session
 * instead of ending the press. lastTouchTime drives the 600 ms down debounce and the 500 ms
 * short-click test, and filtered carries the debounce verdict to the rest of the gesture.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.AudioFocusManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogContract.Presenter;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogContract.View2;
import com.baidu.voicesearch.middleware.utils.AppLogger;

public class ShortClickTouchListener extends AbstractInputTouchListener {

    /**
     * Set at each ACTION_DOWN; while it is true, the remaining events of that gesture are
     * swallowed.
     */
    private boolean filtered = false;

    public ShortClickTouchListener(Presenter presenter, View2 rootView) {
        super(presenter, rootView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Rejected downs do not refresh lastTouchTime, so after an accepted down at 2000, a down
        // at 2400 (400 ms) is dropped and one at 2650 (650 ms) passes.
        long time = (System.currentTimeMillis() - getLastTouchTime());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (time < 600) {
                AppLogger.debug(getClass().getName(),
                        "被过滤掉的按钮事件" + event.getAction());
                filtered = true;
                return true;
            } else {
                filtered = false;
            }
        }
        if (filtered) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getRootView().isTouchInside(event.getX(), event.getY(),
                        event.getAction());
                getRootView().hideDialog();
                getPresenter().setHintVisible(false);
                getPresenter().setSoundEnabled(false);
                getPresenter().setCancelEnabled(true);// 允许cancel事件的捕获
                // Stamped before any early return, so tip, permission and offline downs also open
                // the debounce window.
                setLastTouchTime(System.currentTimeMillis());
                // Statistics restart only from idle: not speaking, not recognizing and the
                // permission flag clear. A down while speaking keeps the running statistics.
                if (!getPresenter().isSpeaking() && !getPresenter().isRecognizing() && !getPresenter().isPermissionGranted()) {
                    StatisticProcessor.setStartTime(0);
                    StatisticProcessor.startStatistic(50);
                    VoiceSearchSession.getInstance().setStatus(1);
                }

                VgLogManager.getInstance().addLog("0016",
                        "outer_down", VoiceSearchSession.getInstance().getParams());
                // automode_stop_down is logged only for a down that arrives while the presenter is
                // speaking.
                if (getPresenter().isSpeaking()) {
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "automode_stop_down",
                            VoiceSearchSession.getInstance().getParams());
                }
                if (getPresenter().isPermissionGranted()) {
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "recognitioning_cancel_down",
                            VoiceSearchSession.getInstance().getParams());
                }

                // The reset, the focus request and the TTS close run for every accepted down,
                // before any early return.
                getRootView().resetView();
                // 申请焦点
                AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).requestFocus();

                AppLogger.info("InputMethodOnTouchShortClick", "before close tts");
                // 关闭tts
                VoiceSearchManager.getInstance().getVoiceSearchCallback().closeTTS();
                AppLogger.info("InputMethodOnTouchShortClick", "after close tts");

                getRootView().onStopVoice();

		/*
             * 当tip在显示时，彻底舍弃所有事件
		 */
                if (getRootView().isTipShowing()) {
                    // Tip showing: the speed step and session progress are recorded, dialog state
                    // 4 is set and no press starts. filtered stays false, so this gesture's
                    // release is still processed.
                    StatisticProcessor
                            .appendSpeedStep("plugReset");
                    StatisticProcessor.appendSpeedParam(
                            "mode", Integer
                                    .toString(VoiceSearchSession
                                            .getInstance()
                                            .getProgress()));
                    getPresenter().setDialogState(4);
                    return true;
                }

                // While a short click is in progress, the presenter view is left as it is.
                if (!getPresenter().isShortClickProcessing()) {
                    if (VoiceTools.isNetworkAvailable(VoiceSearchManager
                            .getApplicationContext())) {
                        getPresenter().resetView();
                    }
                }

                getPresenter().hideInput();

                if (getRootView().isVoiceMode()) {
                    VgLogManager.getInstance().addLog(
                            "0016", "sug_query_click",
                            VoiceSearchSession.getInstance().getParams());
                }

                // The btnDown speed step is skipped while the presenter is speaking.
                if (!getPresenter().isSpeaking()) {
                    StatisticProcessor.appendSpeedStep("btnDown");
                }
                // Statistic 51 is used for the first down that gets past the tip check, and 52 for
                // later ones.
                if (firstTouch) {
                    StatisticProcessor.startStatistic(51);
                    firstTouch = false;
                } else {
                    StatisticProcessor.startStatistic(52);
                }

                getRootView().setForceNotRefreshUI(false);

                // With the permission flag set, the down ends at dialog state 3 with no press, and
                // the release then takes the permission branch of ACTION_UP.
                if (getPresenter().isPermissionGranted()) {
                    StatisticProcessor
                            .appendSpeedStep("plugReset");
                    StatisticProcessor.appendSpeedParam(
                            "mode", Integer
                                    .toString(VoiceSearchSession
                                            .getInstance()
                                            .getProgress()));
                    getPresenter().setDialogState(3);
                    return true;
                }

                // Offline: text 0603 is shown and reported, UI refresh is frozen and state 4 is
                // set.
                if (!VoiceTools.isNetworkAvailable(VoiceSearchManager
                        .getApplicationContext())) {

                    StatisticProcessor
                            .appendSpeedStep("plugReset");
                    StatisticProcessor.appendSpeedParam(
                            "mode", Integer
                                    .toString(VoiceSearchSession
                                            .getInstance()
                                            .getProgress()));
                    getRootView().showText("0603");
                    StatisticProcessor.sendUserAction(
                            VoiceSearchManager.getApplicationContext(),
                            "0005", "0603",
                            VoiceSearchSession.getInstance().getParams());
                    VgLogManager.getInstance().addLog(
                            "0005", "0603",
                            VoiceSearchSession.getInstance().getParams());
                    getRootView().setForceNotRefreshUI(true);
                    getPresenter().setDialogState(4);
                    return true;
                }

                // State 1 and onPressDown run even when speaking or recognizing, and only showView
                // is skipped then. inCancelArea is cleared so the last gesture's value cannot
                // affect this release.
                getPresenter().setDialogState(1);

                if (!getPresenter().isSpeaking() && !getPresenter().isRecognizing()) {
                    getRootView().showView();
                }

                inCancelArea = false;
                getPresenter().onPressDown();
                break;


            // Unlike the press-and-hold listener, focus is not released up front here. It is
            // released only in the in-area, permission and cancel-area branches, so a short tap
            // outside the cancel area keeps it.
            case MotionEvent.ACTION_UP:
                getPresenter().setCancelEnabled(false);
                getRootView().onStopVoice();
                StatisticProcessor
                        .startStatistic(53);
                if (getPresenter().isSpeaking()) {
                    getPresenter().setVoiceActive(true);
                }
                // A release inside the isTouchInside area gives up focus, sends the quick-cancel
                // event and returns.
                if (getRootView().isTouchInside(event.getX(), event.getY(),
                        event.getAction())) {
                    AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    getPresenter().onInvokeEvent("KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX");
                    return true;
                } else if (getPresenter().isPermissionGranted()) {
                    // With the permission flag set, this logs the cancel, clears short-click mode,
                    // sets button state 0, resets the session id and the button, cancels
                    // recognition after finish, and hides progress and the view.
                    AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "recognitioning_cancel_click",
                            VoiceSearchSession.getInstance().getParams());
                    getPresenter().setShortClickActive(false);
                    getPresenter().setCurrentButtonState(0, true);
                    VoiceSearchSession.getInstance().setSessionId(
                            "ime_recog_cancel");
                    getPresenter().setButtonEnabled(true);
                    // 停止单音识别
                    VoiceRecognitionManager.getInstance().cancelAfterFinish();
                    getPresenter().setProgressVisible(false);
                    getRootView().hideView();
                    return true;
                }
                // 其余情况继续按ACTION_CANCEL处理

            case MotionEvent.ACTION_CANCEL:
                // Reached both from ACTION_CANCEL and by fall-through from ACTION_UP when the
                // release was neither inside the isTouchInside area nor under the permission flag;
                // cancel capture and stopVoice are applied again.
                getPresenter().setCancelEnabled(false);
                getRootView().onStopVoice();
                if (getRootView().isTouchInside(event.getX(), event.getY(),
                        event.getAction())) {
                    // 在按钮范围以内点击抬起的情况
                    AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    getPresenter().onInvokeEvent("KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX");
                } else if (getPresenter().isPermissionGranted()) {
                    // For a system cancel with the permission flag set, only the log, state 0 and
                    // the hidden progress apply; recognition is not cancelled here.
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "recognitioning_cancel_click",
                            VoiceSearchSession.getInstance().getParams());
                    getPresenter().setDialogState(0);
                    getPresenter().setProgressVisible(false);// 隐藏进度条
                } else {
                    // A short click means under 500 ms: a down at 5000 with a release at 5300
                    // gives 300, which is a short click.
                    boolean isShortClick = (System.currentTimeMillis() - getLastTouchTime() < 500);
                    // A short tap outside the cancel area with no short click running starts one.
                    // It turns short-click mode on, sets session progress 1, saves the touch-down
                    // version, sends click, sets state 0, and returns with focus still held. If a
                    // short click is already running, click is sent and state 0 is set, and the
                    // checks below continue.
                    if (!inCancelArea && isShortClick) {
                        // 点击触发
                        if (!getPresenter().isShortClickProcessing()) {
                            getPresenter().setShortClickActive(true);
                            VoiceSearchSession.getInstance().setProgress(1);
                            getPresenter().saveTouchDownVersion();
                            getPresenter().onInvokeEvent("click");
                            getPresenter().setDialogState(0);
                            return true;
                        } else {
                            getPresenter().onInvokeEvent("click");
                            getPresenter().setDialogState(0);
                        }
                    } else if (!inCancelArea) {
                        // A long release outside the cancel area sends lclick.
                        getPresenter().onInvokeEvent("lclick");
                    }
                    // In the cancel area, the session id and the event depend on duration:
                    // outer_shortclk with quick cancel, or outer_slide_cancel with
                    // up_scroll_cancel. Focus is released in both cases.
                    if (inCancelArea) {
                        if (isShortClick) { // 小于500ms
                            VoiceSearchSession.getInstance().setSessionId("outer_shortclk");
                            getPresenter().onInvokeEvent(
                                    "KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX");
                        } else {
                            VoiceSearchSession.getInstance().setSessionId(
                                    "outer_slide_cancel");
                            getPresenter().onInvokeEvent("up_scroll_cancel");
                        }
                        AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    }
                    // onPressUp runs only when the presenter is neither online nor active. A
                    // short-click start returns above and never reaches it.
                    if (!getPresenter().isNetworkAvailable() && !getPresenter().isActive()) {
                        getPresenter().onPressUp(inCancelArea);
                    }
                }
                break;

            // Move tracking also pauses while a short click is processing. Over the cancel view,
            // the gesture enters the cancel area with state 2; elsewhere, the press is resumed
            // with onPressDown and state 1 on each move event.
            case MotionEvent.ACTION_MOVE:
                if (!getPresenter().isNetworkAvailable() && !getPresenter().isActive()
                        && !getPresenter().isShortClickProcessing() && !getPresenter().isPermissionGranted()) {
                    if (getRootView().isInsideView(event.getX(), event.getY())) {
                        inCancelArea = true;
                        getPresenter().onMoveToCancel();
                        getPresenter().setDialogState(2);
                    } else {
                        if (getPresenter().isNetworkAvailable() || getPresenter().isActive()) {
                            getPresenter().setDialogState(0);
                        } else {
                            inCancelArea = false;
                            getPresenter().onPressDown();
                            getPresenter().setDialogState(1);
                        }
                    }

                    // A move into the isTouchInside area cancels like the permission release:
                    // short-click mode goes off, the button is enabled, the recognizer is
                    // cancelled after finish, progress and the view are hidden, and focus is
                    // released. Unlike the press-and-hold listener, it leaves the session id
                    // unchanged.
                    if (getRootView().isTouchInside(event.getX(), event.getY(),
                            event.getAction())) {

                        getPresenter().setDialogState(0);
                        getPresenter().setShortClickActive(false);
                        getPresenter().setButtonEnabled(true);
                        // 停止单音识别
                        VoiceRecognitionManager.getInstance().cancelAfterFinish();
                        getPresenter().setProgressVisible(false);
                        getRootView().hideView();
                        // 释放焦点
                        AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                        break;
                    }
                }
            // Moves that fail either check fall through to here and are consumed.
            default:
                break;
        }
        // Every action returns true, so this listener owns the whole gesture.
        return true;
    }

}
