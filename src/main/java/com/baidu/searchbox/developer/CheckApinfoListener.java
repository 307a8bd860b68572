package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class CheckApinfoListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    CheckApinfoListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed along so the task can reach its Activity.
        TaskScheduler.execute(new CheckApinfoTask(this, v), "checkApinfo");
    }
}
