/*
 * Wraps a remote speech-result listener so speech code can report errorCode and result to another
 * process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.speech.SpeechSdkManager;

final class SpeechResultListenerProxy implements SpeechSdkManager.SpeechResultListener {

    final com.baidu.searchbox.plugin.process.SpeechResultListener listener;

    SpeechResultListenerProxy(com.baidu.searchbox.plugin.process.SpeechResultListener listener) {
        this.listener = listener;
    }

    /**
     * A RemoteException is printed only in debug mode, and the result is then not delivered.
     */
    @Override
    public void onResult(int errorCode, String result) {
        try {
            listener.onResult(errorCode, result);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
