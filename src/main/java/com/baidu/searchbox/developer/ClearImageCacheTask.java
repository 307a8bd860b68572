package com.baidu.searchbox.developer;

import android.app.Activity;
import android.os.Environment;

import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;

class ClearImageCacheTask implements Runnable {

    final ClearImageCacheListener clickListener;

    final Activity activity;

    ClearImageCacheTask(ClearImageCacheListener clickListener, Activity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void run() {
    /*
     * 清除fresco缓存后，再手动删除缓存文件
     * 缓存文件存放的路径：SDcard/baidu/searchbox/img_cache
     * */
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearDiskCaches();
        // The folder is deleted only when external storage is writable; otherwise only the Fresco
        // caches are cleared, and the success toast still shows.
        if (Utility.isExternalStorageWriteable()) {
            FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), "baidu/searchbox/img_cache"));
        }
        activity.runOnUiThread(new ImageCacheClearedToast(this));

    }
}
