/*
 * Starts the first liveness action. Type 2 begins blinking (stateFlag 5, headMode 0), and any
 * other type begins opening the mouth (stateFlag 7, headMode 5). The matching stat counter goes up
 * by one.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

class StartFirstActionRunnable implements Runnable {
    final LivenessRecogActivity activity;

    StartFirstActionRunnable(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.firstLivenessRcogType == 2) {
            this.activity.statService.statBlinkCounts = this.activity.statService.statBlinkCounts + 1;
            this.activity.processState.stateFlag = 5;
            this.activity.headMode = 0;
        } else {
            this.activity.statService.statOpenMouthCounts = this.activity.statService.statOpenMouthCounts + 1;
            this.activity.processState.stateFlag = 7;
            this.activity.headMode = 5;
        }
        long wholeProcessTotalTime = System.currentTimeMillis() - this.activity.processState.wholeProcessStartTime;
        // extend the overall timeout so that at least 5 seconds remain for the next action
        if (20000 - wholeProcessTotalTime < 5000) {
            // Worked example: 17000 ms elapsed leaves 3000 ms of the 20000 budget, so the timeout
            // becomes 25000 - 3000 = 22000, which is 5000 ms from now. With 21000 ms elapsed the
            // timeout becomes 26000, again 5000 ms from now.
            this.activity.processState.wholeProcessTimeOut = 25000 - (20000 - wholeProcessTotalTime);
        }
    }
}
