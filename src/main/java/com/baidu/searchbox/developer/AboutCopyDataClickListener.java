/*
 * On each click, submits a ClearAppDataRunnable to TaskScheduler under the name
 * "aboutSettingsCopyData", so the work runs through the scheduler rather than inside the click
 * callback.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

class AboutCopyDataClickListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    AboutCopyDataClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskScheduler.execute(new ClearAppDataRunnable(this), "aboutSettingsCopyData");
    }
}
