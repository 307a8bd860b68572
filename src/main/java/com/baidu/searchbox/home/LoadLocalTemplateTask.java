/*
 * Runnable wrapper whose only job is to call the activity's loadLocalTemplate, so that the call
 * can be posted or scheduled.
 */
package com.baidu.searchbox.home;

class LoadLocalTemplateTask implements Runnable {

    final HybridActivity activity;

    LoadLocalTemplateTask(HybridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadLocalTemplate();
    }
}
