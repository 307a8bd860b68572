/*
 * Loads the video-player plugin and reports the outcome to a PluginLoadCallback.
 * VideoPlayUtil.loadPluginAsync posts it to the UI thread. On success it calls onPluginReady; on
 * failure it shows a toast and then calls onPluginLoadFailed.
 */
package com.baidu.searchbox.video.play;

import android.content.Context;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.util.Utility;

final class PluginLoadTask implements Runnable {
    final Context context;
    final VideoPlayUtil.PluginLoadCallback cb;

    PluginLoadTask(Context context, VideoPlayUtil.PluginLoadCallback cb) {
        this.context = context;
        this.cb = cb;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // This is the same load call as VideoPlayUtil.syncLoadPluginClasses, and it runs on
        // whichever thread executes run().
        boolean result = TargetActivatorProxy.loadTargetNoCheck(context, "com.baidu.browser.videoplayer");
        if (VideoPlayUtil.DEBUG) {
            Log.d("VideoPlayUtil", "loadVideoPluginClasses cost: " + (System.currentTimeMillis() - start));
        }
        if (result) {
            cb.onPluginReady();
        } else {
            // The failure toast is shown before the callback, so callers do not need their own
            // message.
            Utility.showToast(context, context.getString(R.string.video_plugin_load_failed_text));
            cb.onPluginLoadFailed();
        }
    }
}
