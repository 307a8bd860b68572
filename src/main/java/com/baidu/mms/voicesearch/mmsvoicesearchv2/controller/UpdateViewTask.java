/*
 * Task that asks the fragment to start its initial requests.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class UpdateViewTask extends BaseTask {

    /**
     * The fragment whose requests are started.
     */
    final SmallUpScreenFragment fragment;

    UpdateViewTask(SmallUpScreenFragment smallUpScreenFragment) {
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public boolean doTask() {
        // Always reports the task as done once initRequests returns.
        fragment.initRequests();
        return true;
    }

}
