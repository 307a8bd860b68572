/*
 * Delivers a speech result, an error code plus a result string, received over IPC to a local
 * speech SDK listener without change.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.speech.SpeechSdkManager;

final class SpeechResultListenerAdapter extends SpeechResultListener.Stub {

    final SpeechSdkManager.SpeechResultListener listener;

    SpeechResultListenerAdapter(SpeechSdkManager.SpeechResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int errorCode, String result) {
        listener.onResult(errorCode, result);
    }
}
