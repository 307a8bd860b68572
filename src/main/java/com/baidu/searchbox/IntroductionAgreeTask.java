/*
 * Posted when the slip introduction finishes. It starts MainActivity's main flow with a null
 * argument, then records statistics event "015901".
 */
package com.baidu.searchbox;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class IntroductionAgreeTask implements Runnable {
    final IntroductionCallback owner;

    IntroductionAgreeTask(IntroductionCallback introductionCallback) {
        this.owner = introductionCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.activity.startMainFlow(null);
        StatisticsHelper.onEvent(this.owner.activity.getApplicationContext(), "015901");
    }
}
