/*
 * Reports speech playback to the web page. A start is sent as status 0 unless the voice fragment
 * is showing, and a finish is sent as status 2 before other audio resumes. Synthesis, progress and
 * error callbacks are ignored.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.TtsJsInterface;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.tts.TtsSpeakListener;

class TtsStatusListener implements TtsSpeakListener {

    final TtsJsInterface jsInterface;

    TtsStatusListener(TtsJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onSynthesizeStart(String id) {

    }

    @Override
    public void onSynthesizeDataArrived(String id, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String id) {

    }

    @Override
    public void onSpeechStart(String id) {
        if (jsInterface.window.mFrameView != null) {
            // While the voice fragment is shown, the page is not told; instead the TTS plugin is
            // invoked with "17" and no callback.
            if (jsInterface.window.mFrameView.hasShownVoiceFragment()) {
                TtsPluginInvoker.create("17").invoke(null);
            } else {
                jsInterface.sendStatusToPage(0);
            }
        }
    }

    @Override
    public void onSpeechProgressChanged(String id, int progress) {

    }

    @Override
    public void onSpeechFinish(String id) {
        jsInterface.sendStatusToPage(2);
        jsInterface.window.resumeOtherAudio();
    }

    @Override
    public void onError(String id, int errorCode, String errorMsg) {

    }
}
