package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * @Descrb: 清除网页请求的图片cache
 */
class ClearImageCacheListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    ClearImageCacheListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
         // Clearing the cache touches disk, so it runs on the executor under the name
         // Clear_Image_Cache rather than on the UI thread.
         final  Runnable runnable = new ClearImageCacheTask(this, activity);

         TaskScheduler.execute(runnable, "Clear_Image_Cache");

    }
}
