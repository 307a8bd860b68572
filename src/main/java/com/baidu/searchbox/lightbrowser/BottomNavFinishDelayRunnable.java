/*
 * Finishes the activity held by a plugin runnable, which posts this task on mHandler 500 ms after
 * invoking a plugin URL.
 */
package com.baidu.searchbox.lightbrowser;

class BottomNavFinishDelayRunnable implements Runnable {
    final BottomNavZhidaPluginRunnable zhidaPluginRunnable;

    BottomNavFinishDelayRunnable(BottomNavZhidaPluginRunnable zhidaPluginRunnable) {
        this.zhidaPluginRunnable = zhidaPluginRunnable;
    }

    @Override
    public void run() {
        zhidaPluginRunnable.activity.finish();
    }
}
