package com.baidu.mms.voicesearch.voice.view.inputdialogview;

/**
 * Voice events of the keyboard's input dialog. Its listeners take the events through their view
 * callbacks (ExtendedListener, InputDialogStateListener), so the listener type adds no members.
 */
public final class VoiceEventCallback {

    private VoiceEventCallback() {
    }

    /**
     * Marks a view of the input dialog that listens for its voice events.
     */
    public interface VoiceEventListener {
    }
}
