/*
 * Lets a click on the mic stop an ongoing session. When the presenter reports it is speaking, the
 * click is logged, the session id is set, short-click mode is turned off, onPressUp(true) is
 * called (the same flag a release in the cancel area passes) and audio focus is released. Clicks
 * at other times do nothing.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.AudioFocusManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;

class InputDialogMicClickListener implements View.OnClickListener {

    final InputDialogView dialogView;

    InputDialogMicClickListener(InputDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        if(dialogView.getPresenter().isSpeaking()){
            VgLogManager.getInstance().addLog(
                    "0016", "ime_top_gap",
                    VoiceSearchSession.getInstance().getParams());
            VoiceSearchSession.getInstance().setSessionId("ime_top_gap");
            dialogView.getPresenter().setShortClickActive(false);
            dialogView.getPresenter().onPressUp(true);
            AudioFocusManager.getInstance(VoiceSearchManager.getApplicationContext()).abandonFocus();
        }
    }
}
