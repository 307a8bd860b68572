/*
 * Background job that empties Fresco's disk caches and, when external storage is writable, deletes
 * the baidu/searchbox/img_cache folder under the storage root, then reports that it is done. The
 * report is a toast posted to the UI thread when the panel's context is an Activity, and a debug
 * log line otherwise.
 */
package com.baidu.searchbox.developer.ui;

import android.app.Activity;
import android.os.Environment;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;

class ClearImageCacheRunnable implements Runnable {
            final ClearImageCacheClickListener parent;

            ClearImageCacheRunnable(ClearImageCacheClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void run() {
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearDiskCaches();
                if (Utility.isExternalStorageWriteable()) {
                    FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(),
                            "baidu/searchbox/img_cache"));
                }

                // A toast has to be shown from the UI thread, and only an Activity offers
                // runOnUiThread here, so any other context falls back to logging.
                if (parent.panel.mContext instanceof Activity) {
                    ((Activity) parent.panel.mContext).runOnUiThread(new ClearImageCacheToastRunnable(this));
                } else {
                    Log.d("DebugBasicOpTab", "成功清除缓存图片");
                }
            }
        }
