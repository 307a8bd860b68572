/*
 * On click, starts a new thread running PluginCacheTestRunnable. Then, on the calling thread, it
 * hashes a fixed APK file if that file exists and logs the MD5 in debug builds.
 */
package com.baidu.searchbox.developer;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.util.Utility;

import java.io.File;

class Md5CheckClickListener implements View.OnClickListener {
    Md5CheckClickListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Thread(new PluginCacheTestRunnable(this)).start();

        File file = new File("sdcard/com.baidu.news.apk");
        if (file.exists()) {
            // The hash is only logged; nothing else reads it.
            String md5 = Utility.toMd5(file, false);
            if (DebugPluginCenterActivity.DEBUG) {
                Log.v(TAG, "DebugPluginCenterActivityplugin:com.baidu.news md5:" + md5);
            }
        }
    }

    final DebugPluginCenterActivity activity;
    static final String TAG = "DebugPluginCenterActivity";
}
