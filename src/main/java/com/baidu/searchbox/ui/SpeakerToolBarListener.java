/*
 * Holds a SpeakerToolBar as a TtsListener and declares no callbacks of its own.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.tts.TtsListener;

class SpeakerToolBarListener implements TtsListener {
    final SpeakerToolBar toolBar;

    SpeakerToolBarListener(SpeakerToolBar speakerToolBar) {
        this.toolBar = speakerToolBar;
    }
}
