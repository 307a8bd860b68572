/*
 * Stands in as a RecognitionCallback when no real one is set. Almost every event method only logs
 * an error saying no callback delegate was set. getRecognitionMode returns 0 without logging,
 * onAutoModeChanged does nothing at all, and getContext2 returns the application context from
 * VoiceSearchManager.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.Context;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;

import org.json.JSONArray;

class NullRecognitionCallback implements RecognitionCallback {

    final VoiceRecognitionManager manager;

    NullRecognitionCallback(VoiceRecognitionManager manager) {
        this.manager = manager;
    }

    private void reportMissingCallback() {
        String message = "没有设置回调代理";
        AppLogger.e("VoiceRecognitionManager", message);
    }

    @Override
    public void onReady() {
        reportMissingCallback();
    }

    @Override
    public void onError(int errorCode) {
        reportMissingCallback();
    }

    @Override
    public void onAudioAccepted() {
        reportMissingCallback();
    }

    @Override
    public void onStateChanged(VoiceRecognitionManager.RecognitionState state) {
        reportMissingCallback();
    }

    @Override
    public void onPartialResult(String result) {
        reportMissingCallback();
    }

    @Override
    public void onNluResult(JSONArray jsonArray) {
        reportMissingCallback();
    }

    @Override
    public void onFinalResult(String result) {
        reportMissingCallback();
    }

    @Override
    public void onSpeechEnd() {
        reportMissingCallback();
    }

    @Override
    public void onRecognitionEnd() {
        reportMissingCallback();
    }

    @Override
    public void onProgress(double v, long times) {
        reportMissingCallback();
    }

    @Override
    public void onVadChanged(boolean inVad) {
        reportMissingCallback();
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        reportMissingCallback();

        // A new empty map is returned on each call, so a caller that adds entries does not change
        // what later calls get.
        return new HashMap<String, String>();
    }

    @Override
    public int getRecognitionMode() {
        // Returns 0 without logging, unlike the event methods.
        return 0;
    }

    @Override
    public void onAutoModeChanged(boolean inAuto) {

    }

    @Override
    public Context getContext2() {
        // Gives callers a usable Context even with no real callback installed.
        return VoiceSearchManager.getApplicationContext();
    }
}
