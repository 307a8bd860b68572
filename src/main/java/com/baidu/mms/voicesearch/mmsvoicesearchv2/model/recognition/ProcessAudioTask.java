/*
 * Holds the arguments of one event, two strings plus a byte array and an offset and length within
 * it, and passes them unchanged to manager.dispatchEvent when run.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ProcessAudioTask extends BaseTask {
    final VoiceRecognitionManager manager;
    final String text;
    final String type;
    final byte[] audio;
    final int offset;
    final int length;

    ProcessAudioTask(VoiceRecognitionManager manager,
                     String text, String type, byte[] audio, int offset, int length) {
        super();
        this.manager = manager;
        this.text = text;
        this.type = type;
        // The array is kept by reference, so the caller must not overwrite that buffer before the
        // task runs.
        this.audio = audio;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public boolean doTask() {
        manager.dispatchEvent(text, type, audio, offset, length);
        return true;
    }
}
