/*
 * Posted when the introduction is shown. run queries ContextChecker.isReady for the activity and
 * takes no further step on either outcome.
 */
package com.baidu.searchbox;

import com.baidu.android.common.ContextChecker;

class IntroductionDisagreeTask implements Runnable {
    final IntroductionCallback owner;

    IntroductionDisagreeTask(IntroductionCallback introductionCallback) {
        this.owner = introductionCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!ContextChecker.isReady(this.owner.activity)) {
        }
    }
}
