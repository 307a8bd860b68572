/*
 * Groups the presenter and view interfaces of the input dialog. The presenter decides whether
 * voice should start and reacts to press, move-to-cancel and invoke events. View2 combines the
 * base voice view, lifecycle and dialog state callbacks with show, hide, text and reset
 * operations.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import com.baidu.mms.voicesearch.voice.VoiceView;
import com.baidu.mms.voicesearch.voice.BaseVoiceView;

public interface InputDialogContract {

    public interface Presenter extends VoiceView {

        public boolean shouldStartVoice(boolean longPress);

        public void onPressUp(boolean cancel);

        public void onPressDown();

        public void onInvokeEvent(String event);

        public void saveTouchDownVersion();

        public void onMoveToCancel();

    }

    public interface View2 extends BaseVoiceView<InputDialogContract.Presenter>, ViewLifecycle, InputDialogStateListener {

        public boolean isVoiceMode();

        public void hideView();

        public void showView();

        public void showText(String text);

        public void resetView();

        public void setForceNotRefreshUI(boolean forceNotRefreshUI);

        public boolean isTipShowing();

        public void onStopVoice();

        public String getCurrentKeySids();

    }

}
