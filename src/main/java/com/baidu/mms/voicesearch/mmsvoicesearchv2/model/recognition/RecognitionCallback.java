/*
 * Events the recognition manager reports to the app, plus the request parameters, recognition mode
 * and Context it asks the app for.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;

// 识别回调接口
public interface RecognitionCallback {
    void onReady();
    void onError(int errorCode);
    void onAudioAccepted();
    void onStateChanged(VoiceRecognitionManager.RecognitionState state);
    void onPartialResult(String result);
    void onNluResult(JSONArray jsonArray);
    void onFinalResult(String result);
    void onSpeechEnd();
    void onRecognitionEnd();
    void onProgress(double v, long times);
    void onVadChanged(boolean inVad);
    HashMap<String, String> getRequestParams();
    int getRecognitionMode();
    void onAutoModeChanged(boolean inAuto);
    Context getContext2();
}
