package com.baidu.mms.voicesearch.voice;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.state.VoiceStateMachine;

/**
 * Maps recognition states to switch case indices.
 */
class VoiceStateMap {
    /**
     * Indexed by State ordinal; any state not set below stays 0 and so matches none of the listed
     * cases.
     */
    static final int[] STATE_SWITCH_MAP = new int[VoiceStateMachine.State.values().length];

    static {
        STATE_SWITCH_MAP[VoiceStateMachine.State.READY.ordinal()] = 1;
        STATE_SWITCH_MAP[VoiceStateMachine.State.SPEAKING.ordinal()] = 2;
        STATE_SWITCH_MAP[VoiceStateMachine.State.RECOGNITION.ordinal()] = 3;
        STATE_SWITCH_MAP[VoiceStateMachine.State.EXCEPTION.ordinal()] = 4;
    }
}
