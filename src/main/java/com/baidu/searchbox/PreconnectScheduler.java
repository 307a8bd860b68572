/*
 * When run, hands a new PreconnectTask to Utility.runOnUiThread instead of preconnecting on the
 * calling thread.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.util.Utility;

class PreconnectScheduler implements Runnable {
    final LaunchTaskManager taskManager;

    PreconnectScheduler(LaunchTaskManager manager) {
        this.taskManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        Utility.runOnUiThread(new PreconnectTask(this));
    }
}
