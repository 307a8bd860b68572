/*
 * Advances an ErrorDisplayView count-down by one tick each time it runs, then returns the base
 * Task result.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task;

class CountDownTask extends Task {
    final ErrorDisplayView errorView;

    CountDownTask(ErrorDisplayView view) {
        errorView = view;
    }

    @Override
    public boolean doTask() {
        errorView.tickCountDown();
        return super.doTask();
    }
}
