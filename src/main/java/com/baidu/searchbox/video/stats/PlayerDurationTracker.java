/*
 * Measures player usage with a single UBC flow kept in a static field. startFlow begins a new
 * flow, and resumeFlow begins one only when none is open. endFlow ends and clears it, so calling
 * it twice is harmless.
 */
package com.baidu.searchbox.video.stats;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

public class PlayerDurationTracker {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static Flow mFlow;

    public static void startFlow(String typeSource) {
        // The previous flow reference is replaced without calling end on it.
        mFlow = UbcStatistics.beginFlow(typeSource, 4);
        if (DEBUG) Log.d("PlayerDuration", "begin player type: " + typeSource);
    }

    public static void resumeFlow(String typeSource) {
        if (mFlow == null) {
            mFlow = UbcStatistics.beginFlow(typeSource, 4);
        }

        if (DEBUG) Log.d("PlayerDuration", "resume player type: " + typeSource);
    }

    public static void endFlow() {
        if (null != mFlow) {
            mFlow.setValue("");
            // The field is cleared after end(), so a later resumeFlow starts a new flow.
            mFlow.end();
            mFlow = null;
        }
    }
}
