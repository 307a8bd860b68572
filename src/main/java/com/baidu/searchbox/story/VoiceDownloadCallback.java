/*
 * Receives the default speaker models requested by VoiceControlReceiver and, on error code 0,
 * parses them and asks the controller to show the paused-download dialog, ignoring any other code.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.ArrayList;

class VoiceDownloadCallback implements InvokeCallback {
    final VoiceControlReceiver receiver;

    VoiceDownloadCallback(final VoiceControlReceiver receiver2) {
        this.receiver = receiver2;
    }

    @Override
    public void onResult(int errorNo, String serverResponse) {
        if (errorNo == 0) {
            ArrayList list = this.receiver.controller.parseSpeakerList(serverResponse);
            this.receiver.controller.showPausedDownloadDialog(list);
        }
    }
}
