/*
 * Periodic check run on the splash handler: when the splash activities are no longer on top of the
 * task, it stops checking and hides the splash; otherwise it queues the next check through
 * checker.start.
 */
package com.baidu.searchbox;

import android.util.Log;

class SplashCheckTask implements Runnable {

    final SplashScreen.SplashChecker checker;

    SplashCheckTask(SplashScreen.SplashChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        final boolean splashValid = checker.splashScreen.isSplashPipelineActive(true);
        Log.d(SplashScreen.TAG, "check top is : " + splashValid);
        if (!splashValid) {
            // The handler is cleared after the pending check is removed, so any later start call
            // on this checker does nothing.
            checker.handler.removeCallbacks(checker.checkRunnable);
            checker.handler = null;
            checker.splashScreen.hideSplash();
        } else {
            checker.start();
        }
    }

}
