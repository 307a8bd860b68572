package com.baidu.searchbox.developer;

import android.widget.Toast;

/**
 * Posted through runOnUiThread, and uses the task's activity as the toast context.
 */
class ImageCacheClearedToast implements Runnable {

    final ClearImageCacheTask task;

    ImageCacheClearedToast(ClearImageCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, "成功清除缓存图片", Toast.LENGTH_SHORT).show();
    }
}
