/*
 * Opens a plugin by URL and, when the caller asks for it, finishes the activity afterwards.
 */
package com.baidu.searchbox.lightbrowser;

class BottomNavZhidaPluginRunnable implements Runnable {
    final LightBrowserBottomNavigatorActivity activity;
    final String url;
    final LightBrowserBottomNavigatorActivity.ZhidaFinishType finishType;

    BottomNavZhidaPluginRunnable(LightBrowserBottomNavigatorActivity activity, String url,
            LightBrowserBottomNavigatorActivity.ZhidaFinishType finishType) {
        this.activity = activity;
        this.url = url;
        this.finishType = finishType;
    }

    @Override
    public void run() {
        com.baidu.searchbox.plugins.helper.PluginHelper.invokeUrl(url);
        // Finishing needs both finishType FINISH and shouldFinishAfterGoPlugin() to be true. The
        // finish is posted 500 ms later on mHandler rather than run inline; any other combination
        // leaves the activity open.
        if (finishType == LightBrowserBottomNavigatorActivity.ZhidaFinishType.FINISH
                && activity.shouldFinishAfterGoPlugin()) {
            activity.mHandler.postDelayed(new BottomNavFinishDelayRunnable(this), 500);
        }
    }
}
