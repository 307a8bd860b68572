/*
 * Stand-in for the process monitor (com.baidu.android.procmo), an outside native daemon that
 * watches for the app's uninstall to open a survey page. A daemon outliving the app can't run
 * here, so start() only records what it was asked to watch.
 */
package com.baidu.android.procmo;

import android.content.Context;
import android.util.Log;

/** Watches a package and opens a URL when it is removed. */
public class ProcessMonitor {

    private final String mPackageName;
    private final String mUrl;

    /**
     * @param packageName the package to watch
     * @param url the page to open when it is removed
     * @param extra further arguments of the daemon
     * @param flags the daemon's flags
     */
    public ProcessMonitor(Context context, String packageName, String url, String extra, int flags) {
        mPackageName = packageName;
        mUrl = url;
    }

    /** Starts watching; the stand-in has no daemon, so it only logs the request. */
    public void start() {
        Log.i("ProcessMonitor", "watch " + mPackageName + " -> " + mUrl);
    }
}
