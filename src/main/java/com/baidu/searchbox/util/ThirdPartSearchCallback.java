/*
 * Forwards a voice search query straight to a SpeechResultListener as result code 0 and reports it
 * handled by returning true; the context and bduss list are ignored.
 */
package com.baidu.searchbox.util;

import android.content.Context;

import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.searchbox.speech.SpeechSdkManager;

import java.util.List;

final class ThirdPartSearchCallback implements IVoiceSearchCallback.IThirdPartSearchCallBack {
    final SpeechSdkManager.SpeechResultListener listener;

    ThirdPartSearchCallback(SpeechSdkManager.SpeechResultListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean executeThirdSearch(Context context, List<String> bduss, String query) {
        listener.onResult(0, query);
        return true;
    }
 }
