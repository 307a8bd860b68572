/*
 * Drives the voice button in press-and-hold mode. An accepted ACTION_DOWN resets the dialog,
 * requests audio focus and closes TTS; unless a tip is showing, the presenter's permission flag is
 * set or the network is down, it then starts the press with onPressDown. ACTION_MOVE tracks
 * whether the finger sits over the cancel view while the presenter is neither online nor active.
 * ACTION_UP and ACTION_CANCEL release focus and choose between a click, a long click and a cancel.
 * The base class's lastTouchTime feeds both the 600 ms down debounce and the 500 ms short-click
 * test, and filtered carries the debounce verdict to the rest of the gesture.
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

public class LongTouchListener extends AbstractInputTouchListener {

    /**
     * Verdict of the last ACTION_DOWN. While it is true, every later event of that gesture is
     * swallowed, so a rejected press never yields a stray move or release.
     */
    private boolean filtered = false;

    public LongTouchListener(Presenter presenter, View2 rootView) {
        super(presenter, rootView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Milliseconds since the last accepted down. Rejected downs do not update lastTouchTime:
        // after an accepted down at 1000, a down at 1500 gives 500 and is dropped, and one at 1700
        // gives 700 and is accepted. The initial value 0 makes the first down always pass.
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
        // Runs for every action, so move, up and cancel events reuse the decision taken at their
        // gesture's down.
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
                // Stamped before the early returns below, so a down that stops at the tip,
                // permission or offline branch still opens the 600 ms debounce window and times
                // its release.
                setLastTouchTime(System.currentTimeMillis());
                // Statistics restart (start time 0, statistic 50, session status 1) only when the
                // permission flag is clear.
                if (!getPresenter().isPermissionGranted()) {
                    StatisticProcessor.setStartTime(0);
                    StatisticProcessor.startStatistic(50);
                    VoiceSearchSession.getInstance().setStatus(1);
                }

                VgLogManager.getInstance().addLog("0016",
                        "outer_down", VoiceSearchSession.getInstance().getParams());
                // This log and the state-3 return below depend on the same permission flag.
                if (getPresenter().isPermissionGranted()) {
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "recognitioning_cancel_down",
                            VoiceSearchSession.getInstance().getParams());
                }
                // The view reset, the focus request and the TTS close run on every accepted down,
                // before any early return. Focus is given back on release, on cancel, or on a move
                // into the isTouchInside area.
                getRootView().resetView();
                // 申请焦点
                AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).requestFocus();
                AppLogger.info("InputMethodOnTouchLongTouch", "before close tts");
                // 关闭tts
                VoiceSearchManager.getInstance().getVoiceSearchCallback().closeTTS();
                AppLogger.info("InputMethodOnTouchLongTouch", "after close tts");
                getRootView().onStopVoice();

				/*
                 * 当tip在显示时，彻底舍弃所有事件
                 */
                if (getRootView().isTipShowing()) {
                    // Tip branch: records the speed step and the current session progress, sets
                    // dialog state 4 and consumes the down without onPressDown. filtered stays
                    // false, so this gesture's release is still handled below.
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

                // The presenter view is reset only when online. An offline down without the
                // permission flag ends in the state-4 branch further down.
                if (VoiceTools.isNetworkAvailable(VoiceSearchManager
                        .getApplicationContext())) {
                    getPresenter().resetView();
                }

                getPresenter().hideInput();

                if (getRootView().isVoiceMode()) {
                    VgLogManager.getInstance().addLog(
                            "0016", "sug_query_click",
                            VoiceSearchSession.getInstance().getParams());
                }

                StatisticProcessor.appendSpeedStep("btnDown");
                // Statistic 51 marks the first down that gets this far in this listener's life,
                // and 52 marks every later one. Downs dropped by the debounce or stopped at the
                // tip check leave firstTouch unchanged.
                if (firstTouch) {
                    StatisticProcessor.startStatistic(51);
                    firstTouch = false;
                } else {
                    StatisticProcessor.startStatistic(52);
                }

                // Cleared for every down that passes the tip check; only the offline branch sets
                // it back to true.
                getRootView().setForceNotRefreshUI(false);

                // With the permission flag set, the down ends at dialog state 3 without starting a
                // press, and the release is then handled by the early-return branch in ACTION_UP.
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

                // Offline: shows text 0603, reports it through both statistics channels, freezes
                // UI refresh and sets dialog state 4, again without onPressDown.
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

                // Normal start: state 1 and the view is shown. inCancelArea is cleared so that a
                // value left from the previous gesture cannot turn this release into a cancel.
                getPresenter().setDialogState(1);
                getRootView().showView();
                inCancelArea = false;
                getPresenter().onPressDown();
                break;


            // Release. Focus is given up and cancel capture is turned off before any branch runs,
            // so every handled release leaves focus released.
            case MotionEvent.ACTION_UP:

                // 释放焦点
                AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                getPresenter().setCancelEnabled(false);
                getRootView().onStopVoice();
                StatisticProcessor
                        .startStatistic(53);
                if (getPresenter().isSpeaking()) {
                    getPresenter().setVoiceActive(true);
                }

                // With the permission flag set, the release cancels outright. It logs the cancel,
                // resets the session id, short-click mode and button, calls cancelAfterFinish on
                // the recognizer, hides progress and the view, and returns.
                if (getPresenter().isPermissionGranted()) {
                    VgLogManager.getInstance().addLog(
                            "0016",
                            "recognitioning_cancel_click",
                            VoiceSearchSession.getInstance().getParams());
                    getPresenter().setDialogState(0);
                    VoiceSearchSession.getInstance().setSessionId(
                            "ime_recog_cancel");
                    getPresenter().setShortClickActive(false);
                    getPresenter().setButtonEnabled(true);
                    // 停止单音识别
                    VoiceRecognitionManager.getInstance().cancelAfterFinish();
                    getPresenter().setProgressVisible(false);
                    getRootView().hideView();
                    return true;
                }

                getPresenter().setCancelEnabled(false);
                getRootView().onStopVoice();
                // A release inside the area reported by isTouchInside is sent to the presenter as
                // the quick-cancel event, and nothing else runs.
                if (getRootView().isTouchInside(event.getX(), event.getY(),
                        event.getAction())) {
                    AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    getPresenter().onInvokeEvent("KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX");
                    break;
                } else {
                    if (getPresenter().isSpeaking()) {
                        getPresenter().setVoiceActive(true);
                    }
                    if (getPresenter().isPermissionGranted()) {
                        VgLogManager.getInstance().addLog(
                                "0016",
                                "recognitioning_cancel_click",
                                VoiceSearchSession.getInstance().getParams());
                        VoiceSearchSession.getInstance().setSessionId(
                                "ime_recog_cancel");
                        getPresenter().setDialogState(0);
                        getPresenter().setProgressVisible(false);
                    } else {
                        // A short click means under 500 ms since the down stamp. A down at 10000
                        // with an up at 10350 gives 350, a short click; an up at 10700 gives 700,
                        // a long one.
                        boolean isShortClick = (System.currentTimeMillis() - getLastTouchTime() < 500);
                        // The outcome depends on position and duration. Outside the cancel area
                        // and short sends click, and if the presenter is ready it also ends
                        // short-click mode and sets state 0. Outside and long sends lclick. Inside
                        // and short sends the quick-cancel event under session outer_shortclk.
                        // Inside and long sends up_scroll_cancel under outer_slide_cancel.
                        if (!inCancelArea && isShortClick) {
                            // 点击触发
                            getPresenter().onInvokeEvent("click");
                            if (getPresenter().isReady(false)) {
                                VoiceSearchSession.getInstance().setSessionId(
                                        "outer_shortclk");
                                getPresenter().setShortClickActive(false);
                                getPresenter().setButtonEnabled(true);
                                // 停止单音识别
                                if (VoiceTools
                                        .isNetworkAvailable(VoiceSearchManager
                                                .getApplicationContext())) {
                                    // Error 11 is reported only while the network is available.
                                    VoiceRecognitionManager.getInstance().reportError(11);
                                }
                                getPresenter().setDialogState(0);
                            }
                        } else if (!inCancelArea) {
                            getPresenter().onInvokeEvent("lclick");
                        }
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
                        }
                        // onPressUp runs only when the presenter is neither online nor active, and
                        // is told whether the finger ended in the cancel area.
                        if (!getPresenter().isNetworkAvailable() && !getPresenter().isActive()) {
                            getPresenter().onPressUp(inCancelArea);
                        }
                    }
                }
                break;

            // A system cancel mirrors the second half of ACTION_UP: the same in-area check and the
            // same click, long-click and cancel-area choices, but without statistic 53. With the
            // permission flag set, it only logs, sets state 0 and hides progress rather than
            // stopping recognition.
            case MotionEvent.ACTION_CANCEL:
                AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                getPresenter().setCancelEnabled(false);
                getRootView().onStopVoice();
                if (getRootView().isTouchInside(event.getX(), event.getY(),
                        event.getAction())) {
                    // 在按钮范围以内点击抬起的情况
                    AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
                    getPresenter().onInvokeEvent("KEY_UP_QUICK_SCROOL_CANCEL_BY_BAIDU_BOX");
                } else {
                    if (getPresenter().isSpeaking()) {
                        getPresenter().setVoiceActive(true);
                    }
                    if (getPresenter().isPermissionGranted()) {
                        VgLogManager.getInstance().addLog(
                                "0016",
                                "recognitioning_cancel_click",
                                VoiceSearchSession.getInstance().getParams());
                        VoiceSearchSession.getInstance().setSessionId(
                                "ime_recog_cancel");
                        getPresenter().setDialogState(0);
                        getPresenter().setProgressVisible(false);// 隐藏进度条
                    } else {
                        boolean isShortClick = (System.currentTimeMillis() - getLastTouchTime() < 500);
                        if (!inCancelArea && isShortClick) {
                            // 点击触发
                            getPresenter().onInvokeEvent("click");
                            if (getPresenter().isReady(false)) {
                                VoiceSearchSession.getInstance().setSessionId(
                                        "outer_shortclk");
                                getPresenter().setShortClickActive(false);
                                getPresenter().setButtonEnabled(true);
                                // 停止单音识别
                                if (VoiceTools
                                        .isNetworkAvailable(VoiceSearchManager
                                                .getApplicationContext())) {
                                    VoiceRecognitionManager.getInstance().reportError(11);
                                }
                                getPresenter().setDialogState(0);
                            }
                        } else if (!inCancelArea) {
                            getPresenter().onInvokeEvent("lclick");
                        }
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
                        }
                        if (!getPresenter().isNetworkAvailable() && !getPresenter().isActive()) {
                            getPresenter().onPressUp(inCancelArea);
                        }
                    }
                }
                break;

            // Move tracking runs only while the presenter is neither online nor active and the
            // permission flag is clear. Over the cancel view, the gesture enters the cancel area
            // through onMoveToCancel and state 2. Elsewhere, with the network still down, the
            // press is resumed with onPressDown and state 1 on each such move event.
            case MotionEvent.ACTION_MOVE:
                if (!getPresenter().isNetworkAvailable() && !getPresenter().isActive()
                        && !getPresenter().isPermissionGranted()) {
                    if (getRootView().isInsideView(event.getX(), event.getY())) {
                        inCancelArea = true;
                        getPresenter().onMoveToCancel();
                        getPresenter().setDialogState(2);
                    } else {
                        if (getPresenter().isNetworkAvailable()) {
                            getPresenter().setDialogState(0);
                        } else {
                            inCancelArea = false;
                            getPresenter().onPressDown();
                            getPresenter().setDialogState(1);
                        }
                    }

                    // A move into the isTouchInside area ends the session like the permission
                    // cancel on release: the recognizer is cancelled after finish, progress and
                    // the view are hidden, and focus is released.
                    if (getRootView().isTouchInside(event.getX(), event.getY(),
                            event.getAction())) {

                        getPresenter().setDialogState(0);
                        VoiceSearchSession.getInstance().setSessionId(
                                "ime_recog_cancel");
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
            // Moves that fail either check fall through to here, and every event is consumed
            // regardless.
            default:
                break;
        }
        // Returning true for every action keeps this listener receiving the whole gesture and
        // stops the view's own touch handling.
        return true;
    }
}
