/*
 * Task that commits a prepared fragment transaction and then tells the small up-screen fragment
 * about an external press, leaving its return value to BaseTask.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.FragmentTransaction;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class CommitFragmentTask extends BaseTask {
    final SmallUpScreenFragment fragment;
    final FragmentTransaction transaction;
    final SmallUpScreenFragmentController controller;

    CommitFragmentTask(SmallUpScreenFragmentController smallUpScreenFragmentController,
            FragmentTransaction transaction,
            SmallUpScreenFragment smallUpScreenFragment) {

        this.controller = smallUpScreenFragmentController;
        this.transaction = transaction;
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public boolean doTask() {
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved; the change can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        fragment.onExternalPress();
        return super.doTask();
    }

}
