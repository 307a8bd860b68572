/*
 * Opens a plugin url through PluginHelper. Then, only when the finish type is FINISH and
 * shouldFinishAfterGoPlugin returns true, it posts a FinishActivityRunnable on the activity's
 * handler, which closes the activity 500 ms later.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.plugins.helper.PluginHelper;

class PluginFinishRunnable implements Runnable {
    final LightBrowserActivity activity;
    final String url;
    final LightBrowserActivity.ZhidaFinishType finishType;

    PluginFinishRunnable(LightBrowserActivity activity, String url, LightBrowserActivity.ZhidaFinishType finishType) {
        this.activity = activity;
        this.url = url;
        this.finishType = finishType;
    }

    @Override
    public void run() {
        PluginHelper.invokeUrl(url);
        if (finishType == LightBrowserActivity.ZhidaFinishType.FINISH && activity.shouldFinishAfterGoPlugin()) {
            activity.mHandler.postDelayed(new FinishActivityRunnable(this), 500);
        }
    }
}
