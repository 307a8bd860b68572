/*
 * Starts the native-app status query. If the explore view is usable and a callback name is given,
 * it records the page URL and schedules the package parse as a task. That task later posts the
 * JavaScript callback to the UI thread.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.browser.framework.BdWindow.JavaScriptInterface;
import com.baidu.searchbox.browser.BrowserUtils;
import com.baidu.searchbox.common.task.TaskScheduler;

class NativeAppStatusRunnable implements Runnable {

    final JavaScriptInterface jsInterface;
    final String callbackName;
    final String packagesJson;

    NativeAppStatusRunnable(
            JavaScriptInterface jsInterface, String callbackName,
            String packagesJson) {
        this.jsInterface = jsInterface;
        this.callbackName = callbackName;
        this.packagesJson = packagesJson;
    }

    @Override
    public void run() {
        if (BrowserUtils.isExploreViewAvailable(jsInterface.window.mExploreView)
            && !TextUtils.isEmpty(callbackName)) {
            // The URL is kept so the callback can be dropped if the page has changed by the time
            // the result is ready.
            final String url = jsInterface.window.mExploreView.getUrl();
            //后台执行解析任务
            TaskScheduler.execute(new PackagesJsonRunnable(this, url), "BdWindowGetNativeAppStatus");
        }
    }
}
