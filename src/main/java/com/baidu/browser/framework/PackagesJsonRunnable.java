/*
 * Background step of the native-app status query: parses the package list from the JSON, asks the
 * window for their status and posts the result to the UI thread.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

class PackagesJsonRunnable implements Runnable {

    final NativeAppStatusRunnable parent;
    final String url;

    PackagesJsonRunnable(NativeAppStatusRunnable parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        ArrayList<String> packages = parent.jsInterface.window.parsePackagesJSON(
                parent.packagesJson);
        // An empty package list leaves the result empty, which makes the page callback receive
        // 'error'.
        String result = "";
        if (packages.size() > 0) {
            result = parent.jsInterface.window.bdWindowGetNativeAppStatus(packages);
        }
        //在主线程中进行JS回调
        Utility.runOnUiThread(new JsCallbackRunnable(this, result));
    }
}
