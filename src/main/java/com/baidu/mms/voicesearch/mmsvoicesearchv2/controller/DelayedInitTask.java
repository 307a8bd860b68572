package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.Task2;

/**
 * Runs the fragment's request setup (parameter and guide sync) on the work thread, posted with a
 * delay when the page was opened without a referer.
 */
class DelayedInitTask extends Task2 {
    final SmallUpScreenFragment fragment;

    DelayedInitTask(SmallUpScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean doTask() {
        fragment.initRequests();
        return true;
    }
}
