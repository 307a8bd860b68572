/*
 * Task that redraws the fragment for its current entry type, clears the fragment's pendingTask and
 * always reports success.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ResetDisplayTask extends BaseTask {
    
    final SmallUpScreenFragment fragment;

    ResetDisplayTask(SmallUpScreenFragment smallUpScreenFragment) {
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public boolean doTask() {
        fragment.resetDisplay(fragment.entryType);
        fragment.pendingTask = null;
        return true;
    }

}
