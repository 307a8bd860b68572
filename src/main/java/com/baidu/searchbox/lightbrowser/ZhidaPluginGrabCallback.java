/*
 * Receives the result of a config fetch for a plugin load that another thread waits on through a
 * CountDownLatch. It records in the shared PluginLoadState whether the plugin counts as loaded,
 * then counts the latch down to release the waiter.
 */
package com.baidu.searchbox.lightbrowser;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

class ZhidaPluginGrabCallback implements com.baidu.browser.lightapp.zhida.ZhiDaConfig.ConfigCallback {
    final LightBrowserBottomNavigatorActivity activity;
    final long startTime;
    final boolean needLogin;
    final CountDownLatch latch;
    /**
     * Shared with the waiting thread; loaded is written before countDown, so a thread returning
     * from await on the latch sees the value.
     */
    final LightBrowserBottomNavigatorActivity.PluginLoadState loadResult;

    ZhidaPluginGrabCallback(LightBrowserBottomNavigatorActivity activity, long startTime, boolean needLogin,
            CountDownLatch latch, LightBrowserBottomNavigatorActivity.PluginLoadState loadResult) {
        this.activity = activity;
        this.startTime = startTime;
        this.needLogin = needLogin;
        this.latch = latch;
        this.loadResult = loadResult;
    }

    @Override
    public void onConfigLoaded(boolean z, com.baidu.browser.lightapp.zhida.ZhiDaConfig config) {
        if (LightBrowserBottomNavigatorActivity.DEBUG) {
            Log.d("LightBrowserBottomNavigatorActivity", "grapResult: result=" + z + " delay=" + (System.currentTimeMillis() - startTime));
        }
        if (!needLogin) {
            // Counts as loaded only if the fetch succeeded within 300 ms of startTime. For
            // example, success after 250 ms sets loaded, while success after 350 ms leaves it
            // unchanged.
            if (z && System.currentTimeMillis() - startTime < 300) {
                loadResult.loaded = true;
            }
            if (LightBrowserBottomNavigatorActivity.DEBUG) {
                Log.d("LightBrowserBottomNavigatorActivity", "loadZhidaPluginIfNeed: latch count before");
            }
            latch.countDown();
            return;
        }
        // When login is needed, loaded is never set, whatever the result. The latch is still
        // counted down, so the waiter is released on this path too.
        if (LightBrowserBottomNavigatorActivity.DEBUG) {
            Log.d("LightBrowserBottomNavigatorActivity", "loadZhidaPluginIfNeed: need wait login & latch count before");
        }
        latch.countDown();
    }
}
