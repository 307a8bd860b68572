/*
 * Task that prepares the controller by preloading its views and then initialising it with the
 * stored context, always reporting success.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.content.Context;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;

class ContextInitTask extends BaseTask {
    final Context context;
    final SmallUpScreenFragmentController controller;

    ContextInitTask(SmallUpScreenFragmentController smallUpScreenFragmentController, Context context) {
        this.controller = smallUpScreenFragmentController;
        this.context = context;
    }

    @Override
    public boolean doTask() {
        controller.preloadViews();
        controller.initWithContext(context);
        // Success is reported whatever the two controller calls did.
        return true;
    }

}
