/*
 * Routes root-view touches to the presenter's touch handling. On a press-down that starts a new
 * attempt, it first resets the session and speed statistics and writes a start log.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;

import java.util.HashMap;

class RootTouchListener implements View.OnTouchListener {
    final InputDialogRootView rootView;

    RootTouchListener(InputDialogRootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (rootView.getInputPresenter() != null) {

            // A new session starts only on ACTION_DOWN while permission is not granted and the
            // presenter is neither recognizing nor speaking; a tap during an ongoing short-click
            // session keeps that session's data.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    && !rootView.getInputPresenter().isPermissionGranted() && !rootView.getInputPresenter().isRecognizing() && !rootView.getInputPresenter().isSpeaking()) {
                VoiceSearchSession.getInstance().setProgress(0);
                VoiceSearchSession.getInstance().setQuery("");
                rootView.resultShown = false;
                rootView.pressed = true;
                StatisticProcessor.resetSpeedLog();
                StatisticProcessor.clearTimers();

                // Fresh params tag the session with type ime and btn imeBar, using a millisecond
                // timestamp as qid; the start log carries the last request url as referer.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "ime");
                params.put("btn", "imeBar");
                params.put("qid", Long.toString(System.currentTimeMillis()));
                VoiceSearchSession.getInstance().setParams(params);
                String str = String.format("&referer=%s", VoiceRequestState.lastRequestUrl);
                VgLogManager.getInstance().addLog("0000", str,
                        VoiceSearchSession.getInstance().getParams());

                VoiceTools.requestLocation();
            }

            // Every event, including the one that reset the session, is then passed to the
            // presenter, whose result decides whether the touch is consumed.
            return rootView.getInputPresenter().handleTouch(view, motionEvent);
        }
        return false;
    }
}
