/*
 * Tracks how long text-to-speech and audio play sessions last by keeping one UBC flow for each in
 * static fields. Each start call begins a flow and records which mode is active. The matching end
 * call closes that flow only if one is open, and stopFlows ends both. The playing and ttsMode
 * state is read through isPlaying and isTtsMode.
 */
package com.baidu.searchbox.story;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

public class TtsUbcDuration {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private static Flow ttsFlow = null;
    private static Flow playFlow = null;
    private static boolean playing = false;
    private static boolean ttsMode = true;

    public static void startTtsFlow() {
        ttsFlow = UbcStatistics.beginFlow("13");
        playing = true;
        ttsMode = true;
        if (DEBUG) {
            Log.d("TTSUbcDuration", "ubc 2.0 begin ttsFlow");
        }
    }

    public static void endTtsFlow() {
        // When no flow is open, ending does nothing, so repeated end calls leave the state as it
        // is.
        if (ttsFlow != null) {
            // Both flows are given an empty value just before they end.
            ttsFlow.setValue("");
            ttsFlow.end();
            ttsFlow = null;
            // playing is shared by both flows, so ending either one clears it even if the other is
            // still open.
            playing = false;
            if (DEBUG) {
                Log.d("TTSUbcDuration", "ubc 2.0 end ttsFlow");
            }
        }
    }

    public static void startPlayFlow() {
        playFlow = UbcStatistics.beginFlowWithOption("20", 4);
        playing = true;
        // ttsMode keeps the mode of the most recent start call and is not reset when a flow ends.
        ttsMode = false;
    }

    public static void endPlayFlow() {
        if (playFlow != null) {
            playFlow.setValue("");
            playFlow.end();
            playFlow = null;
            playing = false;
        }
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void stopFlows() {
        endTtsFlow();
        endPlayFlow();
    }

    public static boolean isTtsMode() {
        return ttsMode;
    }
}
