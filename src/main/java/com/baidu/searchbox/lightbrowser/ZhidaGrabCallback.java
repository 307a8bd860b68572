/*
 * Receives the result of loading a ZhiDaConfig and releases a waiting thread through the shared
 * CountDownLatch. Each call counts the latch down exactly once, in both branches. A waiter on a
 * latch of count one is therefore freed whatever the outcome. The success flag in the shared
 * PluginLoadState is set only when no login wait is needed and the load succeeded in time.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import com.baidu.browser.lightapp.zhida.ZhiDaConfig;

import java.util.concurrent.CountDownLatch;

class ZhidaGrabCallback implements ZhiDaConfig.ConfigCallback {
    final LightBrowserActivity activity;
    final long startTime;
    final boolean needWaitLogin;
    final CountDownLatch latch;
    final LightBrowserActivity.PluginLoadState loadState;

    ZhidaGrabCallback(LightBrowserActivity activity, long startTime, boolean needWaitLogin,
                      CountDownLatch latch, LightBrowserActivity.PluginLoadState loadState) {
        this.activity = activity;
        this.startTime = startTime;
        this.needWaitLogin = needWaitLogin;
        this.latch = latch;
        this.loadState = loadState;
    }

    @Override
    public void onConfigLoaded(boolean isSuccess, ZhiDaConfig config) {
        if (LightBrowserActivity.DEBUG) {
            Log.d("LightBrowserActivity", "grapResult: result=" + isSuccess + " delay=" + (System.currentTimeMillis() - startTime));
        }
        // With a login wait, the result is not recorded, even on success.
        if (needWaitLogin) {
            if (LightBrowserActivity.DEBUG) {
                Log.d("LightBrowserActivity", "loadZhidaPluginIfNeed: need wait login & latch count before");
            }
            latch.countDown();
        } else {
            // Only a success that arrives within 300 ms is taken
            if (isSuccess && (System.currentTimeMillis() - startTime) < 300) {
                // Example: startTime 1000 and a success at 1250 give 250, so succeeded is set. A
                // success at 1300 gives 300, and the flag is left as it was.
                loadState.succeeded = true;
            }
            if (LightBrowserActivity.DEBUG) {
                Log.d("LightBrowserActivity", "loadZhidaPluginIfNeed: latch count before");
            }
            latch.countDown();
        }
    }
}
