/*
 * Lookup table from RecognitionState ordinal to a switch case number: 1 for READY, 2 for SPEAKING,
 * 3 for RECOGNITION and 4 for EXCEPTION.
 */
package com.baidu.mms.voicesearch.voice;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager.RecognitionState;

/**
 * Maps recognition states to switch case indices.
 */
class VoiceStateMap {
    /**
     * Sized from values(), so every state's ordinal is a valid index, and any state not set below
     * reads 0.
     */
    static final int[] STATE_SWITCH_MAP = new int[RecognitionState.values().length];

    static {
        STATE_SWITCH_MAP[RecognitionState.READY.ordinal()] = 1;
        STATE_SWITCH_MAP[RecognitionState.SPEAKING.ordinal()] = 2;
        STATE_SWITCH_MAP[RecognitionState.RECOGNITION.ordinal()] = 3;
        STATE_SWITCH_MAP[RecognitionState.EXCEPTION.ordinal()] = 4;
    }
}
